package audit.utility;

import audit.AuditException;

/**
* The exception class to indicate that the audit driver is not installed
*/

public class AuditJDBCDriverNotFoundException extends AuditException {
	
	/**
	 * Thrown by AuditUtility.loadJDBCDriver when the audit driver class cannot be loaded.
	 */
	public AuditJDBCDriverNotFoundException() {}
}
