/*
 * Lazily built singleton that maps NDS object class names to the fully qualified names of their
 * populator classes. It covers all nine names from NDSSchemaNames.getAllPolicyClasses() plus the
 * event policy template, database and auditor query domain classes. getPopulator only looks names
 * up, so the table is filled once in the constructor and never changes afterwards.
 */
package audit.common;

import java.util.Hashtable;

class PolicyToPopulatorMapping 
{
	private static PolicyToPopulatorMapping instance = null ;
	private Hashtable mapping = null ;
	
	/**
	 * Synchronized so that concurrent first callers cannot each build their own instance.
	 */
	static synchronized PolicyToPopulatorMapping getInstance()	{
		
		if ( PolicyToPopulatorMapping.instance == null )	{
			
			PolicyToPopulatorMapping.instance = new PolicyToPopulatorMapping() ;
		}
		
		return PolicyToPopulatorMapping.instance ;
	}
	
	//private constructor
	private PolicyToPopulatorMapping()
	{
		mapping = new Hashtable() ;

		mapping.put( NDSSchemaNames.SEARCH_POLICY_CLASS, "audit.common.SearchPolicyPopulator" ) ;
		mapping.put( NDSSchemaNames.AGENT_POLICY_CLASS, "audit.common.AuditClientPolicyPopulator" ) ;
		mapping.put( NDSSchemaNames.SERVER_POLICY_CLASS, "audit.common.ServerPolicyPopulator" ) ;
		
		mapping.put( NDSSchemaNames.USER_POLICY_CLASS, "audit.common.UserPolicyPopulator" ) ;
		mapping.put( NDSSchemaNames.SOURCE_POLICY_CLASS, "audit.common.SourcePolicyPopulator" ) ;
		mapping.put( NDSSchemaNames.TARGET_POLICY_CLASS, "audit.common.TargetPolicyPopulator" ) ;
	
	    mapping.put( NDSSchemaNames.FILE_POLICY_CLASS, "audit.common.FilePolicyPopulator" ) ;

		// Event Policy
	    mapping.put( NDSSchemaNames.EVENT_POLICY_CLASS, "audit.common.EventPolicyPopulator" ) ;	

		// event service policy starts here
	    mapping.put( NDSSchemaNames.EVENT_SERVICE_POLICY_CLASS, "audit.common.EventServicePolicyPopulator" ) ;	
		// event service policy stops here

		//The event policy template class
		mapping.put( NDSSchemaNames.EVENT_POLICY_TEMPLATE_CLASS, "audit.common.TemplateObjectPopulator" ) ;

		//database
		mapping.put( NDSSchemaNames.DATABASE_CLASS, "audit.common.DatabaseObjectPopulator" ) ;
		//auditor query domain
		mapping.put( NDSSchemaNames.AUDITOR_DOMAIN_CLASS, "audit.common.DomainObjectPopulator" ) ;
	} // End constructor
	
	/**
	 * Returns null for a class with no entry; for example "naasAgent" is unmapped, so it yields
	 * null, while "naasSearchCriteriaPolicy" yields "audit.common.SearchPolicyPopulator".
	 */
	String getPopulator(String pClass)	{
		
		String ans = (String) mapping.get( pClass ) ;
		return ans;
	}
}
