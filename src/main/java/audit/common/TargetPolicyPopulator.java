/*
 * Converts a target machine policy to and from directory attributes, following the same layout as
 * the source policy. getAllAttributes sets the object class and CN and then appends the
 * naasMachineData attribute that getModifiableAttributes builds from the policy's paths and flags.
 * populateObject reads the flag and path pairs back from that attribute, takes the TO list from
 * readTOList and constructs a TargetPolicy. Errors from the directory layer are rethrown as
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

class TargetPolicyPopulator extends PolicyObjectPopulator
{
	Vector getAllAttributes(NAASObject pObject,ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			// Three slots: object class, CN and the one modifiable attribute.
			Vector vAttrib = new Vector(3,0);
			AttributeDefinition oc = grnm.getAttributeDefinition(pOEntry,
				"Object Class");
			StringValue[] v = new StringValue[1];
			v[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME,
				"naasTargetMachinePolicy");
			vAttrib.addElement(new ObjectAttribute(oc,v));

			// Only the DN portion of the FQDN becomes the CN value.
			String name = pObject.getFQDN().getDN();
			AttributeDefinition cn = grnm.getAttributeDefinition(pOEntry,
				"CN");
			ObjectAttribute attrbCN = new ObjectAttribute(cn);
			attrbCN.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, name));
			vAttrib.addElement(attrbCN);

			// Reusing getModifiableAttributes means creation and later updates encode the machine
			// data identically.
			Vector vRetAttrMod = this.getModifiableAttributes(pObject,pOEntry);

			for (int i=0; i < vRetAttrMod.size(); i++)
				vAttrib.addElement(vRetAttrMod.elementAt(i));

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

	Vector getModifiableAttributes(NAASObject pObject, ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			// pObject has to be a TargetPolicy or the cast throws ClassCastException.
			TargetPolicy tgtPolicy = (TargetPolicy)pObject;
			String strTO = tgtPolicy.getFQDN().toString();
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			Vector vAttrib = new Vector(1,0);

			String strPaths[] = tgtPolicy.getValues();
			int[] flags = tgtPolicy.getActionFlags();
		
			//monitoring paths
			AttributeDefinition mPathAttr = grnm.getAttributeDefinition(pOEntry,
				"naasMachineData");
			ObjectAttribute attrbMp = new ObjectAttribute(mPathAttr); 

			if(strPaths!=null && strPaths.length >0)
			{
				ValueList[] val = new ValueList[strPaths.length];
				for(int i=0; i< strPaths.length; i++)
				{
					// Each path i is paired with flags[i], so flags needs at least as many entries
					// as strPaths; strTO holds this policy's own FQDN.
					val[i]  = PathFacade.createValueList(flags[i],strTO, strPaths[i]);
				
					attrbMp.addComponent(val[i]);
				}
			}
			// This attribute is added even with no paths, leaving it without values.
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
		FQDN tgtPolicyFQDN = getFQDNOf(pOEntry);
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
			// With no attribute or no values, paths and flags stay null; two stored values give
			// arrays of length 2.
			if(vObjAttrAP!=null && ((numVal = vObjAttrAP.getComponentCount())> 0))
			{
				paths = new String[numVal];
				flags =new int[numVal];
				
				Enumeration vValAP = vObjAttrAP.getValueComponents();		

				for(int j=0; j<numVal;j++)
				{
					// Components are taken by position, a long flag, one ignored component, then
					// the path string, so each list needs at least three in that order.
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
		TargetPolicy tgtPolicy = null;
		try
		{
			tgtPolicy = new TargetPolicy(tgtPolicyFQDN,toFQDN, paths,flags,pOEntry);
		}
		catch(InvalidParameterException ipex)
		{
			// A constructor rejection of stored values becomes OBJECT_CORRUPTED.
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}

		return (NAASObject)tgtPolicy;	
	}
}
