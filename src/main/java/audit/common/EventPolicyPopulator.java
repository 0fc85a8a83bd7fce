package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The EventPolicyPopulator is of the <i>Populator</i> class of objects.
 * Populator classes are responsible for obtaining a redirector object
 * from the <code>NDSObjectPool</code> class and using it to
 * perform operations such as read, create, etc. on their respective
 * object types.
 * @see				audit.common.NDSObjectPool
 */

class EventPolicyPopulator extends PolicyObjectPopulator {

    /**********
	 * DATAMEMBERS
	 **********/

	/** the prefix used for object naming of the event objects */
	private static final String EVENT_OBJECT_NAME_PREFIX = "event_obj_";

	/**********
	 * METHODS
	 **********/


	/**
	 * Gets a <code>Vector</code> of <code>ObjectAttribute</code>
	 * instances based on the attributes of the passed in
	 * <code>EventPolicy</code> object instance. The vector is used
     * to construct and populate an <code>NSObject</code> object
     * that interacts with the <code>Namespace</code> abstraction
     * layer in the ConsoleOne SDK.
     *
	 * @param		naasObject the passed in <code>EventPolicy</code>
	 *				Object Instance for which to get the attribute vector.
	 * @param		naasObjectEntry the passed in <code>ObjectEntry</code>
	 *				instance that needs to be filled in with the attributes
	 *				of the passed in <code>EventPolicy</code> Object instance.
	 * @return		the <code>Vector</code> of <code>ObjectAttribute</code>s.
	 * @exception	NDSException is thrown when a problem occurs while
	 *				trying to retreive the object attribute vector for
	 *				the passed in <code>EventPolicy</code> Object instance.
	 * @see			ObjectAttribute
	 * @see			EventPolicy
	 */

	Vector getAllAttributes(NAASObject naasObject, ObjectEntry naasObjectEntry)
														throws NDSException {
        // A naasObject that is not an EventPolicy throws ClassCastException here, which none of
        // the catches below handle.
        try {
			// get the EventPolicy object
            EventPolicy eventPolicy = (EventPolicy) naasObject;

			// get the Namespace to use
            AdminNamespace namespace = (NDSNamespace)
                                        naasObjectEntry.getObjectType().getNamespace();
            // initialize the attributes vector
			Vector attributesVector = new Vector(6, 3);
            // Reused as a scratch reference; each attribute gets a fresh ObjectAttribute, so
            // reassigning it never alters one already in the vector.
            ObjectAttribute parentAttribute =null;

			// add the class definition
            AttributeDefinition attrDef = namespace.getAttributeDefinition(naasObjectEntry, "Object Class");
            // Object Class carries exactly one value, the class name, in class-name syntax rather
            // than plain string syntax.
            StringValue[] values = new StringValue [1];
            values[0]= new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasEventPolicy");
            attributesVector.addElement(new ObjectAttribute(attrDef, values));

            // get the FQDN object
            FQDN fqdn = eventPolicy.getFQDN();
            // The CN component is the whole DN string from the FQDN, not just the last naming
            // part.
            String dn = fqdn.getDN();

			// add the CN
			attrDef = namespace.getAttributeDefinition(naasObjectEntry, "CN" );
            parentAttribute = new ObjectAttribute(attrDef);
            parentAttribute.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, dn));
            attributesVector.addElement(parentAttribute);

			// get the service identifier
            String svcIdentifier = eventPolicy.getServiceIdentifier();
			// add the service identifier
			attrDef = namespace.getAttributeDefinition(naasObjectEntry, "naasServiceIdentifier");
            parentAttribute = new ObjectAttribute(attrDef);
            parentAttribute.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, svcIdentifier));
            attributesVector.addElement(parentAttribute);

			// get the service version
            String svcVersion = eventPolicy.getServiceVersion();
			// add the service version
			attrDef = namespace.getAttributeDefinition(naasObjectEntry, "naasServiceVersion");
            parentAttribute = new ObjectAttribute(attrDef);
            parentAttribute.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, svcVersion));
            attributesVector.addElement(parentAttribute);

			// get the applicable data policy types, if any
            String[] applicableDataPolTypes = eventPolicy.getApplicableDataPolicyTypes();
			// add the applicable data policy types, if any
            if ((applicableDataPolTypes != null) &&
				(applicableDataPolTypes.length > 0)) {

				// The two list attributes are written only when non-null and non-empty, so an
				// empty array produces no attribute at all. populateObject leaves the array null
				// when the attribute comes back null.
				attrDef = namespace.getAttributeDefinition(naasObjectEntry,
                                                    "naasApplicableDataPolTypes");
                parentAttribute = new ObjectAttribute(attrDef);
				// loop through and add them
                for (int i = 0; i < applicableDataPolTypes.length; i++) {

                    // Type names use class-name syntax, matching Object Class, not
                    // case-insensitive string syntax.
                    parentAttribute.addComponent(new StringValue
							(NDSSyntax.SYN_CLASS_NAME, applicableDataPolTypes[i]));
                }
                attributesVector.addElement(parentAttribute);
            }

			// get the list of associable object types
            String[] assocObjectTypes = eventPolicy.getAssociableObjectTypes();
			// add the list of associable object types
            if ((assocObjectTypes != null) &&
				(assocObjectTypes.length > 0)) {
				attrDef = namespace.getAttributeDefinition(naasObjectEntry,
                                                    "naasAssociableObjectTypes");
                parentAttribute = new ObjectAttribute(attrDef);
                for (int i = 0; i < assocObjectTypes.length; i++) {
                    parentAttribute.addComponent(new StringValue
                    (NDSSyntax.SYN_CLASS_NAME, assocObjectTypes[i]));
                }
                attributesVector.addElement(parentAttribute);
            }

            // Holds four to six attributes: Object Class, CN, service identifier, service version,
            // and the two lists when present. The initial capacity of 6 fits all of them.
            return attributesVector;
        }
        catch (UniqueSPIException e) {
			// Only this branch carries the underlying error code into the NDSException.
			throw new NDSException(NDSException.SPI_EXCEPTION,
								   e.getErrorCode());
        }
		catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
        }
		catch (NamespaceException e) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}


	/**
	 * Gets a <code>Vector</code> of <code>ObjectAttribute</code>
	 * instances based on the modifiable attributes of the passed in
	 * <code>EventPolicy</code> object instance. Since modifiable attributes
	 * do not apply to this <i>POJO</i> class, it is not implemented
	 * and null is returned in all cases.
     *
	 * @param		naasObject the passed in <code>EventPolicy</code>
	 *				Object Instance for which to get the attribute vector.
	 * @param		objectEntry the passed in <code>ObjectEntry</code>
	 *				instance that needs to be filled in with the attributes
	 *				of the passed in <code>EventPolicy</code> Object instance.
	 * @return		always null.
	 * @exception	NDSException declared for the populator contract.
	 * @see			ObjectAttribute
	 * @see			EventPolicy
	 */

	Vector getModifiableAttributes(NAASObject naasObject, ObjectEntry objectEntry)
								  throws NDSException {

        // Callers must handle a null result.
        return null;
	}


	/**
	 * Gets an object of the subclass type for the corresponding populator
	 * subclass being called.
	 * This method creates an <code>NAASObject</code> based on the passed
	 * in <code>ObjectEntry</code> and returns the created <code>NAASObject</code>.
     *
	 * @param		objectEntry the passed in <code>ObjectEntry</code> to use
	 *				to construct and return the new object.
     * @return		the new <code>NAASObject</code> created based on the
     *				passed in <code>ObjectEntry</code> parameter.
     *
     * @exception	NDSException is thrown when a problem occurs while
	 *				trying to populate the <code>NAASObject</code> from the
	 *				passed in <code>ObjectEntry</code> parameter instance.
	 * @see			ObjectEntry
	 * @see			NAASObject
	 */

	NAASObject populateObject(ObjectEntry objectEntry)
							  throws NDSException {

System.out.println("EventPolicyPopulator.populateObject() - 1");
		// Get the Namespace to use
		NDSNamespace namespace = (NDSNamespace) objectEntry.getObjectType().getNamespace();
System.out.println("EventPolicyPopulator.populateObject() - 2");

		// get the FQDN of the EventPolicy
        FQDN											fqdn =
                getFQDNOf(objectEntry);
System.out.println("EventPolicyPopulator.populateObject() - 3");
		// initialize the attributes to read from NDS
        String											serviceIdentifier = null;
		String											serviceVersion = null;
		String[]										assocObjectTypes = null;
		String[]										applicableDataPolTypes = null;
		String[]										eventObjList = null;
		String[]										eventList = null;
		int[]											actionFlags = null;
		int[]											filterConditions = null;
        String[]                                                                        templateList =
                        null;

		StringValue		value = null;
		LongValue		longvalue = null;
		ObjectEntryEnumeration children = null;


		// initialize vector to hold the event data
		Vector											eventObjectVect = new Vector(100, 50);
		Vector											eventNameVect = new Vector(100, 50);
		Vector											actionFlagVect = new Vector(100, 50);
		Vector											filterCondVect = new Vector(100, 50);

System.out.println("EventPolicyPopulator.populateObject() - 4");
	   try {
System.out.println("EventPolicyPopulator.populateObject() - 5");
			// read service identfier
			value = (StringValue) namespace.getAttribute(objectEntry,
								"naasServiceIdentifier" ).getValueComponents().nextElement();
			// Only the first value is read. If the enumeration is empty, nextElement throws
			// NoSuchElementException, which the catches here do not cover.
			serviceIdentifier = value.getValue();
System.out.println("EventPolicyPopulator.populateObject() - 6");
			// read service version
			value = (StringValue) namespace.getAttribute(objectEntry,
								"naasServiceVersion" ).getValueComponents().nextElement();
			serviceVersion = value.getValue();
System.out.println("EventPolicyPopulator.populateObject() - 7");
			// read associable object types list
			ObjectAttribute objAttr = namespace.getAttribute(objectEntry, "naasAssociableObjectTypes");
			if (objAttr != null) {
				// The array is sized from getComponentCount, so the count must match the number of
				// enumerated values or the loop overruns the array or leaves trailing nulls.
				int compCount = objAttr.getComponentCount();
				Enumeration vals = objAttr.getValueComponents();
				int assocCtr = 0;
				assocObjectTypes = new String[compCount];
				while ( vals.hasMoreElements() ) {
					value = (StringValue) vals.nextElement();
					assocObjectTypes[assocCtr++] = value.getValue();
				}
			}
System.out.println("EventPolicyPopulator.populateObject() - 8");
			// read applicable data policy types list
			objAttr = namespace.getAttribute(objectEntry, "naasApplicableDataPolTypes");
			if (objAttr != null) {
				int compCount = objAttr.getComponentCount();
				Enumeration vals = objAttr.getValueComponents();
				int appDataCtr = 0;
				applicableDataPolTypes = new String[compCount];
				while ( vals.hasMoreElements() ) {
					value = (StringValue) vals.nextElement();
					applicableDataPolTypes[appDataCtr++] = value.getValue();
				}
			}
System.out.println("EventPolicyPopulator.populateObject() - 9");
			// read the event objects stored below this policy
			children = ((AdminNamespace)namespace).getChildren(objectEntry);
			ObjectEntry tempObjectEntry = null;

            while (((Enumeration) children).hasMoreElements()) {
                tempObjectEntry = children.next();
				value = (StringValue)namespace.getAttribute(tempObjectEntry,
						"CN" ).getValueComponents().nextElement();
				eventObjectVect.addElement(value.getValue());

				// read event name
				value = (StringValue) namespace.getAttribute(tempObjectEntry,
									"naasEventName" ).getValueComponents().nextElement();
				eventNameVect.addElement(value.getValue());

				// read action flag
				longvalue = (LongValue) namespace.getAttribute(tempObjectEntry,
									"naasActionFlag" ).getValueComponents().nextElement();
				// The long value is narrowed to int, so anything outside the int range wraps. It
				// is boxed because Vector holds objects.
				actionFlagVect.addElement(new Integer((int)longvalue.getValue()));

				// read filtering condition
				longvalue = (LongValue) namespace.getAttribute(tempObjectEntry,
									"naasFilteringCondition" ).getValueComponents().nextElement();
				filterCondVect.addElement(new Integer((int)longvalue.getValue()));
            }

        } catch (UniqueSPIException e) {
            throw new NDSException(NDSException.SPI_EXCEPTION,
								   e.getErrorCode());
        }
		catch (SPIException e) {
System.out.println("Caught SPI Exception");
			throw new NDSException(NDSException.SPI_EXCEPTION);
        }

		// Convert the temp vector to the eventObjList
		if (!eventObjectVect.isEmpty()) {
			int vectSize = eventObjectVect.size();
			eventObjList = new String[vectSize];
			eventList = new String[vectSize];
			actionFlags = new int[vectSize];
			filterConditions = new int[vectSize];

			for(int i=0; i<vectSize; i++) {
				eventObjList[i] = (String) eventObjectVect.elementAt(i);
				eventList[i] = (String) eventNameVect.elementAt(i);
				actionFlags[i] = ((Integer) actionFlagVect.elementAt(i)).intValue();
				filterConditions[i] = ((Integer) filterCondVect.elementAt(i)).intValue();
			}
		}

		// get the populatorTemplates
        templateList = readTOList(objectEntry);
		FileWriter fw = null;
		try {
			// Without the append flag, each call rewrites the file with one space-separated line
			// per event, e.g. "event_obj_0 <name> 1 0".
			fw = new FileWriter( "D:\\naas\\events" );
			int len = (eventObjList == null) ? 0 : eventObjList.length;
			for (int i=0;i<len;i++) {
				fw.write(eventObjList[i] + " " + eventList[i] + " " + String.valueOf(actionFlags[i]) + " " + String.valueOf(filterConditions[i]) + "\n");
				fw.flush();
			}
		} catch( IOException ioException ) {
			 System.out.println("------------Caught IO Exception!!!!");
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch( IOException closeException ) {
					System.out.println("------------Caught IO Exception!!!!");
				}
			}
		}

		// instantiate the EventPolicy using this data
		try {
			// A constructor rejection of the read data surfaces as an NDSException, not an
			// InvalidParameterException.
			return(new EventPolicy(fqdn, templateList, serviceIdentifier,
								   serviceVersion, assocObjectTypes,
								   applicableDataPolTypes, eventObjList,
								   eventList, actionFlags,filterConditions, objectEntry));
		}
		catch (InvalidParameterException e) {
			System.out.println("Object corrupted");
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
 	}


	/**
	 * Saves a changed <code>EventPolicy</code> object reperesnted by the
	 * passed in <code>NAASObject</code> parameter.
     *
	 * @param		naasObject the passed in <code>NAASObject</code>
	 *				instance to be saved into the NDS.
     * @exception	NDSException is thrown when a problem occurs while
	 *				trying to save the modified <code>NAASObject</code>
	 *				into NDS.
	 * @see			NAASObject
	 */

	void saveModifiedObject(NAASObject naasObject) throws NDSException {

		// Only naasActionFlag and naasFilteringCondition are rewritten on each child; event names
		// and the policy's own attributes are left as they are.
		try {

			// get the EventPolicy POJO from the passed in naasObject
			EventPolicy eventPolicy = (EventPolicy) naasObject;

			// get the ObjectEntry for the POJO
			ObjectEntry naasObjEntry = eventPolicy.getObjectEntry();

			//  get the current list of events
			String[] eventObjList = eventPolicy.getEventObjectList();

			// Both arrays are indexed by the position in eventObjList. If either is shorter, an
			// ArrayIndexOutOfBoundsException is thrown and escapes the NDS catches.
			int []actionFlags = eventPolicy.getActionFlagList();
			int []filterConds = eventPolicy.getFilterConditionList();


			NSObject childNamespaceObject = null;
			ObjectAttribute objAttr = null;
			ObjectEntry childOE = null;
			AdminNamespace namespace =
				(NDSNamespace) naasObjEntry.getObjectType().getNamespace();
			// loop through and save these attributes
			for(int eventCtr=0; eventCtr < eventObjList.length; eventCtr++) {
				// get the ObjectEntry for this object
				childOE = namespace.getObjectEntry(naasObjEntry, eventObjList[eventCtr]);
				// The current details are read first, so attributes not touched below are sent
				// back unchanged by update.
				childNamespaceObject = namespace.getDetails(childOE);

				// get the naasactionFlag attr and save it
				objAttr = childNamespaceObject.getAttribute("naasActionFlag");
				// Clearing first leaves the attribute with exactly one value instead of appending
				// another.
				objAttr.removeAllComponents();
				objAttr.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, actionFlags[eventCtr]));

				// get the naasFilteringCondition attribute and save it
				objAttr = childNamespaceObject.getAttribute("naasFilteringCondition");
				objAttr.removeAllComponents();
				objAttr.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, filterConds[eventCtr]));
				// now finally update this to the NDS
				namespace.update(childNamespaceObject);
			}
		}
		catch (SnapinVetoException e) {

			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		}
		catch (UniqueSPIException e) {

			throw new NDSException(NDSException.SPI_EXCEPTION,
								   e.getErrorCode());
		}
		catch (SPIException e) {

			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException e) {

			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}


	/**
	 * Saves the passed in <code>NAASObject</code> parameter to NDS.
	 * @param		naasObject the passed in <code>NAASObject</code>
	 *				instance that is to be saved into NDS.
	 * @param		objectEntry the <code>ObjectEntry</code> to use to
	 *				place the passed in <code>NAASObject</code> instance
	 *				into the NDS.
     * @exception	NDSException is thrown when a problem occurs while
	 *				trying to save the modified <code>NAASObject</code>
	 *				into NDS.
	 * @see			NAASObject
	 * @see			ObjectEntry
	 */

	void saveNewObject(NAASObject naasObject, ObjectEntry objectEntry) throws NDSException {

        // call the base class method
		super.saveNewObject(naasObject, objectEntry);

		// save the specific attributes for this POJO
		EventPolicy eventPolicy = (EventPolicy) naasObject;
		// This runs after the base save, so the policy entry already exists to be looked up below
		// and to act as parent of the event objects.
		String[] eventList = eventPolicy.getEventList();

		// get the action flags
		int[] actionFlags = eventPolicy.getActionFlagList();
		// Both arrays are indexed with the same counter as eventList and must be at least as long.
		int[] filterConds = eventPolicy.getFilterConditionList();

		// initialize an empty string[]
		String[] eventObjectList = new String[eventList.length];

        try {

			// get the Namespace to use
		    AdminNamespace namespace = (NDSNamespace) objectEntry.getObjectType().getNamespace();

			// get the object entry of the saved policy object
			ObjectEntry naasObjEntry = namespace.getObjectEntry(objectEntry, naasObject.getFQDN().getDN());

			Vector attrVect = null;

			// initialize the parentObjectAttribute
			ObjectAttribute parentObjectAttribute = null;

			// Children are named by position, e.g. three events give event_obj_0, event_obj_1 and
			// event_obj_2. Each is created in NDS as soon as it is built.
			ObjectEntry eventObjEntry = null;
			// loop thro' and now save the events
			for (int evCtr=0; evCtr < eventObjectList.length; evCtr++) {
				// construct a name for this object
				eventObjectList[evCtr] = new StringBuffer(EVENT_OBJECT_NAME_PREFIX)
													.append(String.valueOf(evCtr))
													.toString();
				// Create the object entry
				eventObjEntry = namespace.createObjectEntry(naasObjEntry, eventObjectList[evCtr], "naasEvent");

				// initialize the attribute vector
				attrVect = new Vector(4, 4);

				// add the class definition
				AttributeDefinition attrDef = namespace.getAttributeDefinition(eventObjEntry, "Object Class");
				// These four attributes are exactly what populateObject reads back from each
				// child.
				StringValue values[] = new StringValue[1];
				values[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasEvent");
				attrVect.addElement(new ObjectAttribute(attrDef, values));

				/* add the CN */
				attrDef = namespace.getAttributeDefinition(eventObjEntry, "CN" );
				parentObjectAttribute = new ObjectAttribute(attrDef);
				parentObjectAttribute.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING,
										eventObjectList[evCtr]));
				attrVect.addElement(parentObjectAttribute);

				/* add the naasEventName attribute */
				attrDef = namespace.getAttributeDefinition(eventObjEntry, "naasEventName" );
				parentObjectAttribute = new ObjectAttribute(attrDef);
				parentObjectAttribute.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING,
										eventList[evCtr]));
				attrVect.addElement(parentObjectAttribute);

				/* add the naasActionFlag attribute */
				attrDef = namespace.getAttributeDefinition(eventObjEntry, "naasActionFlag" );
				parentObjectAttribute = new ObjectAttribute(attrDef);
				parentObjectAttribute.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, actionFlags[evCtr]));
				attrVect.addElement(parentObjectAttribute);

				/* add the naasFilteringCondition attribute */
				attrDef = namespace.getAttributeDefinition(eventObjEntry, "naasFilteringCondition" );
				parentObjectAttribute = new ObjectAttribute(attrDef);
				parentObjectAttribute.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, filterConds[evCtr]));
				attrVect.addElement(parentObjectAttribute);

				// save it to the NDS
				namespace.create(namespace.createNSObject(eventObjEntry, attrVect));
			}

			// update the EventList with the generated object entries
			eventPolicy.setEventObjectList(eventObjectList);

		}
		catch (UniqueSPIException e) {
			// On any failure setEventObjectList is never reached, while children created before
			// the failure stay in NDS.
			throw new NDSException(NDSException.SPI_EXCEPTION,
								   e.getErrorCode());
		}
		catch (SPIException e) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

		catch (NamespaceException e) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
		catch (SnapinVetoException e) {
			throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
		}
	}
}
