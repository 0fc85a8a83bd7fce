/*
 * Exception holding a copy of its message string, which getMessage returns.
 */
package audit.client;

public class ServerDownException extends Exception
{
	String		message;

	public ServerDownException(String message)
	{
		super();
		this.message = new String(message);
	}

	public String getMessage()
	{
		return message;
	}
}
