/*
 * Base checked exception whose error code is the sentinel NO_ERROR_CODE unless a subclass
 * overrides getErrorCode.
 */
package audit;

abstract public class AuditException extends Exception {
    public static final int NO_ERROR_CODE = -111;

    public int getErrorCode() {
        return NO_ERROR_CODE;
    }
}
