/*
 * Defines seven negative int constants, -1 through -7, each naming a kind of database failure for
 * callers to compare against.
 */
package audit.common;

public interface DatabaseErrors
{
	public static final int SQL_EXCEPTION = -1;
	public static final int RIGHTS_EXCEPTION = -2;
	public static final int JDBC_EXCEPTION = -3;
	public static final int CONFIG_EXCEPTION = -4;
	public static final int WRITE_EXCEPTION = -5;
	public static final int ENCRYPTOR_EXCEPTION = -6;
    public static final int ILLEGAL_REQUEST = -7;
}
