package audit.config;

import com.novell.application.console.snapin.Shell;

import java.awt.Window;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Helper includes utility methods for the setup process.
 */
class Helper
{
	protected PropertyResourceBundle guiLabels = null;
	protected PropertyResourceBundle errorMsgs = null;
	private	static final String HELP_SET_NAME = "novellaudit";

	/**
	 * Instantiates guiLabels and errorMsgs.
	 */
	Helper()
	{
		// Loaded on every construction; a missing bundle makes the constructor throw
		// MissingResourceException.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigGUILabels", Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());		
	}
	
	/**
	 * Displays a Yes/No confirmation dialog.
	 * @param msg the confirm message
	 * @return true if the user chose "Yes", false otherwise
     */
	boolean displayConfirmationMsg(String msg)
	{
		// A null parent makes JOptionPane use its default frame instead of a dialog window.
		int nResult = JOptionPane.showConfirmDialog(null,
			msg, guiLabels.getString("CONFIRM_MESSAGE_TITLE"), JOptionPane.YES_NO_OPTION);
		// Zero is YES_OPTION. No, and closing the window (CLOSED_OPTION), both return false.
		if (nResult == 0)
			return true;
		return false;
	}
	
	/**
	 * Displays an error dialog based upon what happened in the setup process.
	 * @param msg the error message provided when an exception is thrown
	 */	
	void displayErrorMsg(String msg)
	{
		JOptionPane.showMessageDialog(null,
			msg, guiLabels.getString("ERROR_MESSAGE_TITLE"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Displays an information dialog based upon what happened in the setup process.
	 * @param msg the information message provided on successful go
	 */	
	void displayInfoMsg(String msg)
	{
		JOptionPane.showMessageDialog(null,
			msg, guiLabels.getString("INFORMATION_MESSAGE_TITLE"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Launches Help
	 * @param shell is the parent Shell
	 * @param topicId is the ID of the help topic
	 * @param parent is the parent window (may be null)
	 */
	final void launchHelp(Shell shell,
		String topicId, Window parent)
	{
		// Any failure, including a null shell, is shown as an error dialog instead of propagating.
		try {
			shell.launchHelp(HELP_SET_NAME, topicId, parent);
		} catch (Exception e) {
			this.displayErrorMsg(this.errorMsgs.getString("ERROR_LAUNCHING_HELP"));
		}
	}
}
