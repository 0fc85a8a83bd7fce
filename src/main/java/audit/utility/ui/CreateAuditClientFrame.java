/*
 * Declares an empty package-private class in the UI package.
 */
package audit.utility.ui;

class CreateAuditClientFrame
{
}
