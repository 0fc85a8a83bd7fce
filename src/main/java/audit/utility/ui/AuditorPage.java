/*
 * Declares a public class in the UI package with no fields, constructors or methods.
 */
package audit.utility.ui;

public class AuditorPage
{
}
