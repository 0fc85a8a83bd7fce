/*
 * Shared interface constants: the positive values 1 to 7 identify request or event kinds, and -1
 * to -4 identify error results.
 */
package audit.common;

public interface EventInterface 
{
	final static int AUDIT_CLIENT = 1;
	final static int UTILITY_QUERY = 2; 
	final static int AUDITOR_UPDATE = 3;
	final static int FILTER_QUERY = 4;
	final static int REAL_TIME_DATA = 5;
	final static int FORCE_RECAL = 6;
	final static int RS_UPDATE = 7;
	final static int INVALID_QUERY_ERROR = -1;
	final static int DATABASE_ERROR = -2;
	final static int DATA_CORRUPTED_ERROR = -3;
	final static int NULL_RECORDS_ERROR = -4; 
	
}
