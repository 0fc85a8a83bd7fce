/*
 * Checked exception that stores its own copy of the message and returns it from getMessage.
 */
package audit.client;

public class NotEnoughRightsException extends Exception {
    String message;

    public NotEnoughRightsException(String message) {
	this.message = new String(message);
    }

    public String getMessage() {
	return message;
    }
}
