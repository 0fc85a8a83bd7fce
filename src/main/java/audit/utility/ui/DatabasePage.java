/*
 * Shows and edits the JDBC URL and driver class name stored on an audit database object.
 * layoutControls builds the labelled text fields first; readData then loads the object through
 * DatabaseObject.readFromNDS, fills the fields and attaches the document listener, so it must run
 * after layoutControls. Edits, checkbox changes and a chosen password manager all funnel into
 * objectModified, which raises the property book's modified flag. saveData validates the trimmed
 * field text, copies it onto the loaded object and saves it, returning false at the first failure.
 */
package audit.utility.ui;

import audit.common.DatabaseObject;
import audit.common.FQDN;
import audit.common.InvalidParameterException;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class provides an interface to see and change attributes on the
 * Novell AuditDatabase object.
 */

public class DatabasePage extends AuditPolicyPage implements PasswordInputDialogCaller {
    /**
     * Set by readData and stays null if reading fails, in which case saveData refuses to save.
     */
    DatabaseObject dbo = null;

    /**
     * Holds the loaded value, then the trimmed field text once saveData runs.
     */
    String driverName = null;
    String dbURL = null;
    FQDN passwordManager = null;

    int period = 0;

    ////////////////////////////
    // GUI Objects
    ////////////////////////////
	private JLabel label_url = null;
	private JTextField tf_url = null;

	private JLabel label_driver = null;
	private JTextField tf_driver = null;

	private JCheckBox chebox_passwordChange = null;
	private JLabel label_passwordManager = null;
	private JTextField tf_passwordManager = null;
	private JButton button_browseForPasswordManager = null;
	private JLabel label_passwordChangePeriod = null;
	private JTextField tf_passwordChangePeriod = null;

	private JButton button_resetPasswords = null;

	/**
	 * Each listener is created once per page; the document listener is shared by both text fields.
	 */
	private MyActionListener actionListener = new MyActionListener();
	private MyItemListener itemListener = new MyItemListener();
	private MyDocumentListener documentListener = new MyDocumentListener();

    ////////////////////////////
    // Internationalization
    ////////////////////////////
    private PropertyResourceBundle accessibilityResources = null;

    public DatabasePage(InitSnapinInfo info, AdminPageSnapin snapin, NSObject object) {
		super(info, snapin, object);
    }

	/**
	 * Passes the naasServer attribute name to the inherited browser and copies the first chosen
	 * object's text into the password manager field.
	 */
	private void browseForPasswordManager() {
		String[] attributeNames = {"naasServer"};

		FQDN[] oes = super.browser.launch(false, attributeNames, false);
		// A null or empty result, such as a cancelled browse, leaves the field unchanged and the
		// page unmodified.
		if(oes == null || oes.length == 0) return;
		this.tf_passwordManager.setText(oes[0].toString());
		objectModified();
	}

    /**
     * A new array is built on each call, so changes a caller makes to it do not affect later
     * calls.
     */
    public String[] getHandledAttributeNames() {
        String[] attr = {
		        "naasJDBCDriverClassname",
		        "naasDatabaseURL",
		        "naasAuditorUsername",
		        "naasAuditorPassword",
		        "naasAgentUsername",
		        "naasAgentPassword",
		        "naasPasswordManager",
		        "naasPasswordChangePeriod",
		        "naasNextAgentPassword",
		        "naasNextAuditorPassword"};
        return attr;
    }

    protected void layoutControls() {
        try {
            GridBagLayout gb = new GridBagLayout();
            GridBagConstraints c = new GridBagConstraints();
            // NORTHWEST with no fill keeps every component at its preferred size, packed toward
            // the top left.
            c.anchor = GridBagConstraints.NORTHWEST;
            c.fill = GridBagConstraints.NONE;

            this.setLayout(gb);

	        ////////////////////////////////////
	        // JDBC URL/driver fields
	        ////////////////////////////////////
			this.label_url = new JLabel(super.guiLabels.getString("JDBC_URL"));
			this.tf_url = new JTextField("", 20);
			this.tf_url.setEditable(true);

			this.label_driver = new JLabel(super.guiLabels.getString("JDBC_DRIVER_CLASS_NAME"));
			this.tf_driver = new JTextField("", 20);
			this.tf_driver.setEditable(true);

			////////////////////////////////////
			// Accessibility
			////////////////////////////////////
			String USERNAME_PATH = "audit.resources.AcceessibilityLabels";
			// A missing bundle throws MissingResourceException, which the catch below reports.
			this.accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle(USERNAME_PATH, Locale.getDefault());

			this.label_url.setLabelFor(this.tf_url);
			this.label_driver.setLabelFor(this.tf_driver);

			// Only the first character of each resource string is used; an empty string would
			// throw here and land in the catch below.
			this.label_url.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_URL").charAt(0));
			this.label_driver.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DRIVER").charAt(0));

	        // add the label
	        this.add(this.label_url, c);

	        // add a separator
	        this.add(Box.createRigidArea(
			        new Dimension(Dimensions.H_GAP,0)), c);

	        // add the input field
	        c.gridwidth = GridBagConstraints.REMAINDER;
	        // gridwidth is REMAINDER here, so the field ends its row and the spacer added next
	        // takes a whole row of its own.
	        this.add(this.tf_url, c);

	        // add separator
	        this.add(Box.createRigidArea(
			        new Dimension(0, Dimensions.V_GAP)), c);

	        // add the label
	        c.gridwidth = 1;
	        // gridwidth goes back to 1 so the driver label starts a new row as one cell instead of
	        // filling the row.
	        this.add(this.label_driver, c);

	        // add a separator
	        this.add(Box.createRigidArea(
			        new Dimension(Dimensions.H_GAP,0)), c);

	        // add the input field
	        c.gridwidth = GridBagConstraints.REMAINDER;
	        this.add(this.tf_driver, c);

	        // add separator
	        this.add(Box.createRigidArea(
			        new Dimension(0, Dimensions.V_GAP)), c);

	        //now make the last row grow a bit
	        c.weightx = 1.0;
	        // Giving only this last spacer row weight makes it absorb spare space, so the rows
	        // above stay packed at the top.
	        c.weighty = 1.0;
	        this.add(Box.createRigidArea(
			        new Dimension(0, 1)), c);
        }
        catch(Exception e) {
		    // A failure partway through leaves the page partly built; it is reported rather than
		    // thrown.
		    String msg = super.errorMsgs.getString("ERROR_SHOWING_DB_PAGE");
		    super.errorHandler.handle(msg, e);
        }
    }

	private void objectModified() {
		((AdminPage)this).propertyBook.setModified(true, ((AdminPage)this).pageSnapin);
	}

    protected void readData() {
        try {
	        // Reads the object this page was opened on.
	        dbo = DatabaseObject.readFromNDS(super.thisOE);

	        // read the JDBC driver class name
	        driverName = dbo.getJDBCDriverClassName();

	        // read the database URL attribute
	        dbURL = dbo.getDatabaseURL();

	        // A null attribute leaves its field at the empty text set in layoutControls.
	        if(this.driverName != null)
		        this.tf_driver.setText(this.driverName);

	        if(this.dbURL != null)
		        this.tf_url.setText(this.dbURL);

			// Listeners are attached only after the stored values are filled in, so loading does
			// not mark the page modified.
			this.tf_url.getDocument().addDocumentListener(this.documentListener);
	        this.tf_driver.getDocument().addDocumentListener(this.documentListener);
        }
        catch (Exception e) {
		    String msg = super.errorMsgs.getString("ERROR_READING_DBO");
		    super.errorHandler.handle(msg, e);
        }

    }

	/**
	 * The page itself is handed over as the PasswordInputDialogCaller.
	 */
	private void resetPasswords() {
		PasswordInputDialog passwordDlg = new PasswordInputDialog(super.guiLabels.getString("AUDIT_ADMIN_PASSWD"), this, super.parentFrame);
		passwordDlg.launch();
	}

    /**
     * Checks and sets the URL, then the driver name, then saves; any failure stops the sequence
     * and returns false. For example, a URL of "  " trims to "", has length 0, shows
     * ERROR_INVALID_DB_URL, and the driver field is never checked.
     */
    public boolean saveData() {
        if(this.dbo == null) {
	        super.helper.displayErrorMsg(super.errorMsgs.getString("ERROR_READING_DBO"));
	        return false;
        }
        try {
	        // get the current value for JDBC URL
	        dbURL = tf_url.getText().trim();
	        // Whitespace-only input is rejected because trim has already reduced it to an empty
	        // string.
	        if(dbURL == null || dbURL.length() <= 0) {
		        super.helper.displayErrorMsg(super.errorMsgs.getString("ERROR_INVALID_DB_URL"));
		        return false;
	        }

	        // The setter may reject the value with InvalidParameterException, which is reported
	        // with the same message as empty input.
	        this.dbo.setDatabaseURL(dbURL);
        }
        catch (InvalidParameterException e) {
	        String msg = super.errorMsgs.getString("ERROR_INVALID_DB_URL");
	        super.errorHandler.handle(msg, e);
	        return false;
        }

        try {
	        // get the JDBC driver name
	        driverName = tf_driver.getText().trim();
	        if(driverName == null || driverName.length() <= 0) {
		        super.helper.displayErrorMsg(super.errorMsgs.getString("ERROR_INVALID_JDBC_DRIVER_NAME"));
		        return false;
	        }

	        // Reaches here only if the URL step succeeded, so both values are set before anything
	        // is saved.
	        dbo.setJDBCDriverClassName(this.driverName);
        }
        catch (InvalidParameterException e) {
	        String msg = super.errorMsgs.getString("ERROR_INVALID_JDBC_DRIVER_NAME");
	        super.errorHandler.handle(msg, e);
	        return false;
        }

	    try {
	        // Both new values are written in this single save call.
	        this.dbo.saveChanges();
	    }
	    catch (Exception e) {
		    String msg = super.errorMsgs.getString("ERROR_SAVING_DB_OBJ");
		    super.errorHandler.handle(msg, e);
		    return false;
	    }

        // True only once both values were accepted and saveChanges completed.
        return true;
    }

	/**
	 * The supplied password is ignored; a new Exception is made solely to carry the
	 * feature-not-available message to the error handler.
	 */
	public void setPassword(String password) {
		Exception e = new Exception();
		String msg = super.errorMsgs.getString("ERROR_FEATURE_NOT_AVAILABLE");
		super.errorHandler.handle(msg, e);
	}

	///////////////////////////////////
	// Listeners
	///////////////////////////////////
	protected class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// get the source of the event
			Object src = e.getSource();
			// Buttons are told apart by identity of the event source.
			if(src == button_browseForPasswordManager)
			{
				browseForPasswordManager();
			}
			else if(src == button_resetPasswords)
			{
				resetPasswords();
			}
		}
	}

	protected class MyItemListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			if(e.getSource() == chebox_passwordChange)
			{
				// All five password-manager components are enabled or disabled together to follow
				// the checkbox.
				if(chebox_passwordChange.isSelected())
				{
					// enable the password manager components
					DatabasePage.this.label_passwordManager.setEnabled(true);
					DatabasePage.this.tf_passwordManager.setEnabled(true);
					DatabasePage.this.button_browseForPasswordManager.setEnabled(true);
					DatabasePage.this.label_passwordChangePeriod.setEnabled(true);
					DatabasePage.this.tf_passwordChangePeriod.setEnabled(true);
				}
				else
				{
					// disable the password manager components
					DatabasePage.this.label_passwordManager.setEnabled(false);
					DatabasePage.this.tf_passwordManager.setEnabled(false);
					DatabasePage.this.button_browseForPasswordManager.setEnabled(false);
					DatabasePage.this.label_passwordChangePeriod.setEnabled(false);
					DatabasePage.this.tf_passwordChangePeriod.setEnabled(false);
				}
			}
			// Runs for every item event, whatever its source, so any such change flags the page
			// modified.
			DatabasePage.this.objectModified();
		}
	}

	/**
	 * This class procesess document events from textfields that need
	 * to raise the modification flag.
	 */
	class MyDocumentListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
			// Attribute changes, insertions and removals each mark the page modified.
			DatabasePage.this.objectModified();
		}

		public void insertUpdate(DocumentEvent e)
		{
			DatabasePage.this.objectModified();
		}

		public void removeUpdate(DocumentEvent e)
		{
			DatabasePage.this.objectModified();
		}
	}
}
