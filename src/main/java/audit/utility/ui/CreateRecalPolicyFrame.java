package audit.utility.ui;

/**
 * Placeholder for the recalculation policy creation frame.
 */
class CreateRecalPolicyFrame
{
}
