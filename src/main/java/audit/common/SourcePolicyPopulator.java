/*
 * Maps a source machine policy to and from directory attributes. getAllAttributes builds the full
 * set needed to create the entry, the object class and CN, then appends what
 * getModifiableAttributes returns, so both write naasMachineData the same way. populateObject does
 * the reverse: it pulls flag and path pairs out of naasMachineData, adds the TO list from
 * readTOList and builds a SourcePolicy. Directory SPI and namespace failures surface only as
 * NDSException codes.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.PathFacade;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

class SourcePolicyPopulator extends PolicyObjectPopulator
{
	Vector getAllAttributes(NAASObject pObject,ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			// Capacity 3 fits the two fixed attributes plus the single one getModifiableAttributes
			// returns.
			Vector vAttrib = new Vector(3,0);
			AttributeDefinition oc = grnm.getAttributeDefinition(pOEntry,
				"Object Class");
			StringValue[] v = new StringValue[1];
			v[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME,
				"naasSourceMachinePolicy");
			vAttrib.addElement(new ObjectAttribute(oc,v));

			// The CN value is the DN part of the policy's FQDN, stored as a case-insensitive
			// string.
			String name = pObject.getFQDN().getDN();
			AttributeDefinition cn = grnm.getAttributeDefinition(pOEntry,
				"CN");
			ObjectAttribute attrbCN = new ObjectAttribute(cn);
			attrbCN.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, name));
			vAttrib.addElement(attrbCN);

			Vector vRetAttrMod = this.getModifiableAttributes(pObject,pOEntry);

			for (int i=0; i < vRetAttrMod.size(); i++)
				vAttrib.addElement(vRetAttrMod.elementAt(i));

			return vAttrib;
		}

		catch(UniqueSPIException usex)
		{
			// A unique SPI failure keeps its own error code together with code 2, while the
			// broader SPIException handler below yields only a generic code.
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException nex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	Vector getModifiableAttributes(NAASObject pObject, ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			// The cast requires pObject to be a SourcePolicy; any other NAASObject throws
			// ClassCastException.
			SourcePolicy srcPolicy = (SourcePolicy)pObject;
			String strTO = srcPolicy.getFQDN().toString();
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			Vector vAttrib = new Vector(1,0);

			String strPaths[] = srcPolicy.getValues();
			int[] flags = srcPolicy.getActionFlags();
		
			//monitoring paths
			AttributeDefinition mPathAttr = grnm.getAttributeDefinition(pOEntry,
				"naasMachineData");
			ObjectAttribute attrbMp = new ObjectAttribute(mPathAttr); 

			if(strPaths!=null && strPaths.length >0)
			{
				ValueList[] val = new ValueList[strPaths.length];
				for(int i=0; i< strPaths.length; i++)
				{
					// flags must be at least as long as strPaths, because path i takes flags[i];
					// the second argument is the policy's own FQDN string.
					val[i]  = PathFacade.createValueList(flags[i],strTO, strPaths[i]);
				
					attrbMp.addComponent(val[i]);
				}
			}
			// The returned vector always holds this one attribute, with no values when there are
			// no paths.
			vAttrib.addElement(attrbMp);
			return vAttrib;
		}
		catch(UniqueSPIException usex)
		{
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException nex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	NAASObject populateObject(ObjectEntry pOEntry)
		throws NDSException
	{
		NDSNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().
                                                   getNamespace());
		FQDN srcPolicyFQDN = getFQDNOf(pOEntry);
		Object ctx=null,dn=null,path = null,device = null,protocol = null,proxy = null;
		String[] paths=null;
		int[] flags = null;
		String toFQDN[]=null;

		//access triplets
		try
		{
			ObjectAttribute vObjAttrAP = 
				grnm.getAttribute(pOEntry, "naasMachineData");

			int numVal =0;
			// An absent or empty attribute leaves paths and flags null; with three values both
			// arrays get length 3.
			if(vObjAttrAP!=null && ((numVal = vObjAttrAP.getComponentCount())> 0))
			{
				paths = new String[numVal];
				flags =new int[numVal];
				
				Enumeration vValAP = vObjAttrAP.getValueComponents();		

				for(int j=0; j<numVal;j++)
				{
					// Each value list is read by position: a long flag, a second component that is
					// skipped, then the path string, so it must hold at least three components in
					// that order.
					Enumeration v1 = ((ValueList)vValAP.nextElement()).getComponents();
					LongValue lv = (LongValue)v1.nextElement();
					flags[j] = (int)(lv.getValue());
					v1.nextElement();
					StringValue lsv = (StringValue)v1.nextElement();
					paths[j] = lsv.getValue();
				}
			}
			else
				paths = null;

		}

		catch(UniqueSPIException usex)
		{
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

		toFQDN = readTOList(pOEntry);
		SourcePolicy srcPolicy = null;
		try
		{
			srcPolicy = new SourcePolicy(srcPolicyFQDN,toFQDN, paths,flags,pOEntry);
		}
		catch(InvalidParameterException ipex)
		{
			// Data the constructor rejects is reported as a corrupted directory object, not as a
			// parameter error.
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}

		return (NAASObject)srcPolicy;	
	}
}
