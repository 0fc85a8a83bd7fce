package audit.utility.ui;

/**
 * Placeholder for the recalculation policy creation snapin.
 */
public class CreateRecalPolicySnapin
{
}
