/*
 * Exception carrying a numeric error code and a message; the message-only constructor leaves the
 * code at 0, and getMessage returns the stored message.
 */
package audit.common;

public class ServerDownException extends Exception
{
	String message=null;
	int code = 0x0;

	public ServerDownException(int code, String message)
	{
		this.code = code;
		this.message = message;
	}

	public ServerDownException(String message)
	{
		this.message = new String(message);
	}

	public int getErrorCode()
	{
		return code;
	}

	public String getErrorMessage()
	{
		return message;
	}

	public String getMessage()
	{
		return message;
	}	
}
