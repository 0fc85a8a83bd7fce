/*
 * Declares an empty package-private class with no members.
 */
package audit.utility.ui;

class AuditObjectDeletor {
}
