/*
 * Carries a failure category number, an error code and an optional message, each set only by the
 * constructor used. Any value a constructor is not given stays 0 or null.
 */
package audit.common;

public class DatabaseException extends Exception
{
	int exceptionNo;
	int errorCodeNo;
	String errorMsg = null;

	public DatabaseException( int exceptionNo )
	{
		this.exceptionNo = exceptionNo;
	}
	
	public DatabaseException( int exceptionNo, int error )
	{
		this.exceptionNo = exceptionNo;
		this.errorCodeNo = error;
	}
	
	public DatabaseException( int exceptionNo, int error, String msg )
	{
		this.exceptionNo = exceptionNo;
		this.errorCodeNo = error;
		this.errorMsg = msg;
	}

	/**
	 * The category number stays 0 with this constructor.
	 */
	public DatabaseException( int error, String msg )
	{
		this.errorCodeNo = error;
		this.errorMsg = msg;
	}

	public int getErrorCode()
	{
		return errorCodeNo;
	}

	public int getExceptionNo()
	{
		return exceptionNo;
	}

	/**
	 * The message is null unless one of the two constructors that take text was used.
	 */
	public String getMessage()
	{
		return errorMsg;
	}
}
