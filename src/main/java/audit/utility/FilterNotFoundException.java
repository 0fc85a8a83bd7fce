package audit.utility;

import audit.AuditException;

/**
 * This exception is thrown when a requested filter cannot be found.
 */
public class FilterNotFoundException extends AuditException
{

}
