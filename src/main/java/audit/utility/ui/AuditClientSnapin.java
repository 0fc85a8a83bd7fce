/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package audit.utility.ui;

public final class AuditClientSnapin {
}
