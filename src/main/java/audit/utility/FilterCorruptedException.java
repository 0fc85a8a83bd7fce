package audit.utility;

import audit.AuditException;

/**
 * The exception class to indicate if the filter parameters while executing it
 * has been tampered in the NDS data store.
 */

public class FilterCorruptedException extends AuditException {
	
	/**
	 * Carries no message; BasicReportGenerator declares it on its filter-based report calls.
	 */
	public FilterCorruptedException() {}
}
