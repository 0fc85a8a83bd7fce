package audit.utility;

import audit.AuditException;

/**
* Exception raised while performing operations relating to a audit server
* when the server is not specified.
*/

public class AuditServerNotSpecifiedException extends AuditException {
	
	/**
	 * Carries no message or cause; the exception type alone signals the condition.
	 */
	public AuditServerNotSpecifiedException() {}
}
