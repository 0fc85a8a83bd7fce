/*
 * Thrown by AccessController.addAuditor when NDS does not confirm auditor status.
 */
package audit.server;

import audit.AuditException;

public class InsufficientRightsException
    extends AuditException {
}
