package audit.utility;

import java.util.Hashtable;

/**
 * Process-wide lookup tables for audit record fields. They are built once in the constructor and
 * only read afterwards, and every accessor is synchronized on the single instance.
 */
class FilterInformation
{
	// Singleton class, instance is held here
	private static FilterInformation instance = null;
    
    // Strings defining each of the field names of an audit record
    static final String VERSION_FIELD = "VERSION";
    static final String SERVICE_ID_FIELD = "SERVICE_ID";
    static final String SERVICE_VERSION_FIELD = "SERVICE_VERSION";
    static final String EVENT_ID_FIELD = "EVENT_ID";
    static final String EVENT_NAME_FIELD = "EVENT_NAME";
    static final String TIMESTAMP_FIELD = "TIMESTAMP";
    static final String TO_NAME_FIELD = "TO_NAME";
    static final String USER_NAME_FIELD = "USER_NAME";
    static final String SOURCE_IP_FIELD = "SOURCE_IP";
    static final String TARGET_IP_FIELD = "TARGET_IP";
    static final String ACTION_TAKEN_FIELD = "ACTION_TAKEN";
    static final String PROCESS_ID_FIELD = "PROCESS_ID";
    static final String DATA_FIELD = "DATA";
    static final String SUCCESS_CODE_FIELD = "SUCCESS_CODE";
    
	/**
	 * Keys are ReportFilter type constants. No value may be DATA_FIELD, because isBasicFilterType
	 * treats that result as "not found".
	 */
	private Hashtable basicFilterTypeToFieldNameMapping = null;
	private Hashtable policyTypeToFieldNameMapping = null;
	private Hashtable fieldNameToDataTypeMapping = null;
	
	/**
	 * Initialize the mappings
	 */
	private FilterInformation()
	{
		// Initialize the mapping between basic filter types and field names
		basicFilterTypeToFieldNameMapping = new Hashtable();	
		basicFilterTypeToFieldNameMapping.put(ReportFilter.USER_DATA_FILTER_TYPE, USER_NAME_FIELD);
        basicFilterTypeToFieldNameMapping.put(ReportFilter.SOURCE_DATA_FILTER_TYPE, SOURCE_IP_FIELD);
        basicFilterTypeToFieldNameMapping.put(ReportFilter.TARGET_DATA_FILTER_TYPE, TARGET_IP_FIELD);
        basicFilterTypeToFieldNameMapping.put(ReportFilter.ACTION_DATA_FILTER_TYPE, ACTION_TAKEN_FIELD);
        basicFilterTypeToFieldNameMapping.put(ReportFilter.SUCCESS_DATA_FILTER_TYPE, SUCCESS_CODE_FIELD);
        basicFilterTypeToFieldNameMapping.put(ReportFilter.EVENT_FILTER_TYPE, EVENT_NAME_FIELD);
        
		// Initialize the mapping between policy types and field names
		policyTypeToFieldNameMapping = new Hashtable();	
		policyTypeToFieldNameMapping.put("naasUserPolicy", USER_NAME_FIELD);
        policyTypeToFieldNameMapping.put("naasSourceMachinePolicy", SOURCE_IP_FIELD);
        policyTypeToFieldNameMapping.put("naasTargetMachinePolicy", TARGET_IP_FIELD);
        
		// Initialize the mapping between field names and data types
		fieldNameToDataTypeMapping = new Hashtable();
		fieldNameToDataTypeMapping.put(VERSION_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(SERVICE_ID_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(SERVICE_VERSION_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(EVENT_ID_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(EVENT_NAME_FIELD, "String");
        fieldNameToDataTypeMapping.put(TIMESTAMP_FIELD, "String");
        fieldNameToDataTypeMapping.put(TO_NAME_FIELD, "String");
        fieldNameToDataTypeMapping.put(USER_NAME_FIELD, "String");
        fieldNameToDataTypeMapping.put(SOURCE_IP_FIELD, "String");
        fieldNameToDataTypeMapping.put(TARGET_IP_FIELD, "String");
        fieldNameToDataTypeMapping.put(ACTION_TAKEN_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(PROCESS_ID_FIELD, "Integer");
        fieldNameToDataTypeMapping.put(DATA_FIELD, "Binary");
        fieldNameToDataTypeMapping.put(SUCCESS_CODE_FIELD, "Integer");
	}
		
	/**
	 * Returns fields filterable by basic filters.
	 */
	synchronized String[] getAllFilterableFieldNames()
	{		
        // Must list the values of basicFilterTypeToFieldNameMapping except EVENT_NAME_FIELD, so
        // keep the length in step when fields are added. A new array is built on each call, so
        // callers may change it.
        String[] names = new String[5];
        names[0] = USER_NAME_FIELD;
        names[1] = SOURCE_IP_FIELD;
        names[2] = TARGET_IP_FIELD;
        names[3] = ACTION_TAKEN_FIELD;
        names[4] = SUCCESS_CODE_FIELD;
        
		return names;
	}
	
	synchronized String getDataTypeForFieldName(String fieldName)
	{
		// Returns null for an unknown field name; Hashtable throws NullPointerException for a null
		// one.
		return (String)fieldNameToDataTypeMapping.get(fieldName);
	}
	
	/**
	 * Returns the field name corresponding to the input basic filter type i.e. returns the field name which is associated to the input filter type.
	 * The DATA_FIELD is returned if the input filter type is not found.
	 */
	synchronized String getFieldNameForFilterType(String filterType)
	{
		// A null filterType throws NullPointerException from Hashtable.get rather than falling
		// back to DATA_FIELD.
		String fieldName = (String)basicFilterTypeToFieldNameMapping.get(filterType);
		
		if (fieldName == null)
		{
			return DATA_FIELD;
		}
		else
		{
			return fieldName;
		}
	}
    
	/**
	 * Returns the field name corresponding to the policy type supplied. 
	 */
	synchronized String getFieldNameForPolicyType(String policyType)
	{
        // Null when the policy type is not one of the three keys set in the constructor.
        return (String)policyTypeToFieldNameMapping.get(policyType);
	}
	
	static synchronized FilterInformation getInstance()
	{
		// Because this method is static and synchronized, concurrent first calls build only one
		// instance.
		if (instance == null)
		{
			instance = new FilterInformation();
		}
		
		return instance;
	}
    
	/***
	 * Returns true if the input filter type corresponds to a basic filter type, false otherwise.
	 */	
	synchronized boolean isBasicFilterType(String filterType)
	{
		String fieldName = getFieldNameForFilterType(filterType);
		
		// For example "event" maps to EVENT_NAME_FIELD and counts as basic, while "set" or
		// "data:foo" falls back to DATA_FIELD and does not.
		if (fieldName.equals(DATA_FIELD))
		{
			return false;
		}
		else
		{
			return true;
		}
	}   
}
