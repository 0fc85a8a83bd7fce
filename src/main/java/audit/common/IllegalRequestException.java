/*
 * Exception carrying an integer code for a request that cannot be carried out, such as deleting
 * every value of a list.
 */
package audit.common;

import audit.AuditException;

public class IllegalRequestException extends AuditException
{
	/**
	 * Codes 1 to 13; EventServicePolicy raises CANNOT_DELETE_ALL_VALUES when a delete would empty
	 * its servers list, after restoring the old list.
	 */
	public final static int NOT_INITIALIZED = 1;
	public final static int PARAMETER_NOT_NDS_OBJECT = 2;
	public final static int PARAMETER_NOT_NAAS_OBJECT = 3;
	public final static int PARAMETER_NOT_POLICY = 4;
	public final static int POLICY_NOT_EXISTING_IN_NDS = 5;
	public final static int OBJECT_NOT_EXISTING_IN_NDS = 6;
	public final static int OBJECT_ALREADY_EXISTS_IN_NDS = 7; 
	public final static int CANNOT_DELETE_ALL_VALUES = 8;
	public final static int POLICY_TYPE_ALREADY_ASSOCIATED = 9;
	public final static int PARAMETER_NOT_NAAS_SERVER = 10;
	public final static int PARAMETER_NOT_AUDITOR = 11;
	public final static int PARAMETER_ALREADY_AUDITOR = 12;
	public final static int PARAMETER_NOT_LDAP_SERVER = 13;
	
	private int code;

	/**
	 *  Constructs a new IllegalRequestException object.
	 *  @param errorCode	The error code.
	 */
	public IllegalRequestException(int errorCode)
	{
		// The code is stored as given and is not checked against the constants above.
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
