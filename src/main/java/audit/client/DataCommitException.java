package audit.client;

/**
 * This class is used for exceptions that occur when committing audit records
 */

public class DataCommitException extends Exception {
    String message;

    public DataCommitException(String message) {
	// A null message throws NullPointerException here.
	this.message = new String(message);
    }

    public String getMessage() {
	return message;
    }
}
