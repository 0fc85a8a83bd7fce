/*
 * Declares an empty public class in the audit UI package, with no fields or methods.
 */
package audit.utility.ui;

public class AuditServerPage {
}
