package audit.client;

/**
  * This class is used for exceptions that occur when committing audit records
  */

class CommitException extends Exception {
    String message;

    /**
     * getMessage returns only this text, because the superclass message is never set.
     */
    CommitException(String message) {
	this.message = message;
    }

    public String getMessage() {
	return message;
    }
}
