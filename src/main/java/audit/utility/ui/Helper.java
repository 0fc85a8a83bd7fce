/*
 * Shared dialog and list helpers for the audit pages. It loads the GUI label and error message
 * bundles and keeps a Vector and the JList that shows it in step when items are added or removed.
 * It also shows yes/no and error dialogs and opens help from a fixed help set name.
 */
package audit.utility.ui;

import com.novell.application.console.snapin.Shell;

import java.awt.Window;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JOptionPane;

public class Helper {

	protected PropertyResourceBundle guiLabels = null;
    protected PropertyResourceBundle errorMsgs = null;
	
	private static final String HELP_SET_NAME = "novellaudit";

	public Helper() {
		guiLabels = (PropertyResourceBundle)
            ResourceBundle.getBundle("audit.resources.AuditGUILabels",
            Locale.getDefault());
		errorMsgs = (PropertyResourceBundle)
        	ResourceBundle.getBundle("audit.resources.AuditErrorMsgs",
        	Locale.getDefault());
	}

	/**
	 * Appends each candidate whose toString text is not already in vector; since each addition
	 * goes into vector at once, repeats within candidates are skipped too. The list is rebound and
	 * its first item selected only when something was added, and the return value tells the caller
	 * whether anything changed.
	 */
	public boolean addDataToList(Object[] candValues, JList list, Vector vector) {
		if (candValues == null) { return false; }
		boolean newObjectFound = false;
		for (int i = 0; i < candValues.length; ++i) {
			boolean objectExists = false;
			for (int j = 0; j < vector.size(); ++j) {
				if (candValues[i].toString().equals(vector.elementAt(j).toString())) {
					objectExists = true;
					break;
				}
			}
			if (objectExists == false) {
				vector.addElement(candValues[i]);
				newObjectFound = true;
			}
		}
		if (newObjectFound) {
			list.setListData(vector);
			list.setSelectedIndex(0);
			list.revalidate();
		}
		return newObjectFound;
	}

	/**
	 * Selected indices come in ascending order, and each removal shifts later items down by one,
	 * hence the minus i. With [a, b, c, d] and {1, 3} selected, index 1 removes b, then 3 - 1 = 2
	 * removes d, leaving [a, c].
	 */
	public boolean deleteSelectedItemsFromList(JList list, Vector vector) {
		int[] selectedValues = list.getSelectedIndices(); 
		if (selectedValues == null || selectedValues.length == 0) {
			String errorStr = errorMsgs.getString("ERROR_NO_ITEM_SELECTED");
			displayErrorMsg(errorStr);
			return false;
		}					
		// Display the confirmation dialog on the delete event
		if (displayConfirmationMsg(errorMsgs.getString("DELETE_CONFIRM_MSG"))) {	
			for (int i = 0; i < selectedValues.length; ++i) {
				vector.removeElementAt(selectedValues[i]-i);
			}
			list.setListData(vector);
			if (vector != null) {
				list.setSelectedIndex(0);
			}
			list.revalidate();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only an explicit Yes returns true; No or closing the dialog returns false.
	 */
	public boolean displayConfirmationMsg(String sure)  {
		boolean selVal = false;
		int val = JOptionPane.showConfirmDialog(null, sure,
		guiLabels.getString("CONFIRM_MESSAGE_TITLE"), 
			JOptionPane.YES_NO_OPTION);
			if (val == JOptionPane.YES_OPTION) {
			selVal = true;
		} else if (val == JOptionPane.NO_OPTION) { 
			selVal = false;
		}
		return selVal;
	}

	void displayErrorMsg(String errorMsg) {
		JOptionPane optPane = new JOptionPane();
		optPane.getAccessibleContext().setAccessibleName(errorMsg);
		optPane.getAccessibleContext().setAccessibleDescription(errorMsg);
		JOptionPane.showMessageDialog(optPane, errorMsg, 
			guiLabels.getString("ERROR_MESSAGE_TITLE"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * A failure from the shell is shown as an error dialog instead of propagating.
	 */
	final void launchHelp(Shell shell, String helpId, Window parent) {
		try {
			shell.launchHelp(HELP_SET_NAME, helpId, parent);
		} catch (Exception exception) {
			String errorMsg = errorMsgs.getString("ERROR_LAUNCHING_HELP");
			displayErrorMsg(errorMsg);
		}
	}

}
