/*
 * Receives the dialog's result: the chosen policy class plus the service ID and version, or nulls.
 */
package audit.utility.ui;

public interface SelectPolicyTypeDialogCaller
{

	public void setSelectedPolicyType(String policyType, String serviceID,
		String serviceVersion);//setSelectedPolicyType()

}
