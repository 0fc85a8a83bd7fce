/*
 * Exception carrying an integer code naming which argument was rejected; callers read it back
 * through getErrorCode.
 */
package audit.common;

import audit.AuditException;

public class InvalidParameterException extends AuditException
{
	public final static int NULL_PARAMETER = 1;
	public final static int OBJECT_WITH_GIVEN_FQDN_EXISTS = 2;
	public final static int OBJECT_NOT_AUDIT_SERVER = 3;
	/**
	 * FQDN raises this when the trimmed name is longer than MAX_FQDN_LENGTH (256), and
	 * NULL_PARAMETER for a null string.
	 */
	public final static int FQDN_LENGTH_EXCEEDED = 4;
	public final static int INVALID_FQDN = 5;

	/**
	 * This code is 100 while all the others run without gaps from 1 to 43, so any range check over
	 * the codes must treat it separately.
	 */
	public final static int INVALID_OBJECT_ENTRY = 100;
	public final static int INVALID_SEARCH_ORDER = 6;
	public final static int INVALID_SEARCH_LEVEL = 7;
	public final static int INVALID_COMMIT_PERIOD = 8;
	public final static int INVALID_FRAGMENT_SIZE = 9;
	public final static int INVALID_THRESHOLD_VALUE = 10;
	public final static int INVALID_CACHE_SIZE = 11;
	/**
	 * EventServicePolicy's validators raise INVALID_SERVERS_LIST for a null or zero-length servers
	 * array and INVALID_CHANNEL_NAME for a null or empty channel name.
	 */
	public final static int INVALID_SERVERS_LIST = 12;
	public final static int INVALID_RECAL_PERIOD = 13;
	public final static int INVALID_POLLING_PERIOD = 14;
	public final static int INVALID_DB_LINK = 15;
	public final static int INVALID_CHANNEL_NAME = 16;
    public static final int INVALID_SERVICE_ID = 17;
    public static final int INVALID_SERVICE_VERSION = 18;
    public static final int INVALID_EVENT_LIST = 19;
    public static final int INVALID_ACTION_FLAG = 20;
    public static final int INVALID_FILTER_CONDN = 21;
	public final static int INVALID_INDEX = 22;
	public final static int INVALID_EVENT_OBJECT_NAME = 23;
	public final static int INVALID_EVENT_NAME = 24;
	public final static int INVALID_EVENT_OBJECT_LIST = 25;
	public final static int INVALID_ACTION_FLAG_LIST = 26;
	public final static int INVALID_FILTER_CONDN_LIST = 27;
	public final static int INVALID_TEMPLATE_FQDN = 28;
	public final static int INVALID_DATA_VALUE = 29;
	public final static int INVALID_DRIVER_NAME = 30;
	public final static int INVALID_DATABASE_URL = 31;
	public final static int INVALID_AUDITOR_USERNAME = 32;
	public final static int INVALID_AGENT_USERNAME = 33;
	public final static int INVALID_PASSWD_CHG_PERIOD = 34;
	public final static int INVALID_START_DNS = 35;
	public final static int INVALID_DOMAIN_DEPTH = 36;
	public final static int INVALID_DOMAIN_LIST = 37;
	public final static int INVALID_SELECTED_DOMAIN = 38;
	public final static int INVALID_DATATYPE = 39;
	public final static int INVALID_FILTER_NAME = 40;
	public final static int INVALID_FILTER_TYPE = 41;
	public final static int INVALID_SYNTAX = 42;
	public static final int DUPLICATE_FILTER_NAME = 43;

	private int code;

	/**
	 *  Constructs a new InvalidParameterException object.
	 *  @param errorCode	The error code.
	 */
	public InvalidParameterException(int errorCode)
	{
		// Any int is accepted; the constructor does not check it against the defined codes.
		code = errorCode;
	}

	/**
	 * Returns the error code.
	 * @return The error code.
	 */
	public int getErrorCode() {
		return code;
	} 
}
