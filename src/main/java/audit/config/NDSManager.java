package audit.config;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * NDSManager contains methods for handling eDirectory calls
 */
class NDSManager
{

	/**
	 * A name equal to this marker, to the tree root name, or blank resolves to the tree root
	 * itself.
	 */
	static final String P_ROOT_OBJECT_NAME = "[Root]";

	/**
	 * Cached per instance by the first call. Later calls return it even when given a different
	 * ObjectEntry.
	 */
	private String		partitionRootName	= null;

	/**
	 * Takes an array of strings and adds them as value components of the ObjectAttribute
	 * But first it determines if there are any values already in the attribute, if not, it adds
	 * all values to the ObjectAttribute and returns; if some or all values exist, it only
	 * adds non-existent values to the ObjectAttribute
	 * @param oe the pointer to the naasDS
	 * @param attrName Name of attribute to write values to 
	 * @param attrVal String Array of values for attribute
	 * @param type syntax e.g. Case Exact String
	 * @throws SPIException API exception to be dealt with by caller
	 * @throws NamespaceException namespace exception
	 * @throws SnapinVetoException save setSubMode exception
	 */
	void addStringValuesToAttribute(
		ObjectEntry oe,
		String attrName,
		String[] attrVal,
		Syntax type)
		throws
			SPIException,
			NamespaceException,
			SnapinVetoException
	{
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		NSObject nsObj = getNSObject(oe);
		// attrVal must not be null. An empty array adds nothing but still issues the update.
		final int iTotalVals = attrVal.length;

		ObjectAttribute oAttrib = nsObj.getAttribute(attrName);
		// With no existing attribute, every value is added, including duplicates inside attrVal.
		if (oAttrib == null) {
			AttributeDefinition attrDef = ns.getAttributeDefinition(oe, attrName);
			ObjectAttribute oAttrNew = new ObjectAttribute (attrDef);

			StringValue sVal = null;
			for (int i = 0; i < iTotalVals; i++) {
				sVal = new StringValue(type, attrVal[i]);
				oAttrNew.addComponent(sVal);
			}

			nsObj.addAttribute(oAttrNew);
		} else {
			// Existing values are compared with equals, case-sensitively, whatever the syntax.
			// Duplicates in attrVal that are absent are each added. Example: existing {a, b} and
			// attrVal {b, c, c} add c twice.
			Enumeration eDirValues = oAttrib.getValueComponents();

			boolean[] valFound = new boolean[iTotalVals];
			String val = null;
			StringValue sVal = null;

			while (eDirValues.hasMoreElements()) {
				// Assumes every existing component is a StringValue; anything else throws
				// ClassCastException.
				sVal = (StringValue) eDirValues.nextElement();
				val = sVal.getValue();

				for (int i = 0; i < iTotalVals; i++) {
					if(valFound[i] == false) {
						if (val.equals(attrVal[i])) {
							valFound[i] = true;
						}
					}
				}
			}

			//iterate through valFound[], adding all false values to attribute
			for (int i = 0; i < iTotalVals; i++) {
				sVal = null;
				if (valFound[i] == false) {
					sVal = new StringValue(type, attrVal[i]);
					oAttrib.addComponent(sVal);
				}
			}
		}

		// Nothing reaches the directory until this update, which runs even when no value was
		// added.
		ns.update(nsObj);
	}


	/**
	 * Creates an eDirectory object; an object that already exists (error -606) is ignored
	 * @param oe ObjectEntry
	 * @param parentName full distinguished name of parent object
	 * @param name name of object - unfqualified
	 * @param attrVal attribute values in a vector
	 * @throws SPIException if the object cannot be created
	 * @throws NamespaceException
	 * @throws SnapinVetoException
	 */	
	void createObject(
		ObjectEntry oe,
		String parentName,
		String name,
		Vector attrVal)
		throws
			SPIException,
			NamespaceException,
			SnapinVetoException
	{
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		try {
			ObjectEntry newOE = ns.createObjectEntry(oe, parentName, name);
			NSObject nsObj = ns.createNSObject(newOE, attrVal);
			ns.create(nsObj);
		} catch (UniqueSPIException e) {
			// Only the already-exists code is swallowed, and the existing object's attributes are
			// left unchanged. Every other code propagates.
			if (e.getErrorCode() != -606) {
				throw e;
			}
		} catch (NamespaceException e) {
			throw e;
		}
	}
	
	/**
	 * Deletes an object from the eDirectory tree
	 * @param objName name of object (unfqualified)
	 * @param oe ObjectEntry
	 * @throws SPIException errors thrown during lookup or delete
	 * @throws SnapinVetoException
	 */
	void deleteObject(String objName, ObjectEntry oe)
		throws
			SPIException,
			SnapinVetoException
	{
		ObjectEntry delEntry = getOE(objName, oe);
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		ns.delete(delEntry);
	}

	/**
	 * Checks to see if an object exists in NDS with that name.
	 * @param name Object name to check for existence of
	 * @param oe ObjectEntry
	 * @return returns true if NDS object exists, false otherwise
	 * @throws SPIException exception error other than 601
	 */
	boolean existsInNDS(String name, ObjectEntry oe)
		throws SPIException
	{
		// The name is resolved under the tree root, so a blank name checks the root itself.
		String fqName = getFullName(name, oe);
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();

		try {
			ns.getObjectEntry(fqName);
			return true;
		} catch (UniqueSPIException e) {
			// Only -601 means absent; any other error code is rethrown.
			if (e.getErrorCode() == -601) {
				return false;
			} else {
				throw e;
			}			
		}
	}
	
	/**
	 * Gets a list of entrys for objects meeting the searchAttrs search criteria
	 * whose naasServiceIdentifier contains svalue
	 * @param startingPoint fully qualified name of the start point
	 * @param searchAttrs String Array of the object attributes that you want to search on and see returned
	 * @param shouldFollowReferrals if true, searches referrals
	 * @param oe ObjectEntry
	 * @param svalue the naasServiceIdentifier value to match
	 * @return ObjectEntry Array of object entries if any are found, null otherwise
	 * @throws SPIException if there is a problem (other than empty hierarchy)
	 */
	ObjectEntry[] findChildrenOfObjectType(
		String startingPoint,
		String[] searchAttrs,
		boolean shouldFollowReferrals,
		ObjectEntry oe,
		StringValue svalue
		)
		throws SPIException
	{
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		ResultModifierFilterEntry fme = new ResultModifierFilterEntry("*", searchAttrs);
		ResultModifier rm = new ResultModifier("MyResultModifier", 0, 0, fme, shouldFollowReferrals);
		Enumeration listEntries = null;
		Vector vList = new Vector();		

		ObjectEntry entry = null;
		// startingPoint goes through getOE, which prefixes the tree root unless it is blank, the
		// root marker or the root name.
		listEntries = ((AdminNamespace) ns).getChildren(getOE(startingPoint, oe), rm);

		while (listEntries.hasMoreElements()) {
			entry = (ObjectEntry) listEntries.nextElement();
			ObjectAttribute attr = ns.getAttribute(entry, "naasServiceIdentifier");
			if(attr.contains(svalue)){
				vList.addElement(entry);

			}
		}

		// Returns null, never an empty array, when nothing matched, so callers must check for
		// null.
		if (vList.isEmpty()) {
			return null;
		} else {
			ObjectEntry[] sList = new ObjectEntry[vList.size()];
			for (int i = 0; i < vList.size(); i++) {
				sList[i] = (ObjectEntry) vList.elementAt(i);
			}
			return sList;
		}
	}

	/**
	 * Gets a list of names for objects meeting the searchAttrs search criteria in the searchType class
	 * @param parentName fully qualified name of the container to search in
	 * @param searchAttrs String Array of the object attributes that you want to search on and see returned
	 * @param shouldFollowReferrals if true, searches referrals too
	 * @param oe ObjectEntry
	 * @return String Array of found object names (unfqualified), null if none found
	 * @throws SPIException if there is a problem (other than empty hierarchy)
	 */
	String[] findChildrenOfType(
		String parentName,
		String[] searchAttrs,
		boolean shouldFollowReferrals,
		ObjectEntry oe)
		throws SPIException
	{
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		ResultModifierFilterEntry fme = new ResultModifierFilterEntry("*", searchAttrs);
		ResultModifier rm = new ResultModifier("MyResultModifier", 0, 0, fme, shouldFollowReferrals);
		Enumeration listEntries = null;
		Vector vList = new Vector(10,10);

		ObjectEntry entry = null;
		listEntries = ((AdminNamespace) ns).getChildren(getOE(parentName, oe), rm);

		while (listEntries.hasMoreElements()) {
			entry = (ObjectEntry) listEntries.nextElement();
			// Stores names relative to the root, not fully qualified ones.
			vList.addElement(ns.getUnrootedName(entry));
		}

		if (vList.isEmpty()) {
			return null;
		} else {
			String[] sList = new String[vList.size()];
			for (int i = 0; i < vList.size(); i++) {
				sList[i] = (String) vList.elementAt(i);
			}
			return sList;
		}
	}

	/**
	 * Takes in an unfqualified object name and provides the equivalent fully qualified value
	 * @param name name of object (unrooted) e.g. naasDSUnit1
	 * @param oe ObjectEntry
	 * @return String the fully qualified conversion of the inputted name above
	 * @throws SPIException 
	 */
	private String getFullName(String name, ObjectEntry oe)
		throws SPIException
	{
		final String treeRootName = getTreeRootName(oe);
		return getFullName(name, treeRootName);
	}	
	
	/**
	 * Takes in an unfqualified object name and provides the equivalent fully qualified value
	 * @param name name of object (unrooted) e.g. naasDSUnit1
	 * @param rootName the tree root.
	 * @return String the fully qualified conversion of the inputted name above
	 */
	private String getFullName(String name, String rootName)
	{		
		String fullName = null;
		// Trimming is used only for the blank test; a non-blank name is used untrimmed. Example:
		// root "T" and name "ou1" give "T/ou1", and "[Root]" gives "T".
		if ((name.trim().length() == 0) || name.equals(NDSManager.P_ROOT_OBJECT_NAME)
				|| name.equals(rootName)) {
			fullName = rootName;
		} else {
			fullName = rootName + '/' + name;
		}
		return fullName;
		
	}

	/**
	 * Gets NSObject details for an object as derived from its ObjectEntry
	 * @param objEntry is ObjectEntry of the Object
	 * @return NSObject
	 * @throws SPIException if any issues...
	 */
	NSObject getNSObject(ObjectEntry objEntry)
		throws SPIException
	{
		NDSNamespace ns =
			(NDSNamespace) objEntry.getObjectType().getNamespace();
		return ns.getDetails(objEntry);
	}		

	/**
	 * Gets NSObject details for an object as derived from its ObjectEntry
	 * @param objectName is the full distinguished name of the object
	 * @param oe ObjectEntry
	 * @return NSObject
	 * @throws SPIException if any issues...
	 */
	NSObject getNSObject(
		String objectName,
		ObjectEntry oe)
		throws SPIException
	{
		final ObjectEntry objEntry = getOE(objectName, oe);
		return getNSObject(objEntry);
	}
	
	/**
	 * Builds an ObjectEntry from eDirectory using an unfqualified name and "facts"
	 * @param entry name of object (unrooted) e.g. naasDSUnit1
	 * @param oe ObjectEntry
	 * @return ObjectEntry the ObjectEntry of the correspondong entry
	 * @throws SPIException API error
	 */
	ObjectEntry getOE(String entry, ObjectEntry oe)
		throws SPIException
	{
		String treeRootName = getTreeRootName(oe);
		return getOE(entry, treeRootName, oe);		
	}
	
	/**
	 * Builds an ObjectEntry from eDirectory using an unfqualified name and "facts"
	 * @param entry name of object (unrooted) e.g. naasDSUnit1
	 * @param treeRootName root name of the tree
	 * @param oe ObjectEntry
	 * @return ObjectEntry the ObjectEntry of the correspondong entry
	 * @throws SPIException API error
	 */
	ObjectEntry getOE(String entry, String treeRootName, ObjectEntry oe)
		throws SPIException
	{
		String fullName = getFullName(entry, treeRootName);
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
		ObjectEntry objEntry = ns.getObjectEntry(fullName);
		return objEntry;
	}


	/**
	 * find out what the distinguished name of the partition where the objectEntry is held on the server is
	 * @param oe ObjectEntry
	 * @return String Distinguished name of the partition holding the objectEntry
	 * @throws SPIException is passed up
	 */
	String getPartitionRootName(ObjectEntry oe)
		throws SPIException
	{
		// Later calls skip the directory lookup and return the first result.
		if (this.partitionRootName != null) {
			return this.partitionRootName;
		}

		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();

		partitionRootName = ns.getPartitionService(oe).getPartitionRoot(oe);
		return partitionRootName;
	}

	/**
	 * gets the ObjectEntry of the root of the partition the objectEntry is on the server
	 * @param oe ObjectEntry
	 * @return ObjectEntry the ObjectEntry of the server partition root
	 * @throws SPIException
	 */

	ObjectEntry getPartitionRootOE(ObjectEntry oe)
		throws SPIException
	{		
		String partRootName = getPartitionRootName(oe);
		ObjectEntry partRootOE = getOE(partRootName, oe);

		return partRootOE;
	}

	/**
	 * gets the naasDS root name by interrogating the ObjectEntry
	 * @return String root name
	 * @param oe ObjectEntry
	 */
	String getTreeRootName(ObjectEntry oe)
		throws SPIException
	{
		return oe.getRoot().getName();
	}	

	/**
	 * grant rights to a trustee
	 * @param entry fully qualified name of the object holding the attribute to grant the rights on
	 * @param attrName name of attribute to grant rights to e.g. "Locality Name"
	 * @param trusteeName the fully qualified name of the object trustee object (for roles.users, etc.)
	 * @param grantRights bitwise OR of rights desired to be granted as defined in DSRights
	 * @param oe ObjectEntry
	 * @throws SPIException
	 * @throws NamespaceException
	 * @throws SnapinVetoException
	 */
	void grantRights(
		String entry,
		String attrName,
		String trusteeName,
		long grantRights,
		ObjectEntry oe)
		throws
			SPIException,
			NamespaceException,
			SnapinVetoException
	{
		ObjectEntry objectOE = getOE(entry, oe);
		NDSNamespace ns = (NDSNamespace) objectOE.getObjectType().getNamespace();

		// rights is a bitwise OR of DSRights values. Example: DS_ATTR_READ | DS_ATTR_COMPARE =
		// 0x03.
		ValueList value = ObjectACLFacade.createValueList (trusteeName, attrName, grantRights);

		NSObject nsObj = ns.getDetails(objectOE);
		ObjectAttribute oAttrib = nsObj.getAttribute("ACL");

		// The new entry is always appended and never merged with an existing ACL entry for the
		// same trustee and attribute.
		if (oAttrib == null) {
			AttributeDefinition attrDef =
				ns.getAttributeDefinition(oe, "ACL");
			ObjectAttribute oAttrNew =
				new ObjectAttribute(attrDef);
			oAttrNew.addComponent(value);
			nsObj.addAttribute(oAttrNew);
		} else {
			oAttrib.addComponent(value);
		}

		// The ACL change is written only here; until then it exists only on the local copy.
		ns.update(nsObj);
	}

	/**
	 * Checks to see if an object is of a certain class or of a subclass of that class
	 * @param objectName fully distinguished name
	 * @param className abbreviated class name e.g. organizationalUnit (NOT OU)
	 * @param oe an object in the tree
	 * @throws SPIException
	 * @return boolean true if object is of the object class specified
	 */
	boolean isObjectOfType(String objectName, String className, ObjectEntry oe)
		throws SPIException
	{
		ObjectEntry objectOE = getOE(objectName, oe);
		NDSNamespace ns = (NDSNamespace) objectOE.getObjectType().getNamespace();
		// Matches only when className equals one of the Object Class values exactly,
		// case-sensitively.
		ObjectAttribute objAttrib = ns.getAttribute(objectOE, "Object Class");
		Enumeration values = objAttrib.getValueComponents();
		StringValue sValue = null;
		String strValue = null;
		while (values.hasMoreElements()) {
			sValue = (StringValue) values.nextElement();
			strValue = sValue.getValue();
			if (strValue.equals(className)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Makes the object a policy link holder by adding the naasPolLinkHolder auxiliary class.
	 * @param oe ObjectEntry
	 * @throws SPIException
	 * @throws SnapinVetoException
	 * @throws NamespaceException
	 */
	void makePolLinkHolder(ObjectEntry oe)
		throws
			SPIException,
			SnapinVetoException,
			NamespaceException
	{		
		NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();

		final String POLLINK_CLASS = "naasPolLinkHolder";
		final ClassDefinition polLinkClassDef =
			ns.getSchemaDefinition(oe).getClassDefinition(POLLINK_CLASS);

		final NSObject nsObj = ns.getDetails(oe);
		nsObj.addAuxiliaryClassDefinition(polLinkClassDef, null);

		// The auxiliary class is written only by this update.
		ns.update(nsObj);		
	}
}
