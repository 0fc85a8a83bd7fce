package audit.server;

import audit.AuditException;

/**
 * This exception is raised when audit records could not be written.
 * It carries a value describing the failure.
 */
public class WriteFailedException extends AuditException {

	private int value=0;

	/**
	 * Stored as given, and returned unchanged by getValue.
	 */
	WriteFailedException(int i){
		value=i;
	}

	public int getValue(){
		return value;
	}
}
