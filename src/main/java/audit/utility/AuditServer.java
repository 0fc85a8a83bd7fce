/*
 * Declares an empty class with no state and only a no-argument constructor.
 */
package audit.utility;

public class AuditServer {
    
    public AuditServer() {
    }
}
