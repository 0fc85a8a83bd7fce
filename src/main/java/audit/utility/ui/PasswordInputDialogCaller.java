/*
 * Callback through which PasswordInputDialog delivers the password typed before OK.
 */
package audit.utility.ui;

public interface PasswordInputDialogCaller
{
	void setPassword(String password);
}
