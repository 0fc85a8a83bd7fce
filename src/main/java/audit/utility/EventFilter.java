package audit.utility;

import audit.common.EventPolicyTemplate;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NDSManager;

import java.util.Vector;

public class EventFilter extends ReportFilter {
	
	private FQDN	 templateName 	     = null;
	/**
	 * events and filterCondns are parallel: index i of each belongs to the same event, and every
	 * add, remove or restore touches both.
	 */
	private Vector   events				 = new Vector(20, 20);
	private Vector   filterCondns 		 = new Vector(20, 20);
	private String[] filterableFieldNames = null;
	private String[] applicableTOTypes 	 = null;
	
	//constants
	private static final int MIN_FILTER_CONDN = 0;
	/**
	 * Valid conditions are 0 to 2, inclusive.
	 */
	private static final int MAX_FILTER_CONDN = 2;
	
	/**
	 * Constructs a <code>EventFilter</code> object with the specified
	 * filterName, event policy template and event-filtercondn pairs.
	 *
	 * @param filterName The name for the new <code>EventFilter</code> instance.
	 *
	 * @param template The <code>FQDN</code> of the corresponding event template.
	 *
	 * @param events The initial set of events to be associated with the 
	 * <code>EventFilter</code>.
	 *
	 * @param filterCondns	The filter conditions to be associated with the
	 * set of events.
	 *
	 * @exception InvalidParameterException Thrown when any of the arguments
	 * are invalid.
     * 
	 * @exception NDSException
	 *
	 * @exception IllegalRequestException
	 * 
	 */
	public EventFilter(String	filterName,
					   FQDN		template,
					   String[] events, 
					   int[]	filterCondns)
					   		throws	InvalidParameterException,
                                    IllegalRequestException,
                                    NDSException {
						
		super(filterName, "event");
							
		// A null template is rejected with 28 before it is copied or read from NDS.
		validateTemplateFQDN(template);
		this.templateName = new FQDN(template);
        
		// Construct the applicableTOTypes and filterablefiledNames from the 
		// EventPolicyTemplate
 		EventPolicyTemplate templateObj = EventPolicyTemplate.readFromNDS(
 						NDSManager.getInstance().getOE(template));            
        // May be null, which isApplicableTo treats as applicable to every type.
        this.applicableTOTypes = templateObj.getAssociableObjectTypes();
        
		this.filterableFieldNames = extractFilterableFieldNames(
        				templateObj.getApplicableDataPolicyTypes());
        
		// Events are added last, after the template has been read, so an invalid event list makes
		// the constructor throw.
		addEvents(events, filterCondns);
	}
	
	/**
	 * @param events The new events to be added to the filter.
	 *
	 * @param filterCondns	The filter conditions to be associated with the new filters.
	 *
	 * @exception InvalidParameterException Thrown if any of the passed in events or 
	 * filterCondns are invalid.
	 */
	public synchronized void addEvents(String[] events, int[] filterCondns)
		throws InvalidParameterException {
		
		// Null events is a no-op and leaves isModified unchanged. Null or mismatched conditions
		// are rejected with 27.
		if(events == null)
			return;
			
		if(filterCondns == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN_LIST);
		
		if(events.length != filterCondns.length)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN_LIST);

		// valid the filter conditions
		for(int i=0; i<filterCondns.length; i++)
			validateFilterCondn(filterCondns[i]);

		// All conditions were validated before this point, so a bad condition leaves both lists
		// unchanged.
		boolean contains;
		
		//add the events if they are not already in the filter
		for(int i=0; i<events.length; i++) {
			// An event already present keeps its original condition and the new one is discarded.
			// For example, with "X"→1, adding {"X"},{2} keeps 1.
			contains = false;
			
			for(int j=0; j<this.events.size(); j++)
				if(((String)(this.events.elementAt(j))).equals(events[i])) {
					contains = true;
					break;
				}
			
			
			if(!contains) {
                this.events.addElement(events[i]);
                this.filterCondns.addElement(new Integer(filterCondns[i]));
			}
		}

		// Set after every accepted call, even when every event was already present.
		isModified = true;
	}

	/**
	 * @param events The events to be deleted from the filter.
	 */
	 	
	public synchronized void deleteEvents(String[] events) {
		if(events != null) {
			for(int i=0; i<events.length; i++) {
				int index = this.events.indexOf(events[i]);
				
				if (index >= 0) {
					this.events.removeElementAt(index);
					// Removed at the same index to keep both lists aligned.
					this.filterCondns.removeElementAt(index);
					isModified = true;
				}
			}
		}
	}
	
	/**
	 * From the applicable dataPolicyTypes get the corresponding field names, by querying
	 * the "FilterInformation" object.
	 */
	private String[] extractFilterableFieldNames(String[] applicableDataPolicyTypes){
		
		if(applicableDataPolicyTypes == null)
			return null;
			
	  	FilterInformation fi = FilterInformation.getInstance();
	  	
        // Same length and order as the policy types passed in.
        String[] filterableFieldNames = new String[applicableDataPolicyTypes.length];
		for(int k = 0; k<applicableDataPolicyTypes.length; k++)
			filterableFieldNames[k] = fi.getFieldNameForPolicyType(applicableDataPolicyTypes[k]);
		
		return filterableFieldNames;
	}

	/**
	 * @return The list of object types for to which this filter can be applied.
	 */	
	public String[] getApplicableObjectTypes() {
		if(applicableTOTypes == null)
			return null;

		// A copy is returned, so callers cannot change the stored array.
		String[] types = new String[applicableTOTypes.length];
		for(int i=0; i<applicableTOTypes.length; i++)
			types[i] = applicableTOTypes[i];
		
		return types;
	}

	/**
	 * @return The <code>FQDN</code> of the associated event policy template.
	 */	
	public FQDN getCorrespondingEventPolicyTemplate() {
		return new FQDN(templateName);
	}

	/**
	 * @return The list of events associated with this filter.
	 */	
	public String[] getEvents() {	
		// An empty filter returns null, not an empty array.
		if(events.isEmpty())
			return null;
		
		String[] theEvents = new String[events.size()];
		
		for(int i=0; i<events.size(); i++)
			theEvents[i] = (String)(events.elementAt(i));

		return theEvents;
	}	
	
	public int[] getFilterCondns() {
		// An empty filter returns null, not an empty array.
		if(filterCondns.isEmpty())
			return null;
				
		int[] theFilterCondns = new int[filterCondns.size()];	
		
		for(int i=0; i<filterCondns.size(); i++)
			theFilterCondns[i] = ((Integer)(filterCondns.elementAt(i))).intValue();

		return theFilterCondns;
	}
	
	/**
	 * @return The list of filterable field names for this filter.
	 */	
	public String[] getFilterableFieldNames() {
	    if (filterableFieldNames == null)
	        return null;
	        
		// A copy is returned, so callers cannot change the stored array.
		String[] fieldNames = new String[filterableFieldNames.length];
		for(int i=0; i<filterableFieldNames.length; i++)
			fieldNames[i] = filterableFieldNames[i];
		
		return fieldNames;
	}

	/**
	 * Indicates if this filter can be applied to the given object type.
	 *
	 * @param objectType object type
	 *
	 */
	public boolean isApplicableTo(String objectType) {
		if(objectType == null)
			return false;
		
		// With no type list, any non-null object type matches.
		if (applicableTOTypes == null)
			return true;
			
		for(int i=0; i<applicableTOTypes.length; i++)
			if(applicableTOTypes[i].equals(objectType))
				return true;
		
		return false;
	}

	/**
	 * @param events The new events for the filter which will replace the 
	 * old values.
	 *
	 * @param filterCondns	The filter condition for the new events.
	 *
	 * @exception InvalidParameterException Thrown when one or more of the passed in
	 * new events or filterCondns are invalid. 
	 */
	public synchronized void setEvents(String[] events, int[] filterCondns)
		throws InvalidParameterException {
		
		// Both lists are snapshot before clearing, so a rejected call restores them together.
		Vector originalEvents = (Vector)(this.events.clone());
		Vector originalFilterCondns = (Vector)(this.filterCondns.clone());
		
		this.events.removeAllElements();
		this.filterCondns.removeAllElements();

        try {
            addEvents(events, filterCondns);
            if (!this.events.equals(originalEvents))
                isModified = true;
        }
        catch(InvalidParameterException ipe) {
            // Both references are restored, keeping the lists aligned.
            this.events = originalEvents;
            this.filterCondns = originalFilterCondns;
            throw ipe;
        }
    }
        
    /**
     * Set the filterCondn for single event that is already associated 
     * with this filter.
         *
         * @param event the name of the event for which the filterCondn
         * needs to be set.
         * @param filterCondn The filter condition for the event
         *
         * @exception InvalidParameterException Thrown when the passed
         * in filterCondn is invalid or the specified event is incorrect or 
         * if no such event exists in this filter
         */
    public synchronized void setFilterCondn(String event, int filterCondn)
      throws InvalidParameterException {   
      if(event != null) {
          // The condition is checked first, so an out-of-range value raises 21 even for an unknown
          // event. An unknown or null event raises 24.
          validateFilterCondn(filterCondn);				
          int index = events.indexOf(event);
          if (index >= 0) {
              filterCondns.setElementAt(new Integer(filterCondn), index);
              isModified = true;
              return;
          }
          else
              throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_NAME);
      }
      else
        throw new InvalidParameterException(InvalidParameterException.INVALID_EVENT_NAME);
      }
         
      /**
       * Validates if the passed in value is a valid value for the
       * event filter condition.
       */
      private void validateFilterCondn(int filterCondn)
                                throws InvalidParameterException {
		
		// For example, -1 or 3 are rejected.
		if(filterCondn < MIN_FILTER_CONDN || filterCondn > MAX_FILTER_CONDN)
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_CONDN);
	}
		
	/**
	 * From the passed parameter, checks if it is a valid event policy template fqdn.
	 */	
	private void validateTemplateFQDN(FQDN template)
		throws InvalidParameterException {
			
		if (template == null)
			throw new InvalidParameterException(InvalidParameterException.INVALID_TEMPLATE_FQDN);
	}
}
