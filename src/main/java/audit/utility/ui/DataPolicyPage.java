package audit.utility.ui;

import audit.common.DataPolicy;
import audit.common.EventServiceException;
import audit.common.FQDN;
import audit.common.FilePolicy;
import audit.common.InvalidParameterException;
import audit.common.NoEventServiceException;
import audit.common.Policy;
import audit.common.UserPolicy;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays the contents of a given Data policy object and lets the
 * administrator add, delete and change the values and their action flags.
 * 
 */
public class DataPolicyPage extends AuditPolicyPage implements StringInputFrameCaller, ListSelectionListener {
	/**
	 * Set by readData. Whether it is a FilePolicy or a UserPolicy decides how values are shown,
	 * added and saved.
	 */
	private DataPolicy dpol = null;

	// array holding the list of values stored on the server. These values
	// are read at the beginning and saved only at the end
	private String[] currVal_valueList = null;

	// vector to hold the values at any instance of time on the GUI
	private Vector<String> newVal_valueList = null;

	// array holding the list of associated action flags stored on the server.
	// These values are read at the beginning and saved only at the end
	private int[] currVal_afList = null;

	// vector to hold the associated action flags at any instance of time on
	// the GUI
	private Vector<Integer> newVal_afList = null;

	private int currVal_noOfValues;

	private int newVal_noOfValues;

	private JPanel panel_main = null;

	private JPanel panel_inner = null;

	private JPanel panel_headings = null;

	private JLabel label_heading1 = null;
	private JLabel label_heading2 = null;

	private JPanel panel_values = null;

	private JScrollPane scrPane_values = null;

	private JCheckBox[] chebox_value = null;

	private JComboBox[] combox_af = null;

	private JPanel panel_buttons = null;

	private JButton button_add = null;

	private JButton button_delete = null;

	private boolean isModified = false;

	/**
	 * This is an index into the action choices, so new values start at LOG_OPTION (0 ignore, 1
	 * log, 2 raise alert).
	 */
	private final int defaultActionFlag = 1;

	private final String[] afChoices = new String[3];

	private MyActionListener listener = new MyActionListener();

	// to handle the accessibility related properties
	private PropertyResourceBundle accessibilityResources = null;

	private DataPolicyTable dataPolicyTable = null;

	/**
	 * Constructor
	 */
	public DataPolicyPage(InitSnapinInfo init, AdminPageSnapin snapin, NSObject nsObj) {

		super(init, snapin, nsObj);

	}// end of DataPolicyPage()

	/**
	 * This method calls the methods required for preparing the screen and
	 * displaying the Data Policy details to the administrator
	 */
	protected void layoutControls() {

		try {

			accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale
					.getDefault());

			afChoices[0] = guiLabels.getString("IGNORE_OPTION");
			afChoices[1] = guiLabels.getString("LOG_OPTION");
			afChoices[2] = guiLabels.getString("RAISE_ALERT_OPTION");

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			// Create the main panel
			panel_main = new JPanel();
			panel_main.setLayout(new BoxLayout(panel_main, BoxLayout.Y_AXIS));
			panel_main.setBorder(BorderFactory.createEtchedBorder());

			// Inner panel with the required space at the borders
			panel_inner = new JPanel();
			panel_inner.setLayout(new BorderLayout());
			panel_inner.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

			dataPolicyTable = new DataPolicyTable();
			// Any selection change in the table calls valueChanged and marks the page modified,
			// even when no value changes.
			dataPolicyTable.tableView.getSelectionModel().addListSelectionListener(this);
			panel_inner.add(dataPolicyTable, BorderLayout.CENTER);

			panel_buttons = new JPanel();

			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			// Add button
			button_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_add.addActionListener(listener);
			panel_buttons.add(button_add);

			// Delete button
			button_delete = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_delete.addActionListener(listener);
			panel_buttons.add(button_delete);

			// Must run after both buttons are created, because it sets their mnemonics.
			setAccessibility();

			panel_inner.add(panel_buttons, BorderLayout.SOUTH);

			panel_main.add(panel_inner);
			add(panel_main);

		}// end of try block
		catch (Exception e) {

			String errorMsg = errorMsgs.getString("ERROR_SHOWING_DATA_PAGE");
			errorHandler.handle(errorMsg, e);
		}// end of catch block

	}// end of layoutControls()

	/*
	 * This method gets called when any change is detected.
	 */
	void policyModified() {

		// The property book is told only on the first change. saveData clears the flag so the next
		// change reports again.
		if (!isModified) {

			propertyBook.setModified(true, pageSnapin);
			isModified = true;

		}// end of if loop

	}// end of policyModified()

	/**
	 * This method displays the Value and the associated Action Flag of the Data
	 * Policy in the table. For File Policies the stored ':' separators are
	 * shown as '\'.
	 */
	private void populateValuesPanel() {

		// The count must equal the size of both vectors, because the loops below read both up to
		// it.
		String[] tempDisplay = new String[newVal_noOfValues];
		int[] tempselectedAction = new int[newVal_noOfValues];

		if (newVal_noOfValues >= 0) {

			// File policy values are stored with ':' and shown with '\', so "c:dir" is shown as
			// "c\dir". saveData maps them back.
			if (dpol instanceof FilePolicy) {
				for (int i = 0; i < newVal_noOfValues; i++) {
					tempDisplay[i] = ((String) newVal_valueList.elementAt(i)).replace(':', '\\');
					tempselectedAction[i] = newVal_afList.elementAt(i);
				}
			}// end of if loop
			else {
				for (int i = 0; i < newVal_noOfValues; i++) {
					tempDisplay[i] = (String) newVal_valueList.elementAt(i);
					tempselectedAction[i] = newVal_afList.elementAt(i);
				}// end of else block
			}// end of else block
		}// end of if loop
		dataPolicyTable.updateDataModel(tempDisplay, tempselectedAction);
		dataPolicyTable.updateView();
		// Delete is disabled on an empty list. addValues enables it again.
		if (newVal_noOfValues == 0) {
			button_delete.setEnabled(false);
		}// end of if loop
	}// end of populateValuesPanel()

	/**
	 * Method Add button is pressed.
	 */
	void add() {

		// User policies pick values from the directory browser, limited to User objects. Other
		// policies take typed text from an input frame that gets this page as its caller.
		if (dpol instanceof UserPolicy) {

			String[] allowedClasses = { "User" };
			FQDN[] selectedValues = browser.launch(true, allowedClasses, false);
			String[] array;
			// Nothing is added when the browser returns null.
			if (selectedValues == null)
				return;
			else {
				array = new String[selectedValues.length];
				for (int i = 0; i < selectedValues.length; i++)
					array[i] = selectedValues[i].toString();
			}// end of else loop
			addValues(array);

		}// end of if loop
		else {

			StringInputFrame valueFrame = new StringInputFrame(this, parentFrame);
			valueFrame.launch();

		}// end of else loop

	}// end of add()

	/**
	 * This method adds the values entered as Data Values to the newValueList
	 */

	public void addValues(String[] values) {

		// A null array adds nothing and leaves the page unmodified.
		if (values == null)
			return;

		for (int i = 0; i < values.length; i++) {

			boolean match = false;

			// The check also covers values appended earlier in this same call, so repeats inside
			// one array are added once. Matching is exact and case-sensitive.
			for (int j = 0; j < newVal_valueList.size(); j++) {

				String value = (String) newVal_valueList.elementAt(j);
				if (value.equals(values[i])) {
					match = true;
					break;
				}// end of if loop

			}// end of for loop

			if (!match) {
				newVal_valueList.addElement(values[i]);
				// Every new value starts with the default action flag, keeping both vectors the
				// same length.
				newVal_afList.addElement(new Integer(defaultActionFlag));
				newVal_noOfValues++;
			}// end of if loop

		}// end of for loop
		// The page is redrawn and marked modified even when every value was a duplicate.
		button_delete.setEnabled(true);

		populateValuesPanel();
		policyModified();

	}// end of addValues(String)

	/**
	 * toArray must be at least as long as the vector.
	 */
	private void copy(Vector fromVector, int[] toArray) {

		for (int i = 0; i < fromVector.size(); i++)
			toArray[i] = ((Integer) fromVector.elementAt(i)).intValue();

	}// end of copy(Vector, int[])

	private void copy(Vector fromVector, String[] toArray) {

		for (int i = 0; i < fromVector.size(); i++)
			toArray[i] = (String) fromVector.elementAt(i);

	}// end of copy(Vector, String[])

	/**
	 * Appends to the vector. Existing elements are kept.
	 */
	private void copy(int[] fromArray, Vector toVector) {

		for (int i = 0; i < fromArray.length; i++)
			toVector.addElement(new Integer(fromArray[i]));

	}// end of copy(int[], Vector)

	private void copy(String[] fromArray, Vector toVector) {

		for (int i = 0; i < fromArray.length; i++)
			toVector.addElement(fromArray[i]);

	}// end of copy(String[], Vector)

	/**
	 * This method is invoked when the Delete button on the Value panel is
	 * Clicked. This function removes the selected values from the list.
	 */
	void delete() {

		// Rows come back in ascending order, which the index shift below relies on. For rows 2 and
		// 5, index 2 is removed first, then index 4.
		int[] markedValues = dataPolicyTable.tableView.getSelectedRows();
		if (markedValues.length == 0) {
			helper.displayErrorMsg(errorMsgs.getString("DELETE_VALUE_MESSAGE"));
			return;
		}// end of if loop

		if (helper.displayConfirmationMsg(errorMsgs.getString("DELETE_VALUE_CONFIRM"))) {

			for (int i = 0; i < markedValues.length; i++) {

				if (newVal_valueList.size() == 0)
					continue;

				else {
					// earlier removals shift the remaining rows up by one each
					newVal_valueList.removeElementAt(markedValues[i]-i);
					newVal_afList.removeElementAt(markedValues[i]-i);
					newVal_noOfValues--;
				}// end of else loop
			}// end of for loop

			populateValuesPanel();
			policyModified();

		}// end of if loop

	}// end of delete()

	/**
	 * This page handles no attribute names.
	 */
	public String[] getHandledAttributeNames() {

		// Null means the page handles no attributes.
		String[] attrs = null;
		return attrs;

	}// end of getHandledAttributeNames()

	/**
	 * This method reads the details of the Data Policy to be displayed in the
	 * page.
	 */
	protected void readData() {

		try {
			// read the data policy details from the NDS directory
			dpol = (DataPolicy) Policy.readFromNDS(thisOE);
			currVal_valueList = dpol.getValues();
			currVal_afList = dpol.getActionFlags();

			// A null value list starts the page empty. When values exist, the action flag array is
			// taken to have the same length.
			if (currVal_valueList != null) {

				currVal_noOfValues = currVal_valueList.length;

				// get the values from the server to the vectors
				newVal_valueList = new Vector<String>(currVal_noOfValues, 3);
				newVal_afList = new Vector<Integer>(currVal_noOfValues, 3);

				copy(currVal_valueList, newVal_valueList);
				copy(currVal_afList, newVal_afList);

				newVal_noOfValues = currVal_noOfValues;
			}// end of if loop
			else {

				currVal_noOfValues = 0;
				newVal_noOfValues = 0;
				newVal_valueList = new Vector<String>(10, 2);
				newVal_afList = new Vector<Integer>(10, 2);
			}// end of else loop

			// populate Values panel
			populateValuesPanel();

		}// end of try block
		catch (Exception e) {
			String errorMsg = errorMsgs.getString("ERROR_READING_DATA_POLICY");
			errorHandler.handle(errorMsg, e);
		}

	}// end of readData()

	/**
	 * This method saves the modifications done on the values of the Data
	 * Policies
	 */
	public boolean saveData() {

		// if no modifications were done return immediately
		if (!isModified)
			return true;

		int[] tempNewVal_afList = null;

		// getSelectedData must run first, because it builds the array that getSelectedActions
		// returns.
		dataPolicyTable.getSelectedData();
		// Action flags are edited only in the table, so the table is read back here. It has one
		// row per value.
		tempNewVal_afList = dataPolicyTable.getSelectedActions();

		String[] new_valueList = new String[newVal_valueList.size()];
		int[] new_afList = new int[newVal_valueList.size()];

		for (int i = 0; i < newVal_noOfValues; i++)
			newVal_afList.setElementAt(new Integer(tempNewVal_afList[i]), i);

		if (dpol instanceof FilePolicy) {

			for (int i = 0; i < newVal_valueList.size(); i++) {
				// Turns the displayed '\' back into the stored ':', so "c\dir" is saved as
				// "c:dir".
				new_valueList[i] = ((String) newVal_valueList.elementAt(i)).replace('\\', ':');
				new_afList[i] = ((Integer) newVal_afList.elementAt(i)).intValue();

			}// end of for loop

		}// end of if loop
		else {

			for (int i = 0; i < newVal_valueList.size(); i++) {

				new_valueList[i] = (String) newVal_valueList.elementAt(i);
				new_afList[i] = ((Integer) newVal_afList.elementAt(i)).intValue();
			}// end of for loop

		}// end of else loop

		try {

			// If the values are rejected, nothing is saved and false is returned.
			dpol.setValues(new_valueList, new_afList);

		}// end of try block
		catch (InvalidParameterException e) {

			String errorMsg = errorMsgs.getString("ERROR_SAVING_DATA_POLICY");
			errorHandler.handle(errorMsg, e);
			return false;

		}// end of catch block
		try {
			// Each failure returns false with its own message. The specific exceptions are caught
			// before the general one.
			dpol.saveChanges();

		}// end of try block
		catch (NoEventServiceException e) {

			String errorMsg = errorMsgs.getString("NO_EVENT_SERVICE");
			errorHandler.handle(errorMsg, e);
			return false;

		}// end of NoEventServiceException catch block
		catch (EventServiceException e) {

			String errorMsg = errorMsgs.getString("EVENT_SERVICE_ERROR");
			errorHandler.handle(errorMsg, e);
			return false;

		}// end of EventServiceException catch block
		catch (Exception e) {

			String errorMsg = errorMsgs.getString("ERROR_SAVING_DATA_POLICY");
			errorHandler.handle(errorMsg, e);
			return false;

		}// end of Exception catch block

		// set the values saved on the server as current values
		currVal_valueList = new String[newVal_noOfValues];
		currVal_afList = new int[newVal_noOfValues];

		copy(newVal_valueList, currVal_valueList);

		copy(newVal_afList, currVal_afList);

		currVal_noOfValues = newVal_noOfValues;
		isModified = false;

		return true;

	}// end of saveData()

	private void setAccessibility() {
		try {

			// The mnemonic is the first character of the resource text. An empty text throws, and
			// the catch below handles it.
			button_add.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADD_OBJECT").charAt(0));
			button_delete.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_OBJECT").charAt(0));

		}// end of try block
		catch (Exception e) {

			String errorMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(errorMsg, e);
		}// end of catch block

	}// end of setAccessibility()

	class MyActionListener implements ActionListener {

		/**
		 * This method gets called when the Add or Delete button is clicked;
		 * any other source marks the policy as modified.
		 */
		public void actionPerformed(ActionEvent action) {

			Object object = action.getSource();
			// Only the Add and Delete buttons register this listener on this page.
			if (object == button_add)
				add();
			else if (object == button_delete)
				delete();
			else
				policyModified();

		}// end of actionPerformed()

	}// end of MyActionListener class

	/**
	 * Called for every selection change in the table, including plain navigation.
	 */
	public void valueChanged(ListSelectionEvent arg0) {
		policyModified();

	}

}// end of DataPolicyPage class
