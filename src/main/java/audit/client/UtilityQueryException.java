/*
 * Exception holding a copy of its message string, which getMessage returns.
 */
package audit.client;

public class UtilityQueryException extends Exception
{
	String message;

	public UtilityQueryException(String message)
	{
		super();
		this.message = new String(message);
	}

	public String getMessage()
	{
		return message;
	}
}
