/*
 * Declares an empty final class with no members.
 */
package audit.utility.ui;

public final class AuditorSnapin
{
}
