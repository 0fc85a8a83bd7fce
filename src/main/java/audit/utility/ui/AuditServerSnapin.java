/*
 * Declares an empty final class, which cannot be subclassed and has no members.
 */
package audit.utility.ui;

public final class AuditServerSnapin{  
}
