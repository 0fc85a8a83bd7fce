/*
 * Declares an empty public class with no members or behavior.
 */
package audit.utility.ui;

public class CreateAuditClientSnapin {
}
