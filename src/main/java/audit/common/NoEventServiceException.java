package audit.common;

/**
 * This class should be thrown when attempt is made to associate/dissociate
 * an event policy IF the event service has not yet been applied to that object. 
 * Cf. EventServiceException.
 *
 * @see EventServiceException
 *
 */
public class NoEventServiceException extends Exception
{
	/**
	 * The message is kept here rather than passed to Exception, so only getMessage() returns it. A
	 * null msg gives a null message.
	 */
	String message;

	public NoEventServiceException(String msg)
	{
		message = msg;
	}

	public String getMessage()
	{
		return message;
	}
	
}
