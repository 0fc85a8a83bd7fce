package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

/**
 * Represents a Novell Audit Event Policy
 * 
 * The attributes of an EventPolicy are shown below 
 * <br><br>
 * <TABLE border="1" cellpadding="5">
 * <TR> <TD width="27%"><B>Attribute Name</B></TD> 
 * <TD width="33%"><B>Attribute Type</B></TD> 
 * <TD width="40%"><B>Description</B></TD> </TR>
 * <TR><TD>serviceID</TD><TD>java.lang.String</TD>
 * 		<TD>Identifier for the service</TD></TR>
 * <TR><TD>serviceVersion</TD><TD>java.lang.String</TD>
 * 		<TD>Version for the service</TD></TR>
 * <TR><TD>associableTOTypes</TD><TD>java.lang.String Array</TD>
 * 		<TD>Types of transaction objects this policy can be associated to</TD>
 * 	 	</TR>
 * <TR><TD>associableDataPolicies</TD><TD>java.lang.String Array</TD>
 * 		<TD>Types of data policies this policy can be associated to</TD></TR>
 * <TR><TD>eventObjectList</TD><TD>java.lang.String Array</TD>
 * 		<TD>List of objects on which events will be logged</TD></TR>
 * <TR><TD>eventList</TD><TD>java.lang.String Array</TD>
 * 		<TD>List of events that will be logged</TD></TR>
 * <TR><TD>actionFlagList</TD><TD>int Array</TD>
 * 		<TD>List of flags specifying how the event must be logged</TD></TR>
 * <TR><TD>filterCondnList</TD><TD>int Array</TD>
 * 		<TD>List of flags specifying when the event must be logged</TD></TR>
 * <TR><TD COLSPAN="3" align="center"><I>Runtime object</i></TD></TR>
 * <TR><TD>template</TD><TD>audit.common.EventPolicyTemplate</TD>
 * 		<TD>Event policy template this object was created from</TD></TR>
 * </TABLE>
 * <br><br>
 * The attributes are explained below.
 * <ul>
 * <li>The serviceID attribute specifies an identifier for a service. It is 
 * a mandatory attribute.
 * <li>The serviceVersion attribute specifies the version of the service. It 
 * is a mandatory attribute.
 * <li>The associableTOTypes attribute specifies the types of transaction
 * objects this event policy can be associated to.
 * <li>The associableDataPolicies attribute specifies the types of data 
 * policies that the policy can be associated to. It is an optional 
 * attribute.
 * <li>The eventObjectList, eventList and actionFlagList and 
 * filterCondnList specify the list of events that need to be logged and
 * how they need to be logged. The entries in eventObjectList[i], 
 * eventList[i], actionFlagList[i] and filterCondnList[i], for any 
 * value of i greater than or equal to 0, together specify one 
 * event. When the policy is created from a template, every entry in
 * eventObjectList is null.
 * <li>The template attribute specifies the EventPolicyTemplate from which
 * this EventPolicy was created. It is a runtime, nonNDS attribute.
 * </ul>
 * <br><br>
 * The invariants between the different attributes are given below. 
 * Each invariant is followed by the error that is reported when the 
 * attributes are found to have an invalid state. If the information 
 * provided in the constructor does not satisfy any of the invariants, the 
 * create operation fails. 
 * <br><br>
 * <ul>
 * <li>serviceID must not be null or a string of length zero (InvalidParameter;
 * 17)
 * <li>serviceVersion must not be null or a string of length zero 
 * (InvalidParameter; 18)
 * <li>The eventList must not be null or empty (0 length) (InvalidParameter; 19)
 * <li>Each entry of eventList must not be null or a string of zero length 
 * (InvalidParameter; 24)
 * <li>The eventObjectList, eventList, actionFlagList and filterCondnList 
 * must not be null (InvalidParameter; 1)
 * <li>The eventObjectList must not be empty (InvalidParameter; 25)
 * <li>Each entry of eventObjectList must not be null or a string of zero 
 * length (InvalidParameter; 23)
 * <li>The size of eventList must be equal to the size of eventObjectList 
 * (InvalidParameter; 19)
 * <li>The size of actionFlagList must be equal to the size of eventObjectList 
 * (InvalidParameter; 26)
 * <li>The size of filterCondnList must be equal to the size of eventObjectList 
 * (InvalidParameter; 27)
 * <li>The value of each entry in actionFlagList must be in the range 0 to 
 * MAX_ACTION_FLAG (InvalidParameter; 20)
 * <li>The value of each entry in filterCondnList must be in the range 0 to 
 * MAX_FILTER_CONDN (InvalidParameter; 21)
 * </ul>
 * <br><br>
 * When the event policy is created in NDS, it is added to its template as
 * a member. If updating the template fails with an InvalidParameterException,
 * no error is indicated.
 * @see <a href="EventPolicyTemplate.html">EventPolicyTemplate</a>
 */
public class EventPolicy extends Policy 
{

	/**
	 * The four event arrays are parallel: entry i of each one describes a single event, and both
	 * constructors allocate them with the same length.
	 */
	private String serviceID = null;
	private String serviceVersion = null;
	/**
	 * These two stay null when the source supplies null, and their getters then return null rather
	 * than an empty array.
	 */
	private String associableTOTypes[] = null;
	private String associableDataPolicies[] = null;
	private String eventObjectList[] = null;
	private String eventList[] = null;
	private int actionFlagList[] = null;
	private int filterCondnList[] = null;

    /**
     * Only the public constructor sets this field; the package constructor leaves it null.
     */
    private EventPolicyTemplate template = null;

	/** 
	 * Highest allowed value of an action flag
	 */
	private static final int MAX_ACTION_FLAG = 2;

	/** Highest allowed value of a filter condition flag
     */
    private static final int MAX_FILTER_CONDN = 2;

    /** 
     * Creates an EventPolicy from the event policy template stored at 
     * templateEntry. The serviceID, serviceVersion, associableTOTypes,
     * associableDataPolicies and eventList attribute values are taken from 
     * the template.
     * @param fqdn The name of this object
     * @param templateEntry The name of the template object which supplies 
     * the attributes of this new object.
     * @param actionFlag Indicates the action flag for all the events in the
     * event list. This must be in the range 0 to MAX_ACTION_FLAG.
     * @param filterCondn Indicates the filter condition flag for all the 
     * events in the event list. This must be in the range 0 to 
     * MAX_FILTER_CONDN.
     * @exception InvalidParameterException Thrown if the template cannot be
     * read (InvalidParameter 28), or if actionFlag or filterCondn is not 
     * valid (InvalidParameter 20 and InvalidParameter 21, respectively).
     * @exception NDSException Thrown if the attributes of the template are 
     * not valid.
     * @see <a href="EventPolicyTemplate.html">EventPolicyTemplate</a>
     */
	public EventPolicy (FQDN fqdn, FQDN templateEntry, int actionFlag, int filterCondn) 
        throws InvalidParameterException, IllegalRequestException, 
			NDSException 
	{

	    super(fqdn, "naasEventPolicy");

		ObjectEntry templateEntryOE = NDSManager.getInstance().getOE(templateEntry);

		// A template that cannot be read is turned into InvalidParameter 28, so the caller sees it
		// as a bad templateEntry argument.
		try {
	        template = EventPolicyTemplate.readFromNDS(templateEntryOE);
	    } 
	    catch (IllegalRequestException e) {
	        throw new InvalidParameterException(InvalidParameterException.INVALID_TEMPLATE_FQDN);
	    }
		
		String tmpServiceID = template.getServiceIdentifier();
		String tmpServiceVersion = template.getServiceVersion();
		String tmpAssociableTOTypes[] = template.getAssociableObjectTypes();
		String tmpAssociableDataPolicies[] = template.getApplicableDataPolicyTypes();
		String tmpEventList[] = template.getEventList();

		// Faults in the template's own values are reported as NDSException 4, not as the separate
		// InvalidParameter codes. This lets a caller tell a bad template from a bad argument.
		try 
		{
			validateServiceID(tmpServiceID);
			validateServiceVersion(tmpServiceVersion);
			validateTOTypes(tmpAssociableTOTypes);
			validateDataPolTypes(tmpAssociableDataPolicies);
			validateEventList(tmpEventList);
		} 
		catch (InvalidParameterException e) 
		{
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}


		// The flags are checked only after the template passes, so an invalid template is reported
		// even when the flags are also invalid. Every check finishes before any field is assigned,
		// so a failed construction sets nothing.
		validateActionFlag(actionFlag);
		validateFilterCondn(filterCondn);
		
		serviceID = tmpServiceID;
		serviceVersion = tmpServiceVersion;

		// A fresh array is made so this policy does not share the array returned by the template.
		if (tmpAssociableTOTypes != null) 
		{
			associableTOTypes = new String[tmpAssociableTOTypes.length];
			for (int i=0; i<tmpAssociableTOTypes.length; i++) 
			{
				associableTOTypes[i] = tmpAssociableTOTypes[i];
			}
		}

		if (tmpAssociableDataPolicies != null) 
		{
			associableDataPolicies = new String[tmpAssociableDataPolicies.length];
			for (int i=0; i<tmpAssociableDataPolicies.length; i++) 
			{
				associableDataPolicies[i] = tmpAssociableDataPolicies[i];
			}
		}

		// Every event gets the same actionFlag and filterCondn and no event object. For example, a
		// template with events {A, B} and actionFlag 1 gives actionFlagList {1, 1} and
		// eventObjectList {null, null}.
		int tmpEventListLength = tmpEventList.length;
		eventObjectList = new String[tmpEventListLength];
		eventList = new String[tmpEventListLength];
		actionFlagList = new int[tmpEventListLength];
		filterCondnList = new int[tmpEventListLength];
		for (int i=0; i<tmpEventListLength; i++ )
		{
			eventObjectList[i] = null;
			eventList[i] = tmpEventList[i];
			actionFlagList[i] = actionFlag;
			filterCondnList[i] = filterCondn;
		}
	}
    
    /** Creates an EventPolicy from the given attribute values. No template
     * is linked to an event policy created this way.
     */
    EventPolicy(FQDN fqdn, 
            String myNames[],
            String tmpServiceID,
            String tmpServiceVersion,
            String tmpAssociableTOTypes[],
            String tmpAssociableDataPolicies[],
            String tmpEventObjectList[],
            String tmpEventList[],
            int tmpActionFlagList[],
            int tmpFilterCondnList[],
            ObjectEntry templateEntryOE) throws InvalidParameterException
    {
        // All arguments are validated before any field is set, and the first failing check decides
        // the reported code.
        super(fqdn, "naasEventPolicy", myNames, templateEntryOE);

		validateServiceID(tmpServiceID);
		validateServiceVersion(tmpServiceVersion);
		validateTOTypes(tmpAssociableTOTypes);
		validateDataPolTypes(tmpAssociableDataPolicies);
		validateEventObjectData(tmpEventObjectList, tmpEventList,
				tmpActionFlagList, tmpFilterCondnList);
		
		serviceID = tmpServiceID;
		serviceVersion = tmpServiceVersion;

		// A fresh array is made so this policy does not share the caller's array.
		if (tmpAssociableTOTypes != null) 
		{
			associableTOTypes = new String[tmpAssociableTOTypes.length];
			for (int i=0; i<tmpAssociableTOTypes.length; i++) 
			{
				associableTOTypes[i] = tmpAssociableTOTypes[i];
			}
		}

		if (tmpAssociableDataPolicies != null) 
		{
			associableDataPolicies = new String[tmpAssociableDataPolicies.length];
			for (int i=0; i<tmpAssociableDataPolicies.length; i++) 
			{
				associableDataPolicies[i] = tmpAssociableDataPolicies[i];
			}
		}

		// The length comes from tmpEventObjectList, which validateEventObjectData has already
		// matched against the other three arrays.
		int tmpEventListLength = tmpEventObjectList.length;
		eventObjectList = new String[tmpEventListLength];
		eventList = new String[tmpEventListLength];
		actionFlagList = new int[tmpEventListLength];
		filterCondnList = new int[tmpEventListLength];
		for (int i=0; i<tmpEventListLength; i++ )
		{
			eventObjectList[i] = tmpEventObjectList[i];
			eventList[i] = tmpEventList[i];
			actionFlagList[i] = tmpActionFlagList[i];
			filterCondnList[i] = tmpFilterCondnList[i];	
		}
    }
    
	/**
	 * The object is created first so that the template can list it by its FQDN.
	 */
	public final void createInNDS(ObjectEntry parent) throws IllegalRequestException, 
			NDSException 
	{
		super.createInNDS(parent);

		try
		{
			// add the event policy to the template
			template.addTemplateMember(getFQDN());
			// An InvalidParameterException from either template call is swallowed, which leaves
			// the policy in NDS without the membership; any other exception propagates.
			template.saveChanges();
		} 
		catch (InvalidParameterException e) 
		{
			// failures to update the template are ignored
		}
	}

	/** Returns a copy of the array of action flags of all the events in the
	 * event list
     * @return action flag of all the events in the event list
     */
	public final int[] getActionFlagList() 
	{
		// A copy is returned so callers cannot change the stored flags except through the
		// validated setters.
		int tmpActionFlagList[] = new int[actionFlagList.length];
		for (int i=0; i<actionFlagList.length; i++) 
		{
			tmpActionFlagList[i] = actionFlagList[i];
		}

		return tmpActionFlagList;
	}

	/** Returns the types of data policies that can be associated to this event
	 * policy
     * @return the types of data policies that can be associated to this event
	 * policy
     */
	public final String[] getApplicableDataPolicyTypes() 
	{
		// A null stored value is returned as null, so callers must handle a null result.
		String retVal[] = null;
		if (associableDataPolicies != null) 
		{
			retVal = new String[associableDataPolicies.length];
			for (int i=0; i<associableDataPolicies.length; i++) 
			{
				retVal[i] = associableDataPolicies[i];
			}
		}

		return retVal;
	}

	/** Returns the types of transaction objects that can be associated to this
	 * event policy
     * @return the types of transaction objects that can be associated to this
	 * event policy
     */
	public final String[] getAssociableObjectTypes() 
	{
		// A null stored value is returned as null, so callers must handle a null result.
		String retVal[] = null;
		if (associableTOTypes != null) 
		{
			retVal = new String[associableTOTypes.length];
			for (int i=0; i<associableTOTypes.length; i++) 
			{
				retVal[i] = associableTOTypes[i];
			}
		}

		return retVal;
	}

	/** Returns the list of event names in this event policy
     * @return The list of event names in this event policy
     */
	public final String[] getEventList()
	{
		// A copy is returned so callers cannot rename or remove events behind the policy's back.
		String tmpEventList[] = new String[eventList.length];
		for (int i=0; i<eventList.length; i++) 
		{
			tmpEventList[i] = eventList[i];
		}

		return tmpEventList;
	}

	/** Returns the list of transaction objects on which the events need to be
	 * logged
     * @return the list of transaction objects on which the events need to be
	 * logged
     */
	final String[] getEventObjectList() 
	{
		// For a policy built from a template, every entry of the copy is null.
		String tmpEventObjectList[] = new String[eventObjectList.length];
		for (int i=0; i<eventObjectList.length; i++) 
		{
			tmpEventObjectList[i] = eventObjectList[i];
		}

		return tmpEventObjectList;
	}

	/** Returns the filter condition flags for all the events in the event 
	 * list
     * @return the filter condition flags for all the events in the event 
	 * list
     */
	public final int[] getFilterConditionList()	
	{
		int tmpFilterCondnList[] = new int[filterCondnList.length];
		for (int i=0; i<filterCondnList.length; i++) 
		{
			tmpFilterCondnList[i] = filterCondnList[i];
		}

		return tmpFilterCondnList;
	}

	/** Returns the service identifier associated with this event policy
     * @return the service identifier associated with this event policy
     */
	public final String getServiceIdentifier() 
	{
		return serviceID;
	}

	/** Returns the version for the service for this event policy
     * @return the version for the service for this event policy
     */
	public final String getServiceVersion() 
	{
		return serviceVersion;
	}

	/**
	 * Checks if this event policy can be associated to objecttype
	 * @param objecttype The object type to check
	 * @return true if the object can be associated to this event policy, and 
	 * false otherwise
	 */
	public final boolean isAssociable(String objecttype) 
	{
		if (associableTOTypes == null) 
		{
			return false;
		}

		// Each stored type is compared with equals, so matching is exact and case-sensitive.
		for (int i=0; i<associableTOTypes.length; i++) 
		{
			if (associableTOTypes[i].equals(objecttype)) 
			{
				return true;
			}
		}

		return false;
	}

	/** Sets the action flag for the event indicated by the index value.
     * @param index Index of the event in the event list whose action flag has
     * to be set. This must be non-negative and less than the size of 
     * eventList. If multiple errors are detected, only one is reported.
     * @param actionFlag New action flag to set for the event. This must be
     * in the range 0 to MAX_ACTION_FLAG.
     * @exception InvalidParameter Thrown if the indicated index doesn't have a
     * valid event, or if actionFlag does not have a valid value. The 
     * failed exceptions are InvalidParameter 22 and InvalidParameter 20, 
     * respectively. When the exception is thrown, the action flag for the 
     * event is not changed.
     */
	public final void setActionFlag(int index, int actionFlag) throws InvalidParameterException 
	{
		// The index is checked before the flag, so when both are bad InvalidParameter 22 is
		// reported.
		validateIndex(index);
		validateActionFlag(actionFlag);
		actionFlagList[index] = actionFlag;
	}

	/** Sets the action flag of the first event named eventName to actionFlag.
	 * @param eventName Name of the event whose action flag has to be set
	 * @param actionFlag New action flag to set for the event. This must be
     * in the range 0 to MAX_ACTION_FLAG.
     * @exception InvalidParameter Thrown if actionFlag does not have a valid
     * value, or if no event has the given name. The failed exceptions are
     * InvalidParameter 20 and InvalidParameter 24, respectively. When the 
     * exception is thrown, the action flag for the event is not changed.
     */
	public final void setActionFlag(String eventName, int actionFlag) throws InvalidParameterException
	{
		// The flag is checked before the search, so an invalid flag reports 20 even if the name is
		// unknown. Only the first matching event is changed; later events with the same name keep
		// their flag.
		validateActionFlag(actionFlag);
		for (int i=0; i<eventList.length; i++) 
		{
			// Stored names are never null, so a null eventName matches nothing and ends in
			// InvalidParameter 24.
			if (eventList[i].equals(eventName)) 
			{
				actionFlagList[i] = actionFlag;
				return;
			}
		}

		throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_NAME);
	}

	/** Sets the action flag for the list of events to the corresponding entry
	 * in actionFlags.
     * @param actionFlags New action flags to set for all the events. This must 
     * have one entry for each entry in eventList, and each entry must be in 
     * the range 0 to MAX_ACTION_FLAG. If multiple errors are detected, 
     * only one is reported.
     * @exception InvalidParameter Thrown if actionFlags is null or its size 
     * is not equal to the size of eventList, or if any of the values in 
     * actionFlags is not valid. The failed exceptions are 
     * InvalidParameter 26 and InvalidParameter 20, respectively. When
     * this exception is thrown, the action flag for any event in 
     * eventList is not changed.
     */
	public final void setActionFlagList(int[] actionFlags) throws InvalidParameterException 
	{
		// The whole list is validated before copying, so one bad entry leaves every stored flag
		// unchanged.
		validateActionFlagList(actionFlags);
		for (int i=0; i<actionFlags.length; i++) 
		{
			actionFlagList[i] = actionFlags[i];
		}
	}

	/**
	 * Values are copied into the existing array, so the stored array keeps its length and is not
	 * shared with the caller.
	 */
	final void setEventObjectList(String[] eventObjects) 
	{
		for (int i=0; i<eventObjectList.length; i++) 
		{
			eventObjectList[i] = eventObjects[i];
		}
	}

	/** Sets the filter condition for the event indicated by the index.
     * @param index Index of the event in the event list whose filter condition
     * has to be set. This must be non-negative and less than the size of 
     * eventList. If multiple errors are detected, only one is reported.
     * @param filterCondn New filter condition to set for the event. This must 
     * be in the range 0 to MAX_FILTER_CONDN.
     * @exception InvalidParameter Thrown if the indicated index doesn't have a
     * valid event, or if the value of filterCondn is not valid. The failed 
     * exceptions are InvalidParameter 22 and InvalidParameter 21, 
     * respectively. If this exception is thrown, the filter condition for 
     * the event is not changed.
     */
	public final void setFilterCondition(int index, int filterCondn) throws InvalidParameterException 
	{
		// The index is checked before the condition, so when both are bad InvalidParameter 22 is
		// reported.
		validateIndex(index);
		validateFilterCondn(filterCondn);
		filterCondnList[index] = filterCondn;
	}

	/** Sets the filter condition of the first event named eventName to 
	 * filterCondn.
	 * @param eventName Name of the event whose filter condition has to be set
     * @param filterCondn New filter condition to set for the event. This must 
     * be in the range 0 to MAX_FILTER_CONDN.
     * @exception InvalidParameter Thrown if filterCondn is not a valid value,
     * or if no event has the given name. The failed exceptions are 
     * InvalidParameter 21 and InvalidParameter 24, respectively. If this 
     * exception is thrown, the filter condition for the event is not changed.
     */
	public final void setFilterCondition(String eventName, int filterCondn) throws InvalidParameterException
	{
		// The condition is checked before the search, so an invalid value reports 21 even if the
		// name is unknown. Only the first matching event is changed.
		validateFilterCondn(filterCondn);
		for (int i=0; i<eventList.length; i++) 
		{
			if (eventList[i].equals(eventName)) 
			{
				filterCondnList[i] = filterCondn;
				return;
			}
		}

		throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_NAME);
	}

	/** Sets the filter condition for the list of events to the corresponding 
	 * entry in filterCondns.
     * @param filterCondns New filter conditions to set for all the events 
     * in the event list. This must have one entry for each entry in 
     * eventList, and each entry must be in the range 0 to MAX_FILTER_CONDN. 
     * If multiple errors are detected, only one is reported.
     * @exception InvalidParameter Thrown if filterCondns is null or its size 
     * is not equal to the size of eventList, or if any of the values in 
     * filterCondns is not valid. The failed exceptions are InvalidParameter 
     * 27 and InvalidParameter 21, respectively. When this exception is 
     * thrown, the filter condition for any event in eventList is not 
     * changed.
     */
	public final void setFilterConditionList(int[] filterCondns) throws InvalidParameterException 
	{
		// The whole list is validated before copying, so one bad entry leaves every stored
		// condition unchanged.
		validateFilterCondnList(filterCondns);
		for (int i=0; i<filterCondns.length; i++) 
		{
			filterCondnList[i] = filterCondns[i];
		}
	}

	/**
	 * Validates that the action flag is in the allowed range
	 * @param tmpActionFlag The action flag to check
	 * @exception InvalidParameterException Thrown if the action flag is not 
	 * in the valid range
	 */
	public static void validateActionFlag(int tmpActionFlag) 
		throws InvalidParameterException 
	{
		// The valid values are 0, 1 and 2; for example, -1 or 3 gives InvalidParameter 20.
		if ( tmpActionFlag < 0 || tmpActionFlag > MAX_ACTION_FLAG) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_ACTION_FLAG);
		}
	}

	/**
	 * Validates that actionFlags is not null and that it has one entry 
	 * for each entry in eventList. Also validates each entry for value in
	 * allowed range
	 * @param actionFlags The actionflag list to check
	 * @exception InvalidParameterException Thrown if actionFlags is null or
	 * if its length is not same as eventList, or if any entry is not valid
	 */
	private void validateActionFlagList(int actionFlags[]) 
		throws InvalidParameterException 
	{
		// The length is compared with eventList, which always matches actionFlagList, so the
		// caller's copy loop stays within bounds.
		if (actionFlags == null || actionFlags.length != eventList.length) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_ACTION_FLAG_LIST);
		}

		for (int i=0; i<actionFlags.length; i++) 
		{
			validateActionFlag(actionFlags[i]);
		}
	}

	/**
	 * Validates the data policy types; any value is accepted
	 * @param dataPolicyTypes The data policy types to check
	 */
	public static void validateDataPolTypes(String dataPolicyTypes[]) 
		throws InvalidParameterException 
	{
		// nothing to be done to validate
	}

	/**
	 * Validates that eventList is not null and has length greater than zero
	 * and that each entry is a valid event name
	 * @param eventList The event list to check
	 * @exception InvalidParameter Thrown if the eventList is invalid
	 */
	static void validateEventList(String eventList[]) 
		throws InvalidParameterException 
	{
		// Null is tested before length, so a null array reports 19 instead of failing on
		// dereference.
		if (eventList == null || eventList.length == 0)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_LIST);
		}

		for (int i=0; i<eventList.length; i++)
		{
			validateEventName(eventList[i]);
		}
	}

	/**
	 * Checks the event name to see if it is not null or empty
	 * @param tmpEventName The event name to check
	 * @exception InvalidParameter Thrown if the event name is null or empty
	 */
	public static void validateEventName(String tmpEventName) 
		throws InvalidParameterException 
	{
		// Because of trim, a name made only of spaces is rejected like an empty one.
		if (tmpEventName == null || tmpEventName.trim().length() == 0) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_NAME);
		}
	}

	/**
	 * Checks the event information to see if they are correct
	 * @param tmpEventObjectList List of event objects
	 * @param tmpEventList List of events
	 * @param tmpActionFlagList List of action flags
	 * @param tmpFilterCondnList List of filter condition flags
	 * @exception InvalidParameter Thrown if the event information is invalid
	 */
	private void validateEventObjectData(String tmpEventObjectList[], 
			String tmpEventList[],
			int tmpActionFlagList[],
			int tmpFilterCondnList[]) 
		throws InvalidParameterException 
	{
		// All four nulls are tested first, so a null array reports 1 even when other arrays are
		// also wrong.
		if (tmpEventObjectList == null || tmpEventList == null 
				|| tmpActionFlagList == null || tmpFilterCondnList == null) 
		{
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}
		
		// The object list sets the expected size. For example, 3 objects with 2 events gives
		// InvalidParameter 19, and that is checked before the flag list sizes.
		int numEntries = tmpEventObjectList.length;
		if (numEntries == 0) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_OBJECT_LIST);
		}

		if (tmpEventList.length != numEntries) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_LIST);
		}

		if (tmpActionFlagList.length != numEntries) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_ACTION_FLAG_LIST);
		}

		if (tmpFilterCondnList.length != numEntries) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN_LIST);
		}

		// Entries are checked in index order, and within an entry in this field order, so the
		// first bad value decides the code. With a bad flag at index 0 and an empty name at index
		// 1, 20 is reported.
		for (int i=0; i<numEntries; i++)
		{
			validateEventObjectName(tmpEventObjectList[i]);
			validateEventName(tmpEventList[i]);
			validateActionFlag(tmpActionFlagList[i]);
			validateFilterCondn(tmpFilterCondnList[i]);
		}
	}

	/**
	 * Validates the event object to see if it is not null or zero length
	 * @param tmpEventObjectName The event object to check
	 * @exception InvalidParameter Thrown if the event object is invalid
	 */
	private void validateEventObjectName(String tmpEventObjectName) 
		throws InvalidParameterException 
	{
		// Because of trim, an object name made only of spaces is rejected like an empty one.
		if (tmpEventObjectName == null || tmpEventObjectName.trim().length() == 0) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_OBJECT_NAME);
		}
	}

	/**
	 * Validates that the filter condition flag is in the allowed range
	 * @param tmpFilterCondn The filter condition flag to check
	 * @exception InvalidParameterException Thrown if the filter condition 
	 * flag is not in the valid range
	 */
	public static void validateFilterCondn(int tmpFilterCondn) 
		throws InvalidParameterException 
	{
		// The valid values are 0, 1 and 2; for example, 3 gives InvalidParameter 21.
		if ( tmpFilterCondn < 0 || tmpFilterCondn > MAX_FILTER_CONDN) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN);
		}
	}
	
	/**
	 * Validates that filterCondns is not null and that it has one entry 
	 * for each entry in eventList. Also validates each entry for value in
	 * allowed range
	 * @param filterCondns The filter condition flags to check
	 * @exception InvalidParameterException Thrown if filterCondns is null or
	 * if its length is not same as eventList, or if any entry is not valid
	 */
	private void validateFilterCondnList(int filterCondns[]) 
		throws InvalidParameterException
	{
		// The length is compared with eventList, which always matches filterCondnList, so the
		// caller's copy loop stays within bounds.
		if ( filterCondns == null || filterCondns.length != eventList.length) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN_LIST);
		}

		for (int i=0; i<filterCondns.length; i++) 
		{
			validateFilterCondn(filterCondns[i]);
		}
	}

	/**
	 * Validates that index refers to an entry of eventList
	 * @param index The index to check
	 * @exception InvalidParameterException Thrown if the index is out of range
	 */
	private void validateIndex(int index) throws InvalidParameterException 
	{
		// eventList has the same length as every parallel array, so an index that passes here is
		// valid for all of them.
		if (index < 0 || index >= eventList.length) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_INDEX);
		}
	}
	
	/**
	 * Validates that the service identifier is not null or zero length
	 * @param tmpServiceID The service identifier to check
	 * @exception InvalidParameter Thrown if the serviceID is null or empty
	 */
	public static void validateServiceID(String tmpServiceID) 
		throws InvalidParameterException 
	{
		// Because of trim, an identifier made only of spaces is rejected like an empty one.
		if (tmpServiceID == null || tmpServiceID.trim().length() == 0) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_SERVICE_ID);
		}
	}

	/**
	 * Validates that service version is not null or zero length
	 * @param tmpServiceVersion The service version to check
	 * @exception InvalidParameter Thrown if the version is null or empty
	 */
	public static void validateServiceVersion(String tmpServiceVersion) 
		throws InvalidParameterException 
	{
		// Because of trim, a version made only of spaces is rejected like an empty one.
		if (tmpServiceVersion == null || tmpServiceVersion.trim().length() == 0) 
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_SERVICE_VERSION);
		}
	}

	/**
	 * Validates the transaction object types; any value is accepted
	 * @param tmpTOTypes The array of transaction object types to check
	 */
	public static void validateTOTypes(String tmpTOTypes[]) 
		throws InvalidParameterException 
	{
		// no validations to be done here
	}

}
