/*
 * Maps FilePolicy objects to and from the multi-valued naasFileData NDS attribute.
 * getModifiableAttributes turns each path into one structured value built by
 * PathFacade.createValueList from its action flag, the policy's full name and the path.
 * populateObject reverses this by taking the first and third component of each value and skipping
 * the second, then rebuilds the policy with its target list. getAllAttributes prefixes object
 * class and CN for creation, and failures map to NDSException codes as in the other populators.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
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

class FilePolicyPopulator extends PolicyObjectPopulator
{
	Vector getAllAttributes(NAASObject object, ObjectEntry oe)
		throws NDSException
	{
		try {
			NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
			AttributeDefinition def = null;
			// Room for object class, CN and the single file-data attribute; an increment of 0
			// makes Vector double its capacity if more are added.
			Vector attrs = new Vector(3, 0);
			def = ns.getAttributeDefinition(oe, "Object Class");
			StringValue[] valParam = { new StringValue(NDSSyntax.SYN_CLASS_NAME,  "naasFilePolicy") };
			ObjectAttribute objectClassAttr = new ObjectAttribute(def, valParam);
			attrs.addElement(objectClassAttr);
			
			// CN is passed as RelativeDN in the constructor
			FQDN fqdn = object.getFQDN();
			String policyRDN = fqdn.getDN();
			def = ns.getAttributeDefinition(oe, "CN");
			ObjectAttribute cnAttr = new ObjectAttribute(def);
			cnAttr.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, policyRDN));
			attrs.addElement(cnAttr);
		
			Vector modifiableAttr = getModifiableAttributes(object, oe);
			for (int i=0; i < modifiableAttr.size(); i++) {
				attrs.addElement(modifiableAttr.elementAt(i));
			}
			
			return attrs;
		}
		catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException e3) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	Vector getModifiableAttributes(NAASObject object, ObjectEntry oe)
		throws NDSException
	{
		try {
			FilePolicy policy = (FilePolicy)object;
			// The policy's full dotted name is written into every path value.
			String fqdn = policy.getFQDN().toString();
			
			NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
			AttributeDefinition def = null;
			Vector modifiableAttrs = new Vector(1, 0); 
				
			String[] pathList = policy.getValues();
			int[] actionList = policy.getActionFlags();
			def = ns.getAttributeDefinition(oe, "naasFileData");
			ObjectAttribute fileDataListAttr = new ObjectAttribute(def);
			ValueList[] fileDataList = null;
			// With no paths the attribute is still added, just with no values.
			if ( pathList != null && pathList.length > 0) {
				fileDataList = new ValueList[pathList.length]; 
				for (int i=0; i < pathList.length; i++) {
					// Action flags are matched to paths by index, so the flags array must be at
					// least as long as the path list or this throws
					// ArrayIndexOutOfBoundsException.
					fileDataList[i] = PathFacade.createValueList(actionList[i], fqdn, pathList[i]);
					fileDataListAttr.addComponent(fileDataList[i]);
				}
			}
			
			modifiableAttrs.addElement(fileDataListAttr);
			return modifiableAttrs;
		}
		catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException e3) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	NAASObject populateObject(ObjectEntry oe)
		throws NDSException
	{
		NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
		FQDN fqdn = getFQDNOf(oe);
		ObjectAttribute attr = null;
		
		int[] actionFlags = null;
		String[] pathList = null;

		try {
			// Get FileDataList			
			attr = ns.getAttribute(oe, "naasFileData");
			// A missing attribute or one with no values leaves pathList and actionFlags null, and
			// they are passed on to the constructor as null.
			if ( attr != null ) {
				int numDataVals;
				if ( (numDataVals = attr.getComponentCount()) > 0 ) {
					pathList = new String[numDataVals];
					actionFlags = new int[numDataVals];
					Enumeration enuDataValues = attr.getValueComponents();
					for ( int index=0; index < numDataVals; index++ ) {
						Enumeration values = ((ValueList)(enuDataValues.nextElement())).getComponents();
						// The first component is the action flag, narrowed from long to int; the
						// middle component is discarded and the third is the path.
						actionFlags[index] = (int)((LongValue)values.nextElement()).getValue();
						values.nextElement(); // Just ignore
						pathList[index] = (String)(((StringValue)values.nextElement()).getValue());
					}
				}			
			}
		}
		catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		
		// Read outside the try block, so its NDSException passes through unchanged.
		String[] regTOList = readTOList(oe);
		try {
			// Data the constructor rejects is reported as OBJECT_CORRUPTED rather than as a
			// parameter error.
			FilePolicy newPolicy = new FilePolicy(fqdn, regTOList, pathList, actionFlags, oe);
			return newPolicy;
		}
		catch(InvalidParameterException invPEx) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
	}
}
