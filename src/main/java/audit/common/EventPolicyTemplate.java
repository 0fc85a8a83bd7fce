/*
 * Holds an event policy template in memory: a service identifier and version, duplicate-free
 * vectors of associable object types, applicable data policy types, event names and member FQDNs,
 * and a flag recording whether it is stored in NDS. Inputs go through EventPolicy's static
 * validators before they are stored. The public constructor builds an unsaved template that
 * createInNDS saves once through NDSObjectPool. The package constructor, which also takes members
 * and an ObjectEntry, marks the template as stored, so only saveChanges applies to it. readFromNDS
 * turns an FQDN into an ObjectEntry and lets NDSObjectPool build the template.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

public class EventPolicyTemplate extends NAASObject {
	
	private String 			            serviceID = null;		
	private String 			            serviceVersion = null;
	private Vector 			            associableTOTypes = null;
	private Vector 			            associableDataPolicies = null;
	private Vector 			            eventList = null;
	private Vector 			            members = null;
	/**
	 * Guards createInNDS and saveChanges. It stays false until createInNDS succeeds, or until the
	 * package constructor or setExistsInNDS sets it.
	 */
	private boolean		                existsInNDS = false;	
	
	public EventPolicyTemplate(FQDN frmFQDN, String frmSvcID, String frmSvcVersion, 
							   String []frmAssocObjectTypes, String []frmDataPolicies, 
							   String []frmEventList) throws InvalidParameterException, IllegalRequestException, NDSException{
		super(frmFQDN, "naasEventPolicyTemplate");
		
		// validate the params
		EventPolicy.validateServiceID(frmSvcID);
		EventPolicy.validateServiceVersion(frmSvcVersion);
		EventPolicy.validateTOTypes(frmAssocObjectTypes);
		EventPolicy.validateDataPolTypes(frmDataPolicies);
		EventPolicy.validateEventList(frmEventList);
		
		// now set the values
		this.serviceID = frmSvcID;
		this.serviceVersion = frmSvcVersion;
		if (frmAssocObjectTypes != null) {
			// Capacity is the input length plus 5, growing by 5. The add helper skips duplicates,
			// so the size can end up smaller than the array length. A null array yields an empty
			// vector, so the getters never see a null vector.
			this.associableTOTypes = new Vector(frmAssocObjectTypes.length + 5, 5);
			addAssociableObjectTypes(frmAssocObjectTypes);
		}
		else
			this.associableTOTypes = new Vector(5, 5);
		if (frmDataPolicies != null) {
			this.associableDataPolicies = new Vector(frmDataPolicies.length + 5, 5);
			addApplicableDataPolicyTypes(frmDataPolicies);
		}
		else
			this.associableDataPolicies = new Vector(5, 5);		
		
		// Unlike the two optional lists, the event array's length is read with no null check, so
		// this constructor needs a non-null event array.
		this.eventList = new Vector(frmEventList.length + 5, 5);
		addEvents(frmEventList);
		// Starts empty because this constructor takes no members; members are added later through
		// addTemplateMember.
		this.members = new Vector(5, 5);
	}	    	
		
		
	EventPolicyTemplate(FQDN frmFQDN, String frmSvcID, String frmSvcVersion, 
						String []frmAssocObjectTypes, String []frmDataPolicies, 
						String []frmEventList, FQDN []frmMembers, ObjectEntry objEntry)
														throws InvalidParameterException {
		super(frmFQDN, "naasEventPolicyTemplate", objEntry);
		
		// validate the params
		EventPolicy.validateServiceID(frmSvcID);
		EventPolicy.validateServiceVersion(frmSvcVersion);
		EventPolicy.validateTOTypes(frmAssocObjectTypes);
		EventPolicy.validateDataPolTypes(frmDataPolicies);
		EventPolicy.validateEventList(frmEventList);
		validateMembersList(frmMembers);
		
		// now set the values
		this.serviceID = frmSvcID;
		this.serviceVersion = frmSvcVersion;

		if (frmAssocObjectTypes != null) {
			this.associableTOTypes = new Vector(frmAssocObjectTypes.length + 5, 5);
			addAssociableObjectTypes(frmAssocObjectTypes);
		}
		else
			this.associableTOTypes = new Vector(5, 5);
		if (frmDataPolicies != null) {
			this.associableDataPolicies = new Vector(frmDataPolicies.length + 5, 5);
			addApplicableDataPolicyTypes(frmDataPolicies);
		}
		else
			this.associableDataPolicies = new Vector(5, 5);		

		// initialize the event vector
		this.eventList = new Vector(100, 50);
		addEvents(frmEventList);

		// add the members now
		this.members = new Vector(10, 10);
		// Each member goes through addTemplateMember, which ignores null entries and FQDNs already
		// present by equals. For example, {A, null, A} stores only A.
		if ((frmMembers != null) && (frmMembers.length > 0)) {
			for (int idx = 0; idx < frmMembers.length; idx++) 
				this.addTemplateMember(frmMembers[idx]);
		}

        // Set last, so createInNDS refuses this instance and saveChanges accepts it.
        this.existsInNDS = true;
	}
			
			
	/**
	 * For each given type, scans the stored list with String.equals and appends the type only if
	 * it is absent, keeping first-seen order. For example, {x} plus {y, x, y} gives {x, y}. A null
	 * array changes nothing.
	 */
	public final void addApplicableDataPolicyTypes(String[] frmDataPolicies) {
		
		if (frmDataPolicies != null) {
			for (int idx = 0; idx < frmDataPolicies.length; idx++) {
				boolean exists = false;
				for (int theidx = 0; theidx < this.associableDataPolicies.size(); theidx++) {
					if (((String) associableDataPolicies.elementAt(theidx)).equals(frmDataPolicies[idx])) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					associableDataPolicies.addElement(frmDataPolicies[idx]);
				}
			}
		}
	}
	
	/**
	 * Uses the same linear duplicate check as the data policy helper. Stored order is the order in
	 * which each type is first seen.
	 */
	public final void addAssociableObjectTypes(String[] frmAssocObjectTypes) {
		
		if (frmAssocObjectTypes != null) {
			for (int idx = 0; idx < frmAssocObjectTypes.length; idx++) {
				boolean exists = false;
				for (int theidx = 0; theidx < this.associableTOTypes.size(); theidx++) {
					if (((String) associableTOTypes.elementAt(theidx)).equals(frmAssocObjectTypes[idx])) {
						exists = true;
						break;
					}
				}
				if (!exists)
					associableTOTypes.addElement(frmAssocObjectTypes[idx]);
			}
		}
	}
	

	/**
	 * Adds each event name not already present. The constructors and setEventList build the list
	 * only through this method, so entries stay unique.
	 */
	public final void addEvents(String []frmEvents) {
		
		if (frmEvents != null) {
			for (int idx = 0; idx < frmEvents.length; idx++) {
				boolean exists = false;
				for (int theidx = 0; theidx < this.eventList.size(); theidx++) {
					if (((String) eventList.elementAt(theidx)).equals(frmEvents[idx])) {
						exists = true;
						break;
					}
				}
				if (!exists)
					eventList.addElement(frmEvents[idx]);
			}
		}
	}


	/**
	 * A null FQDN is ignored. Duplicates are detected with FQDN.equals, not by reference.
	 */
	public final void addTemplateMember(FQDN frmFQDN) throws InvalidParameterException {
		
		if (frmFQDN != null) {
			boolean exists = false;
			for (int idx = 0; idx < members.size(); idx++) {
				if (((FQDN) members.elementAt(idx)).equals(frmFQDN)) {
					exists = true;
					break;
				}
			}
			if (!exists)
				members.addElement(frmFQDN);
		}
	}
	
	
	/**
	 * Throws if the template is already stored. The flag is set only after
	 * saveNewEventPolicyTemplate returns, so a failed save leaves the template creatable again.
	 */
	public final void createInNDS(ObjectEntry frmParentOE) 
								  throws IllegalRequestException, NDSException {
		if (existsInNDS)
			throw new IllegalRequestException(IllegalRequestException.OBJECT_ALREADY_EXISTS_IN_NDS);
		else {
		    NDSObjectPool.getInstance().saveNewEventPolicyTemplate(this, frmParentOE);
		    this.existsInNDS = true; 
		}
	}


	/**
	 * Removes the first match of each given type. Because the add helpers keep entries unique,
	 * that removes the type entirely. Names not present are ignored.
	 */
	public final void deleteApplicableDataPolicyTypes(String []frmAppPolTypes) {
		
		if (frmAppPolTypes != null) {
			for (int idx = 0; idx < frmAppPolTypes.length; idx++) {
				for (int theidx = 0; theidx < this.associableDataPolicies.size(); theidx++) {
					if (((String) associableDataPolicies.elementAt(theidx)).equals(frmAppPolTypes[idx])) {
						associableDataPolicies.removeElementAt(theidx);
						break;
					}
				}
			}
		}
	}


	public final void deleteAssociableObjectTypes(String[] frmAssocObjectTypes) {
		
		if (frmAssocObjectTypes != null) {
			for (int idx = 0; idx < frmAssocObjectTypes.length; idx++) {
				for (int theidx = 0; theidx < this.associableTOTypes.size(); theidx++) {
					if (((String) associableTOTypes.elementAt(theidx)).equals(frmAssocObjectTypes[idx])) {
						associableTOTypes.removeElementAt(theidx);
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Copies the list first, so that if the deletions would leave no events the old list can be
	 * restored and the request rejected. For example, deleting {a} from {a} throws
	 * CANNOT_DELETE_ALL_VALUES and keeps {a}.
	 */
	public final void deleteEvents(String []frmEvents) throws IllegalRequestException {
		
		Vector tempBackup = new Vector(eventList.size());
		for (int idx = 0; idx < eventList.size(); idx++)
			tempBackup.addElement(eventList.elementAt(idx));
		
		if (frmEvents != null) {
			for (int idx = 0; idx < frmEvents.length; idx++) {
				for (int theidx = 0; theidx < this.eventList.size(); theidx++) {
					if (((String) eventList.elementAt(theidx)).equals(frmEvents[idx])) {
						eventList.removeElementAt(theidx);
						break;
					}
				}
			}
		}
		
		// an empty event list is not allowed, so restore the backup
		if(eventList.size() == 0) {
			// eventList was changed in place, so swapping in the backup vector is what restores
			// the earlier contents.
			eventList = tempBackup;
			throw new IllegalRequestException(IllegalRequestException.CANNOT_DELETE_ALL_VALUES);
		}
	}
	

	/**
	 * Always returns a new array, which is zero-length rather than null when there are no types.
	 * getAssociableObjectTypes and getTemplateMembers return null when empty instead.
	 */
	public final String [] getApplicableDataPolicyTypes() {
		
		String []dataPolicyList = new String[this.associableDataPolicies.size()];	
		for (int idx = 0; idx < associableDataPolicies.size(); idx++)
			dataPolicyList[idx] = ((String) associableDataPolicies.elementAt(idx));
		
		return dataPolicyList;
	}


	/**
	 * Returns null, not a zero-length array, when no object types are stored.
	 */
	public final String[] getAssociableObjectTypes() {
		
		if (associableTOTypes.isEmpty())
			return null;
		
		String []objectTypeList = new String[this.associableTOTypes.size()];
		for (int idx = 0; idx < associableTOTypes.size(); idx++)
			objectTypeList[idx] = (String) associableTOTypes.elementAt(idx);
		
		return objectTypeList;
	}


	public final String [] getEventList() {
		
		String []eventStrList = new String[this.eventList.size()];
		for (int idx = 0; idx < this.eventList.size(); idx++)
			eventStrList[idx] = (String) eventList.elementAt(idx);
		
		return eventStrList;
	}


	public final String getServiceIdentifier() {
		
		return this.serviceID;
	}


	public final String getServiceVersion() {
		
		return this.serviceVersion;
	}


	/**
	 * Returns null when there are no members. Otherwise each stored FQDN is passed to new
	 * FQDN(...), so the returned array holds new instances rather than the stored ones.
	 */
	public final FQDN [] getTemplateMembers() {
		
		if (members.isEmpty())
			return null;
		else {
			FQDN [] memberList = new FQDN[this.members.size()];
			for (int idx = 0; idx < members.size(); idx++)
				memberList[idx] = new FQDN((FQDN) members.elementAt(idx));
			return memberList;
		}
	}


	/**
	 * Rejects null, then asks NDSManager for the ObjectEntry of this FQDN and hands it to the
	 * ObjectEntry overload.
	 */
	public static EventPolicyTemplate readFromNDS(FQDN frmFQDN)
				  throws InvalidParameterException, IllegalRequestException, NDSException {
		if (frmFQDN == null)
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		else {
			ObjectEntry tempOE = NDSManager.getInstance().getOE(frmFQDN);
			return EventPolicyTemplate.readFromNDS(tempOE);
		}
	}


	public static EventPolicyTemplate readFromNDS(ObjectEntry frmOE)
				  throws InvalidParameterException, IllegalRequestException, NDSException {
		if (frmOE == null)
			  throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		else {
            // NDSObjectPool builds the template from the entry.
            return NDSObjectPool.getInstance().readEventPolicyTemplate(frmOE);
		}
	}


	/**
	 * Only allowed once the template is stored. Setter and add/delete changes stay in memory until
	 * this call pushes them through NDSObjectPool.
	 */
	public final void saveChanges() throws IllegalRequestException, NDSException {
		
		if (!existsInNDS)
			throw new IllegalRequestException(IllegalRequestException.OBJECT_NOT_EXISTING_IN_NDS);
		else {
		    NDSObjectPool.getInstance().saveModifiedEventPolicyTemplate(this);			
		}
	}


	public final void setApplicableDataPolicyTypes(String []frmAppPolTypes)
											throws InvalidParameterException {
		
		// Validation runs before the list is cleared, so an invalid argument throws and leaves the
		// current types unchanged. The replacement still passes through duplicate removal.
		EventPolicy.validateDataPolTypes(frmAppPolTypes);		
            this.associableDataPolicies.removeAllElements();
		this.addApplicableDataPolicyTypes(frmAppPolTypes);
	}
	

	public final void setAssociableObjectTypes(String []frmAssocTypes)
											   throws InvalidParameterException {		
		
		EventPolicy.validateTOTypes(frmAssocTypes);
		this.associableTOTypes.removeAllElements();
		this.addAssociableObjectTypes(frmAssocTypes);
	}


	/**
	 * Uses the same validate-then-clear order as the other setters, so a rejected list leaves the
	 * stored events as they were.
	 */
	public final void setEventList(String []frmEvList) throws InvalidParameterException {		
		
		EventPolicy.validateEventList(frmEvList);
		this.eventList.removeAllElements();
		this.addEvents(frmEvList);
	}


    /**
     * Marks the template as stored without going through createInNDS. After this call, createInNDS
     * throws and saveChanges is allowed.
     */
    final void setExistsInNDS() {
        
        this.existsInNDS = true;
    }
    

	public final void setServiceIdentifier(String frmSvcIdentifier)
										throws InvalidParameterException {
		
		EventPolicy.validateServiceID(frmSvcIdentifier);
		this.serviceID = frmSvcIdentifier;
	}
		
		
	public final void setServiceVersion(String frmSvcVersion)
										throws InvalidParameterException {
		
		EventPolicy.validateServiceVersion(frmSvcVersion);
		this.serviceVersion = frmSvcVersion;
	}


	private void validateMembersList(FQDN []frmMembers) throws InvalidParameterException {
		
	}
		
}
