/*
 * Empty final class with no members or behavior.
 */
package audit.utility.ui;

public final class RecalPolicySnapin
{
}
