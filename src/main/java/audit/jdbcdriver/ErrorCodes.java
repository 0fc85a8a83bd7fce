/*
 * Holds the integer codes, numbered 1 through 16 with no gaps, that the JDBC driver uses to
 * identify the kind of failure behind an exception it raises.
 */
package audit.jdbcdriver;

/**
 * This class contains the error codes for exceptions arising
 * from the JDBC driver.
 */
public class ErrorCodes
{
	public static final int METHOD_NOT_IMPLEMENTED     =1;
	public static final int INVALID_URL                =2;
	public static final int NDS_ERROR                  =3;
	public static final int AUTHENTICATION_FAILED      =4;
	public static final int IO_ERROR                   =5;
	public static final int INVALID_PARAMETER = 6;
	public static final int SERVER_DOWN = 7;
	public static final int DATABASE_ERROR = 8;
	public static final int INSUFFICIENT_RIGHTS = 9;
	public static final int INVALID_INDEX = 10;
	public static final int ALL_PARAMETERS_NOT_SET = 11;
	public static final int CURRENT_ROW_INVALID = 12;
	public static final int ILLEGAL_DATATYPE_REQUESTED = 13;
	public static final int INVALID_COLUMN = 14;
	public static final int NOT_INITIALIZED = 15;
	public static final int ILLEGAL_REQUEST = 16;
}
