/*
 * Rewrites an auditor's query so it always selects TRAIL.* from NAASADMN.TRAIL joined with
 * NAASADMN.TOTABLE, keeping only rows whose TO_NAME is listed for that auditor. modifyQuery finds
 * the top-level WHERE with findKeyword, takes its condition up to a top-level GROUP or ORDER, ANDs
 * it with the auditor filter and appends the rest of the query; the original select list and FROM
 * clause are dropped. isAccessingTrail is a case-insensitive substring test, and main runs both
 * methods on command-line arguments.
 */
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
        // Positions are found in the uppercased copy but used to cut the original query, so the
        // kept condition and tail keep their case.
        int k = findKeyword(s, "WHERE", 0);
		
		if (k < 0)
		{
			StringBuffer modifiedQuery = new StringBuffer(modQuery);
			modifiedQuery.append(" WHERE ").append(toCheck);
			return modifiedQuery.toString();
		}
        int end = s.length();
        // Searching from k + 5 skips past WHERE itself; for "... WHERE A = 1 ORDER BY B", end
        // lands on ORDER and s1 is " A = 1 ".
        int g = findKeyword(s, "GROUP", k + 5);
        int o = findKeyword(s, "ORDER", k + 5);
        if (g >= 0)
            end = g;
        if (o >= 0 && o < end)
            end = o;
        String s1 = query.substring(k + 5, end);
		
		StringBuffer modifiedQuery = new StringBuffer(modQuery);
		modifiedQuery.append(" WHERE ((").append(s1).append(") AND ").append(toCheck).append(")");
		modifiedQuery.append(" ").append(query.substring(end));
		return modifiedQuery.toString();
    }

    private static int findKeyword(String upper, String word, int from)
    {
        int depth = 0;
        boolean quoted = false;
        // Quotes toggle a flag and parentheses track depth, so a keyword inside a string literal
        // or a subquery is ignored; a match also needs a non-identifier character or the string
        // edge on both sides.
        for (int i = from; i < upper.length(); i++)
        {
            char c = upper.charAt(i);
            if (c == '\'')
                quoted = !quoted;
            else if (quoted)
                continue;
            else if (c == '(')
                depth++;
            else if (c == ')')
                depth--;
            else if (depth == 0 && upper.startsWith(word, i)
                     && (i == 0 || !isWordChar(upper.charAt(i - 1)))
                     && (i + word.length() >= upper.length() || !isWordChar(upper.charAt(i + word.length()))))
                return i;
        }
        return -1;
    }

    /**
     * Letters, digits and underscore count as identifier characters, so "WHEREAS" or "MY_WHERE" do
     * not match WHERE.
     */
    private static boolean isWordChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '_';
    }
}
