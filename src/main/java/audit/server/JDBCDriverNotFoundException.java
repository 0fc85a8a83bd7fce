/*
 * Raised by DatabaseManager.initialize when the configured JDBC driver class cannot be loaded.
 */
package audit.server;

import audit.AuditException;

public class JDBCDriverNotFoundException extends AuditException {
}
