package audit.server;

class SQLModifier 
{
	final boolean isAccessingTrail(String sqlQuery)
	{
		String s = sqlQuery.toUpperCase();
		int k = s.indexOf("NAASADMN.TRAIL");
        
		if(k < 0)
            return false;
            
		return true;
	}        

	public static void main(String[] args) throws Exception
	{
		if (args.length < 2)
		{
			System.out.println("Enter an SQL Query at the command line");
			return;
		}
		System.out.println("args[0]: " + args[0]+ " args[1]: " + args[1]);
		
		SQLModifier s = new SQLModifier();
		String s1 = args[0];
	
		if(s.isAccessingTrail(s1))
			System.out.println("-> The query is accessing the trail");
		else
			System.out.println("-> The query is not accessing the trail");
				
		s1 = s.modifyQuery(s1, args[1]);
		System.out.println("Modified Query is ->");
		System.out.println(s1);
	}                 

    final String modifyQuery(String sqlQuery, String auditorName)
    {
		String checkForTO = null;

		checkForTO = new StringBuffer("TO_NAME IN (SELECT TONAME from " +
			                          "NAASADMN.TOTABLE WHERE AUDITOR = '").append(auditorName).append("')").toString();


        String modQuery = "SELECT TRAIL.* FROM NAASADMN.TRAIL, NAASADMN.TOTABLE ";
		String toCheck = new StringBuffer("(TONAME = TO_NAME AND AUDITOR = '").append(auditorName).append("')").toString(); 

        String query = sqlQuery;
        String s = query.toUpperCase();
        int k = s.indexOf("WHERE");
		
		if (k < 0)
		{
			StringBuffer modifiedQuery = new StringBuffer(modQuery);
			modifiedQuery.append(" WHERE ").append(toCheck);
			return modifiedQuery.toString();
		}
        String s1 = query.substring(k + 5, s.length());
		
		StringBuffer modifiedQuery = new StringBuffer(modQuery);
		modifiedQuery.append(" WHERE ((").append(s1).append(") AND ").append(toCheck).append(")");
		return modifiedQuery.toString();
    }
}
