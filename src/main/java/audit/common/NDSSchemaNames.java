package audit.common;

/** A container class for NDS schema attribute and class names used by NAAS objects */
public class NDSSchemaNames
{

	// constants for the Novell Directory Service base schema
	public static final String TOP_CLASS							= "Top"	;	// the Top class
	public static final String USER_CLASS							= "User"	;	// the User class
	public static final String LDAP_SERVER_CLASS					= "LDAP Server"	;	// the LDAP Server class
	

	// constants for the NAAS schema
	public static final String AGENT_CLASS							= "naasAgent"	;	// audit client class
	public static final String SERVER_CLASS							= "naasServer"	;	// audit server class
	public static final String POLICY_CLASS							= "naasPolicy";
	public static final String AGENT_POLICY_CLASS					= "naasAgentPolicy"	;	// agent policy class
	public static final String SERVER_POLICY_CLASS					= "naasServerPolicy"	;	// server policy class
	public static final String DATABASE_CLASS						= "naasDatabase"	;			// database class
	public static final String EVENT_POLICY_CLASS					= "naasEventPolicy"	;	// event policy class
	public static final String EVENT_CLASS							= "naasEvent"	;			// event class
	public static final String EVENT_POLICY_TEMPLATE_CLASS			= "naasEventPolicyTemplate"	;	// event policy template class
	public static final String DATA_POLICY_CLASS					= "naasDataPolicy"	;	// data policy class
	public static final String USER_POLICY_CLASS					= "naasUserPolicy"	;	// user policy class
	public static final String SOURCE_POLICY_CLASS					= "naasSourceMachinePolicy"	;	// source policy class
	public static final String TARGET_POLICY_CLASS					= "naasTargetMachinePolicy"	;	// target policy class
	public static final String FILE_POLICY_CLASS					= "naasFilePolicy"	;	// file policy class
	public static final String SEARCH_POLICY_CLASS					= "naasSearchCriteriaPolicy"	;	// search policy class
	public static final String EVENT_SERVICE_POLICY_CLASS			= "naasEventServicePolicy"	;
	public static final String	AUDITOR_DOMAIN_CLASS				= "naasAuditorQueryDomain";	// Audit Auditor query domain

	public static final String	POL_LINK_HOLDER_CLASS				= "naasPolLinkHolder";

	public static final String	AUDITOR_CLASS						= "naasAuditor";	// Audit Auditor

	public static final String	GLOBALLY_AUDITABLE_CLASS			= "naasGloballyAuditable";	// Globally auditable objects	

	// constants for NAAS schema attributes	
	public static final String CN_ATTR							= "CN";			
	public static final String OBJECT_CLASS_ATTR				= "Object Class";	// the Object Class attribute
	public static final String PUB_KEY_ATTR						= "Public Key";
	public static final String PRI_KEY_ATTR						= "Private Key";
	public static final String HOST_ATTR						= "Host Device";
	public static final String	GROUP_MEM_ATTR					= "Group Membership";
	public static final String	NET_ADDR_ATTR					= "Network Address";
	/**
	 * The prefix before the colon is part of the attribute name in the schema.
	 */
	public static final String	TREE_CA_CERT_ATTR				= "NDSPKI:Public Key Certificate";
	public static final String	LDAP_SVR_ATTR					= "LDAP Server";
	public static final String	LDAP_CERT_ATTR					= "LDAP:keyMaterialName";
	
	public static final String TRAIL_ATTR						= "naasTrail";
	public static final String PARTITION_MOD_INFO_ATTR			= "naasPartitionModificationInfo";
	public static final String KMO_ATTR							= "naasKMO";
	public static final String PORT_NO_ATTR						= "naasPortNumber";
	public static final String MOD_COUNTER_ATTR					= "naasModificationCounter";
	public static final String COUNTER_STATUS_ATTR				= "naasCounterWrapStatus";
	public static final String ASSO_OBJS_ATTR					= "naasAssociatedObjects";
	public static final String AG_COMMIT_PERIOD_ATTR			= "naasAgentCommitPeriod";
	public static final String AG_COMMIT_FRAG_SIZE_ATTR			= "naasAgentCommitFragmentSize";
	public static final String AG_COMMIT_COMP_FLAG_ATTR			= "naasAgentCommitCompressionFlag";
	public static final String AG_CACHE_SIZE_ATTR				= "naasAgentCacheSize";
	public static final String AG_CACHE_THRESHOLD_ATTR			= "naasAgentCacheThreshold";
	public static final String SERVERS_LIST_ATTR				= "naasServersList";
	public static final String DB_LINK_ATTR						= "naasDatabaseLink";
	public static final String RECAL_PERIOD_ATTR				= "naasAuditorRightsRecalPeriod";
	public static final String DB_POLLING_PERIOD_ATTR			= "naasDatabasePollingPeriod";
	public static final String AUDITOR_USERNAME_ATTR			= "naasAuditorUsername";
	public static final String	AUDITOR_PASSWD_ATTR				= "naasAuditorPassword";
	public static final String	AGENT_USERNAME_ATTR				= "naasAgentUsername";
	public static final String	AGENT_PASSWD_ATTR				= "naasAgentPassword";
	public static final String	JDBC_DRIVER_ATTR				= "naasJDBCDriverClassname";
	public static final String	DB_URL_ATTR						= "naasDatabaseURL";
	public static final String	PASSWD_MNGR_ATTR				= "naasPasswordManager";
	public static final String	PASSWD_CHG_PERIOD_ATTR			= "naasPasswordChangePeriod";
	public static final String	NEXT_AG_PASSWD_ATTR				= "naasNextAgentPassword";
	public static final String	NEXT_AUD_PASSWD_ATTR			= "naasNextAuditorPassword";

	// added to support events and policies for events
	public static final String SERVICE_ID_ATTR					= "naasServiceIdentifier";
	public static final String SERVICE_VERSION_ATTR				= "naasServiceVersion";
	public static final String APP_DP_TYPES_ATTR				= "naasApplicableDataPolTypes";
	public static final String APP_TO_TYPES_ATTR				= "naasAssociableObjectTypes";
	public static final String EVENT_NAME_ATTR					= "naasEventName";
	public static final String ACTION_FLAG_ATTR					= "naasActionFlag";
	public static final String FILTER_CONDN_ATTR				= "naasFilteringCondition";
	public static final String	EVENT_LIST_ATTR					= "naasEventList";
	/**
	 * This is a base schema name, not one with the naas prefix.
	 */
	public static final String	TEMPLATE_MEMBER_ATTR			= "Member";
	
	// added to support data policies.
	public static final String USER_DATA_ATTR					= "naasUserData";
	public static final String MACHINE_DATA_ATTR				= "naasMachineData";
	public static final String FILE_DATA_ATTR					= "naasFileData";

	// added to support search policies
	public static final String SEARCH_ORDER_ATTR				= "naasSearchOrder";
	public static final String SEARCH_LEVEL_ATTR				= "naasSearchLevel";

	//added to support the event service policy
	public static final String EVENT_SERVERS_ATTR				= "naasEventServersList";
	public static final String EVENT_CHANNEL_ATTR				= "naasEventChannelName";

	// added to support search policies
	public static final String START_DN_ATTR					= "naasStartDN";

	public static final String	STOP_AT_BOUNDARY_ATTR			= "naasStopAtPartitionBoundary";

	public static final String	END_DN_ATTR						= "naasEndDN";

	public static final String	POL_LINK_ATTR					= "naasPolLink";
	public static final String	SEARCH_POL_LINK_ATTR			= "naasSearchPolLink";

	// added to support discovery of event providers
	public static final String	DOMAIN_LIST_ATTR				= "naasDomainList";

	public static final String	PREF_DOMAIN_ATTR				= "naasSelectedDomain";
	
	// added to support the GloballyAuditable class
	public static final String RANDOM_NONCE_ATTR				= "naasRandomNonce" ;

	
	/** Returns an array of class names for all concrete policy classes. */
	public static String[] getAllPolicyClasses()
	{
		// The array length must match the number of entries below; adding a policy class means
		// growing it. POLICY_CLASS is not listed here.
		String[] allPolicyClasses = new String[9] ;
				
		// A new array is built on every call, so callers may change it without affecting later
		// calls.
		allPolicyClasses[0] = NDSSchemaNames.SEARCH_POLICY_CLASS ;
		allPolicyClasses[1] = NDSSchemaNames.EVENT_POLICY_CLASS;
		allPolicyClasses[2] = NDSSchemaNames.USER_POLICY_CLASS ;
		allPolicyClasses[3] = NDSSchemaNames.SOURCE_POLICY_CLASS ;
		allPolicyClasses[4] = NDSSchemaNames.TARGET_POLICY_CLASS ;
		allPolicyClasses[5] = NDSSchemaNames.FILE_POLICY_CLASS ;
		allPolicyClasses[6] = NDSSchemaNames.AGENT_POLICY_CLASS ;
		allPolicyClasses[7] = NDSSchemaNames.SERVER_POLICY_CLASS ;
		allPolicyClasses[8] = NDSSchemaNames.EVENT_SERVICE_POLICY_CLASS ;
		
		return allPolicyClasses ;
		
	} // End getAllPolicyClasses()


	/** Returns an array of class names for all concrete objects
		which can have policies associated with them.  */
	public static String[] getAllPolicyClassesforObjects()
	{
		// Only these three of the nine policy classes are returned here.
		String[] allPolicyClasses = new String[3] ;
				
		allPolicyClasses[0] = NDSSchemaNames.SEARCH_POLICY_CLASS ;
		allPolicyClasses[1] = NDSSchemaNames.AGENT_POLICY_CLASS ;
		allPolicyClasses[2] = NDSSchemaNames.SERVER_POLICY_CLASS ;
		
		return allPolicyClasses ;
		
	} // End getAllPolicyClassesforObjects()


	/** Returns an array of class names for all data policy classes. */
	public static String[] getDataPolicyClasses ()
	{
		// declare and array of Strings to hold the object identifiers
		String[] dataPolicies = new String[ 4 ] ;
	
		// These four are the same classes as entries 2 to 5 of getAllPolicyClasses().
		dataPolicies[ 0 ] = NDSSchemaNames.USER_POLICY_CLASS ;
		dataPolicies[ 1 ] = NDSSchemaNames.SOURCE_POLICY_CLASS ;
		dataPolicies[ 2 ] = NDSSchemaNames.TARGET_POLICY_CLASS ;
		dataPolicies[ 3 ] = NDSSchemaNames.FILE_POLICY_CLASS ;
		
		return dataPolicies;
		
	} // End getDataPolicyClasses()


} // End class NDSSchemaNames
