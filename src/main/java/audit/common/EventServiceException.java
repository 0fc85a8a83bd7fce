/*
 * Checked exception that returns the caller-supplied message from getMessage.
 */
package audit.common;

public class EventServiceException extends Exception {
	String message;
	
	public EventServiceException(String msg) {
		message = msg;
	}
	
	public String getMessage() {
		return message;
	}
}
