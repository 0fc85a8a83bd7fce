/*
 * Builds and runs a window for producing audit reports: the user picks target objects, named
 * report filters and optional start and end times, and the OK button asks the report manager for a
 * record set and opens its first report in a separate viewer. The constructor first calls
 * initialize(), which loads the resource bundles, prepares the shared AuditUtility and may ask for
 * an audit server. It then lays out every panel and leaves the frame hidden. A later call to
 * populate() loads the filter names and shows the frame only if the utility is authenticated, has
 * a server and displayScreen is still true. Button clicks go through one shared action listener,
 * and keys typed on the frame go through a key listener.
 */
package audit.utility.ui;

import audit.common.FQDN;
import audit.utility.AuditServerNotSpecifiedException;
import audit.utility.AuditUtility;
import audit.utility.RecordSet;
import audit.utility.Report;
import audit.utility.ReportFilter;
import audit.utility.ReportManager;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Launches a frame from where Audit Reports can be generated
 *
 */

public class ReportsFrame extends JFrame {

	// Map
	private Shell shell = null;

	// Main panel
	private JPanel panel_main = null;

	// Server panel stuff
	private JPanel panel_server = null;
	private JLabel label_server = null;
	private JComboBox combox_server = null;

	// Report panel stuff
	private JPanel panel_report = null;
	private JPanel panel_report_center = null;

	// Objects & filters panel
	private JPanel panel_objs_and_filters = null;

	// Objects panel
	private JPanel panel_objs = null;
	private JPanel panel_objs_label = null;
	private JLabel label_objs = null;
	private JPanel panel_objs_center = null;
	private JList list_objs = null;
	private JScrollPane scrPane_objs = null;
	private JPanel panel_chebox_objs = null;
	private JCheckBox chebox_objs = null;
	private JPanel panel_objs_buttons = null;
	private JButton button_objs_add = null;
	private JButton button_objs_delete = null;

	// Filters panel
	private JPanel panel_filters = null;
	private JPanel panel_filters_label = null;
	private JLabel label_filters = null;
	private JList list_filters = null;
	private JScrollPane scrPane_filters = null;
	private JPanel panel_chebox_filters = null;
	private JCheckBox chebox_filters = null;

	private JPanel panel_dates = null;
	private JLabel label_sdate = null;
	private JTextField tf_sdate = null;
	private JCheckBox chebox_sdate = null;
	private JLabel label_edate = null;
	private JTextField tf_edate = null;
	private JCheckBox chebox_edate = null;


	private JPanel panel_buttons = null;
	private JButton button_OK = null;
	private JButton button_close = null;
	private JButton button_help = null;


	// Names of the available report filters
	private String[] filterNames = null;

	// Default server to display
	private String defServer = null;

	// Collection of objects selected for auditing
	private Vector objects = new Vector(10, 5);

	/**
	 * Shared helper for error and confirmation dialogs and for opening help; deleteObjects,
	 * generateReport and launchHelp rely on it.
	 */
	private Helper helper = new Helper();
	/**
	 * One listener instance is registered on all five buttons and picks the action by comparing
	 * the event source.
	 */
	private MyActionListener listener = new MyActionListener();

	private JFrame consoleOneFrame = null;
	private ObjectEntry thisOE = null;
	private ErrorHandler errorHandler = null;
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	/**
	 * Cleared by initialize() when no server dialog is launched and by setSelection() on an
	 * SQLException; populate() disposes the frame instead of showing it when this is false.
	 */
	private boolean displayScreen = true;

	private AuditUtility au = null;
	/**
	 * Help topic key that launchHelp() passes to the helper.
	 */
	final static String helpID = "reports";
	/**
	 * Set by initialize(), so getInstance() returns the most recently initialized frame, or null
	 * before any frame is built.
	 */
	private static ReportsFrame instance = null;
	public  AuditTrialReport at;


	// Accessibility
	protected MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();
	protected PropertyResourceBundle accessibilityResources = null;
	protected AccessFunctions af = null;

	/**
	 * initialize() has to run first because it loads guiLabels and errorMsgs, which every label
	 * below and the catch block read. Any exception raised while building is reported through the
	 * error handler and is not rethrown to the caller.
	 */
	public ReportsFrame(JFrame parent, Shell theMap, ObjectEntry oe) throws AuditServerNotSpecifiedException, SQLException {
		try {
			consoleOneFrame = parent;
			thisOE = oe;
			shell = theMap;
			initialize(parent, theMap, oe);
			setTitle(guiLabels.getString("REPORT_SCREEN_TITLE"));

			// Main panel
			Border b1 = BorderFactory.createEmptyBorder(5,5,5,5);
			// b1 gives a 5 pixel empty margin; wrapping an etched border in it on both sides gives
			// margin, etched line, margin.
			Border border = BorderFactory.createCompoundBorder(b1, BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), b1));

			panel_main = new JPanel();
			panel_main.setLayout(new BorderLayout());
			panel_main.setBorder(border);

			// Server panel
			panel_server = new JPanel();
			panel_server.setLayout(new FlowLayout(FlowLayout.LEFT));
			panel_server.setBorder(border);

			label_server = new JLabel();
			combox_server = new JComboBox();
			panel_server.add(label_server);
			panel_server.add(combox_server);

			// Report panel
			panel_report = new JPanel();
			panel_report.setLayout(new BorderLayout());

			panel_report_center = new JPanel();
			panel_report_center.setLayout(new BorderLayout());

			// Panel with objects & filters
			panel_objs_and_filters = new JPanel();
			// Lays out the objects panel, a spacer and the filters panel side by side along the X
			// axis.
			panel_objs_and_filters.setLayout(new BoxLayout(panel_objs_and_filters, BoxLayout.X_AXIS));

			// Objects selection panel
			panel_objs = new JPanel();
			panel_objs.setLayout(new BorderLayout());

			Border b2 = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
			                                      guiLabels.getString("TARGET_OBJECTS_TITLE")), b1);
			panel_objs.setBorder(b2);

			panel_objs_label = new JPanel();
			panel_objs_label.setLayout(new FlowLayout(FlowLayout.LEFT));

			label_objs = new JLabel(guiLabels.getString("TARGET_OBJECTS_LABEL"));
			panel_objs_label.add(label_objs);
			panel_objs.add(panel_objs_label, BorderLayout.NORTH);

			panel_objs_center = new JPanel();
			panel_objs_center.setLayout(new BorderLayout());

			list_objs  = new JList();
			scrPane_objs = new JScrollPane(list_objs);
			scrPane_objs.setPreferredSize(new Dimension(150, 150));
			list_objs.setSelectedIndex(0);
			panel_objs_center.add(scrPane_objs, BorderLayout.CENTER);

			panel_objs_buttons = new JPanel();
			panel_objs_buttons.setBorder(b1);

			button_objs_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_objs_add.setMaximumSize(new Dimension(75, 25));
            button_objs_add.addActionListener(listener);
			button_objs_add.setEnabled(true);

			button_objs_delete = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_objs_delete.setMaximumSize(new Dimension(75, 25));
            button_objs_delete.addActionListener(listener);
			button_objs_delete.setEnabled(true);


			// GridBagLayout stacks the Add and Delete buttons in one column beside the object
			// list.
			GridBagLayout gbl = new GridBagLayout();
			panel_objs_buttons.setLayout(gbl);
			buildButtonsPanel(gbl, panel_objs_buttons);

			panel_objs_center.add(panel_objs_buttons, BorderLayout.EAST);

			panel_objs.add(panel_objs_center, BorderLayout.CENTER);

			panel_chebox_objs = new JPanel();
			panel_chebox_objs.setLayout(new FlowLayout(FlowLayout.LEFT));

			chebox_objs = new JCheckBox(guiLabels.getString("FILTER_OBJECTS_LABEL"));
	        chebox_objs.setEnabled(true);
	        panel_chebox_objs.add(chebox_objs);
			panel_objs.add(panel_chebox_objs, BorderLayout.SOUTH);

	        panel_objs_and_filters.add(panel_objs);


	        // Filters panel
			panel_filters = new JPanel();
			panel_filters.setLayout(new BorderLayout());

			Border b3 = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
			                                      guiLabels.getString("FILTERS_TITLE")), b1);
			panel_filters.setBorder(b3);

			panel_filters_label = new JPanel();
			panel_filters_label.setLayout(new FlowLayout(FlowLayout.LEFT));
			label_filters = new JLabel(guiLabels.getString("SELECT_FILTERS_LABEL"));
			panel_filters_label.add(label_filters);
			panel_filters.add(panel_filters_label, BorderLayout.NORTH);

			list_filters = new JList();
			scrPane_filters = new JScrollPane(list_filters);
			scrPane_filters.setPreferredSize(new Dimension(150, 150));
			panel_filters.add(scrPane_filters, BorderLayout.CENTER);

			panel_chebox_filters = new JPanel();
			panel_chebox_filters.setLayout(new FlowLayout(FlowLayout.LEFT));
			chebox_filters = new JCheckBox(guiLabels.getString("ENABLE_FILTERS_LABEL"));
	        chebox_filters.setEnabled(true);
	        panel_chebox_filters.add(chebox_filters);

	        panel_filters.add(panel_chebox_filters, BorderLayout.SOUTH);

	        // This empty panel sits between the objects and filters panels as a horizontal gap.
	        panel_objs_and_filters.add(new JPanel());
			panel_objs_and_filters.add(panel_filters);

			panel_report_center.add(panel_objs_and_filters, BorderLayout.CENTER);

			panel_dates = new JPanel();
	        // Zero rows and two columns, so each added pair forms one row: a start-date check box
	        // and its field, then an end-date check box and its field.
	        panel_dates.setLayout(new GridLayout(0, 2));

	        Border b4 = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
	                                                       guiLabels.getString("DATE_TITLE")), b1);
	        panel_dates.setBorder(b4);

	        label_sdate = new JLabel(guiLabels.getString("START_DATE_LABEL"));
	        tf_sdate = new JTextField(15);
		    tf_sdate.setEditable(true);
		    chebox_sdate = new JCheckBox(guiLabels.getString("ENABLE_FILTER_START_DATE"));

		    label_edate = new JLabel(guiLabels.getString("END_DATE_LABEL"));
		    tf_edate = new JTextField(15);
		    tf_edate.setEditable(true);
		    chebox_edate = new JCheckBox(guiLabels.getString("ENABLE_FILTER_END_DATE"));

		    panel_dates.add(chebox_sdate);
		    panel_dates.add(tf_sdate);
		    panel_dates.add(chebox_edate);
		    panel_dates.add(tf_edate);

		    panel_report_center.add(panel_dates, BorderLayout.SOUTH);

		    panel_report.add(panel_report_center, BorderLayout.CENTER);

			// Buttons
			panel_buttons = new JPanel();
			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
			button_OK.addActionListener(listener);
			panel_buttons.add(button_OK);

			button_close = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
			button_close.addActionListener(listener);
			panel_buttons.add(button_close);

			button_help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
	        button_help.addActionListener(listener);
	        panel_buttons.add(button_help);

	        panel_report.add(panel_buttons, BorderLayout.SOUTH);
			panel_main.add(panel_report, BorderLayout.CENTER);

			getContentPane().add(panel_main);

			// pack() sizes the frame from the preferred sizes, including the 150 by 150 scroll
			// panes, before resizing is turned off.
			pack();
			setResizable(false);

			// sets displayedMnemonics, access names & descriptions for the controls
		    setAccessibility();

		    // Make OK the default button whenever one of the input controls gains focus
		    fixFocus();

		    // The frame stays hidden here; populate() decides whether it is ever shown.
		    setVisible(false);
		}
		catch (Exception e) {
			// errorMsgs is only set once initialize() has reached its bundle loading.
			String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_GENERATION");
		    errorHandler.handle(errorMsg, e);

		}
	}

	/**
	 * Opens the object browser and merges the chosen FQDNs into objects without adding duplicates,
	 * then refreshes the list.
	 */
	private void addObjects() {

		Browser browr = new Browser(shell, thisOE);
		// A null result leaves objects and the list untouched.
		FQDN[] temp = browr.launch(true, null, false);

		if (temp != null) {
			for (int i = 0; i < temp.length; i++) {
				boolean contains = false;
				// Linear equals() check against everything already held. Because each new name is
				// appended right away, a name that appears twice in one browser result is still
				// added only once.
				for (int j = 0; j < objects.size(); j++) {
					FQDN fq = (FQDN)objects.elementAt(j);
					if (fq.equals(temp[i])) {
						contains = true;
						break;
					}
				}

				if (!contains)
					objects.addElement(temp[i]);
			}

			// Refresh the JList from the vector after the merge and select the first row.
			list_objs.setListData(objects);
			list_objs.setSelectedIndex(0);
			list_objs.revalidate();
		}
	}

  /**
   * Places Add in row 0 and Delete in row 1 of the given container. Both fill horizontally, so
   * they share the column width, and both weights are 1.0, so extra space is spread between them.
   */
  private void buildButtonsPanel(GridBagLayout gbl, Container container) {
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.EAST;

	gbc.gridx = 0; gbc.gridy = 0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	// The insets set once here also apply to the Delete button, because the same constraints
	// object is reused; GridBagLayout.setConstraints stores a copy, so changing gbc afterwards
	// does not affect Add.
	gbc.insets = new Insets(1, 1, 1, 1);
	gbl.setConstraints(button_objs_add, gbc);
	container.add(button_objs_add);

	gbc.gridx = 0; gbc.gridy = 1;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbl.setConstraints(button_objs_delete, gbc);
	container.add(button_objs_delete);
  }


	/**
	 * Restores the parent window's cursor, which setSelection() may have left as a wait cursor,
	 * then hides and disposes this frame.
	 */
	private void close() {
		consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		setVisible(false);
		dispose();
	}

	/**
	 * Removes the selected rows from objects after the user confirms. An empty selection shows an
	 * error message and removes nothing.
	 */
	private void deleteObjects() {

		int[] indices = list_objs.getSelectedIndices();
		if (list_objs.isSelectionEmpty() || indices == null) {
			helper.displayErrorMsg(errorMsgs.getString("SELECT_OBJECT_MESSAGE"));
			return;
		}

		if (helper.displayConfirmationMsg(errorMsgs.getString("DELETE_SELECTED_OBJECTS"))) {
			// JList returns selected indices in ascending order, so subtracting the count already
			// removed keeps each index valid. For a selection of [1, 3], element 1 is removed
			// first, and then the old element 3 has moved to index 3 - 1 = 2.
			for (int i = 0; i < indices.length; i++) {
				objects.removeElementAt(indices[i]-i); // shift by the number of elements already removed
			}

			list_objs.setListData(objects);
			list_objs.revalidate();
		}
	}

	/**
	 * Opens the viewer for the fetched report and its record set; any failure is reported through
	 * the error handler with the data-display message.
	 */
	private void displayReport(Report report, RecordSet rs) {
		try {
			// Create a custom reporting object

			new AuditTrialReport(consoleOneFrame, shell, report, rs).launch();


		} catch (Exception e) {
			String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_DATA");
		    errorHandler.handle(errorMsg, e);

		}
	}
	/**
	 * Registers the focus listener on every input control, so focusing any of them makes OK the
	 * root pane's default button and Enter runs generateReport().
	 */
	protected void fixFocus() {

        list_objs.addFocusListener(focusListener);
        list_filters.addFocusListener(focusListener);
        chebox_objs.addFocusListener(focusListener);
        chebox_filters.addFocusListener(focusListener);
        tf_sdate.addFocusListener(focusListener);
	    chebox_sdate.addFocusListener(focusListener);
	    tf_edate.addFocusListener(focusListener);
	    chebox_edate.addFocusListener(focusListener);
    }

	/**
	 * Collects the four optional criteria; a null value means that criterion is not applied. An
	 * unchecked box gives null, while a checked box with no data or an unparsable time shows an
	 * error and returns without querying. Otherwise it fetches the record set and its first
	 * report, then hands both to displayReport().
	 */
	private void generateReport() {

		// Get the objects
		FQDN[] objs = null;
		if (chebox_objs.isSelected()) {
			Vector tempObjs = objects;
			if (tempObjs.isEmpty()) {
				helper.displayErrorMsg(errorMsgs.getString("OBJECTS_NOT_SPECIFIED"));
				return;
			}

			// Each FQDN is copied with the copy constructor, so the report request does not share
			// the objects held in the list.
			objs = new FQDN[tempObjs.size()];
			for (int i = 0; i < tempObjs.size(); i++)
				objs[i] = new FQDN((FQDN)tempObjs.elementAt(i));
		}

		// Get the filters
		String[] filters = null;
		if (chebox_filters.isSelected()) {
			int[] selectedIndices = list_filters.getSelectedIndices();

			if (selectedIndices == null || selectedIndices.length <= 0) {
				helper.displayErrorMsg(errorMsgs.getString("FILTERS_NOT_SELECTED"));
				return;
			}

			filters = new String[selectedIndices.length];
			// Selected indices map directly into filterNames because setSelection() filled
			// list_filters from that same array.
			for (int i = 0; i < selectedIndices.length; i++)
				filters[i] = filterNames[selectedIndices[i]];
		}

		// Get the dates
		Date sdate = null;
		if (chebox_sdate.isSelected()) {
			String temp = tf_sdate.getText();
			Timestamp ts = null;
			try {
				// Timestamp.valueOf needs a fractional-seconds part, so appending ".0" means the
				// user types "yyyy-mm-dd hh:mm:ss". Any text that does not then parse raises
				// IllegalArgumentException and stops the request.
				ts = Timestamp.valueOf(temp + ".0");
			} catch (IllegalArgumentException ex) {
				helper.displayErrorMsg(errorMsgs.getString("INVALID_START_DATE"));
				return;
			}
			// Converts to a plain Date through the millisecond value.
			sdate = new Date(ts.getTime());
		}

		Date edate = null;
		if (chebox_edate.isSelected()) {
			String temp = tf_edate.getText();
			Timestamp ts = null;
			try {
				ts = Timestamp.valueOf(temp + ".0");
			} catch (IllegalArgumentException ex) {
				helper.displayErrorMsg(errorMsgs.getString("INVALID_END_DATE"));
				return;
			}
			edate = new Date(ts.getTime());
		}

		// get the server name
		String server = (String)combox_server.getSelectedItem();

	    // Retrieve the report
		Report report = null;
		RecordSet rs = null;
		try {
			setCursor(new Cursor(Cursor.WAIT_CURSOR));

			// The server name read above is not passed; the final argument is null, as is the
			// argument to next().
			rs = ReportManager.getRecordSet(objs, filters, sdate, edate, null);
			// Only the first report from the record set is fetched here; the record set itself
			// goes to the viewer as well.
			report = rs.next(null);

			// The cursor is reset on both the success path and the failure path, so the wait
			// cursor does not remain after an error.
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		} catch (Exception e) {
			String errorMsg = errorMsgs.getString("ERROR_GENERATING_REPORT");
		    errorHandler.handle(errorMsg, e);
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		// Display the report
		displayReport(report, rs);
	}

	/**
	 * Returns the frame stored by initialize(); the method is static and synchronized.
	 */
	public static final synchronized ReportsFrame getInstance() {
		return instance;
	}

  /**
   * Loads the error handler, the three resource bundles and the accessibility helper, initializes
   * the shared AuditUtility if needed, and handles server selection. Any exception is sent to the
   * error handler and instance is then left unchanged.
   */
  public void initialize(JFrame parent, Shell mapOfNW, ObjectEntry oe) {
	try {

	  AuditUtility auditUtility = AuditUtility.getInstance();
	  errorHandler = ErrorHandler.getInstance();
	  // Bundles are resolved for the default locale.
	  errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());
	  guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
	  af = new AccessFunctions();
	  accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());

	  // If the AuditUtility has not been initialized, initialize it
	  if (!auditUtility.isInitialized())
		  auditUtility.initialize(oe);

	  // With no server set, an auditor gets the selection dialog; anyone else gets the dialog
	  // disposed and displayScreen cleared, so populate() will not show this frame.
	  if (!auditUtility.serverIsSet()) {
	    // let the auditor select an audit server
	    AuditServerSelectionDialog dlg = new AuditServerSelectionDialog(auditUtility.getAuditorName(), parent, mapOfNW, oe);
	    if (dlg.isAuditor) {
	    	dlg.launch();
	    } else {
	    	dlg.dispose();
	    	displayScreen = false;
	    }
	  }

	  // Reached only when every step above succeeded.
	  instance = this;

	} catch (Exception e) {
		String errorMsg = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");
	    errorHandler.handle(errorMsg, e);
	}
  }

  /**
   * Centers the frame over the parent without showing it. For example, a parent at x = 100 and 800
   * wide and a frame 400 wide gives x = 100 + (800 - 400) / 2 = 300. A frame larger than the
   * parent gets a negative offset and extends past the parent's edge.
   */
  public void launch() {
	// Get geometry of the parent screen
	Rectangle parentRect = consoleOneFrame.getBounds();
	Rectangle myRect = this.getBounds();

	// Center the window over the parent window
	this.setLocation(parentRect.x + ((parentRect.width - myRect.width) / 2),
    				 parentRect.y + ((parentRect.height - myRect.height) / 2));
  }

  /**
   * Opens the "reports" help topic relative to the parent frame.
   */
  void launchHelp() {
	helper.launchHelp(shell, helpID, consoleOneFrame);
  }

  /**
   * Call after construction. It fills the filter list, makes sure AuditUtility is initialized,
   * then shows the centered frame or disposes it.
   */
  public void populate() {

	// Initialize the UI with the selection from the server
	setSelection();

	au = AuditUtility.getInstance();
	try {

		if (!au.isInitialized())
			au.initialize(thisOE);

	} catch (Exception e) {
		errorHandler.handle("Error in processing user input", e);
	}

	// All three conditions are required: authentication, a selected server, and no earlier step
	// having cleared displayScreen.
	if ((au.isAuthenticated() && au.serverIsSet()) && displayScreen) {
		  launch();
		  setVisible(true);
		  consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	} else {
		setVisible(false);
		dispose();
	}

  }

  /**
   * Adds the Escape and F1 key handler to the frame, then sets mnemonics and accessible names and
   * descriptions from accessibilityResources. An exception at any step skips the remaining
   * settings and is reported.
   */
  private void setAccessibility() {
	addKeyListener(keyListener);

	try {
		// labelAccess receives the list as its last argument, tying the label to the control it
		// describes.
		af.labelAccess(label_objs, accessibilityResources.getString("LABEL_OBJECTS_NAME"),
			accessibilityResources.getString("LABEL_OBJECTS_DESCRIPTION"), list_objs);
		af.labelAccess(label_filters, accessibilityResources.getString("LABEL_FILTERS_NAME"),
			accessibilityResources.getString("LABEL_FILTERS_NAME_DESCRIPTION"), list_filters);

		//displayedMnemonics for controls
		label_objs.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_OBJECTS")).charAt(0));
		label_filters.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_FILTERS")).charAt(0));
		button_objs_add.setMnemonic((accessibilityResources.getString("MNEMONIC_BUTTON_ADD_OBJECT")).charAt(0));
	    button_objs_delete.setMnemonic((accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_OBJECT")).charAt(0));
		chebox_objs.setMnemonic((accessibilityResources.getString("MNEMONIC_CHKBOX_OBJECTS")).charAt(0));
		chebox_filters.setMnemonic((accessibilityResources.getString("MNEMONIC_CHKBOX_FILTERS")).charAt(0));
		chebox_sdate.setMnemonic((accessibilityResources.getString("MNEMONIC_CHKBOX_SDATE")).charAt(0));
		chebox_edate.setMnemonic((accessibilityResources.getString("MNEMONIC_CHKBOX_EDATE")).charAt(0));
		label_sdate.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_SDATE")).charAt(0));
		label_edate.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_EDATE")).charAt(0));
		button_help.setMnemonic((accessibilityResources.getString("MNEMONIC_BUTTON_HELP")).charAt(0));

		// Accessible names and descriptions for the controls
		af.buttonAccess(button_objs_add, accessibilityResources.getString("BUTTON_ADD_OBJECT_NAME"),
		   accessibilityResources.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
		af.buttonAccess(button_objs_delete, accessibilityResources.getString("BUTTON_DELETE_OBJECT_NAME"),
		   accessibilityResources.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
		af.checkBoxAccess(chebox_objs, accessibilityResources.getString("CHKBOX_OBJECTS_NAME"),
		   accessibilityResources.getString("CHKBOX_OBJECTS_DESCRIPTION"));
		af.checkBoxAccess(chebox_filters, accessibilityResources.getString("CHKBOX_FILTERS_NAME"),
		   accessibilityResources.getString("CHKBOX_FILTERS_DESCRIPTION"));
		af.checkBoxAccess(chebox_sdate, accessibilityResources.getString("CHKBOX_SDATE_NAME"),
		   accessibilityResources.getString("CHKBOX_SDATE_DESCRIPTION"));
		af.checkBoxAccess(chebox_edate, accessibilityResources.getString("CHKBOX_EDATE_NAME"),
		   accessibilityResources.getString("CHKBOX_EDATE_DESCRIPTION"));
		af.labelAccess(label_sdate, accessibilityResources.getString("LABEL_SDATE_NAME"),
			accessibilityResources.getString("LABEL_SDATE_DESCRIPTION"), tf_sdate);
		af.labelAccess(label_edate, accessibilityResources.getString("LABEL_EDATE_NAME"),
			accessibilityResources.getString("LABEL_EDATE_DESCRIPTION"), tf_edate);
		af.buttonAccess(button_help, accessibilityResources.getString("HELP_BUTTON_ACCESSIBLE_NAME"),
	    	accessibilityResources.getString("HELP_BUTTON_DESCRIPTION"));

		} catch (Exception e) {
		    String errorMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
		    errorHandler.handle(errorMsg, e);
		}
  }

  /**
   * Loads all report filter names from the server into list_filters and selects the first one. It
   * sets a wait cursor on the parent first and resets it on each exception path and after a
   * non-null list.
   */
  public void setSelection() {
	try {
		consoleOneFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		filterNames = ReportFilter.listAll(null);

	} catch (AuditServerNotSpecifiedException ex) {
		// On AuditServerNotSpecifiedException it reports the error and returns with displayScreen
		// unchanged.
		consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_GENERATION");
	    errorHandler.handleReportMessages(errorMsg, ex);

	    return;
	} catch (SQLException ex) {
		consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_GENERATION");
	    errorHandler.handleReportMessages(errorMsg, ex);

	    // A database error stops the frame from being shown later by populate().
	    displayScreen = false;
	    return;
	}

	// A null array leaves the filter list as it was.
	if (filterNames != null) {

		list_filters.setListData(filterNames);
		list_filters.setSelectedIndex(0);
		list_filters.revalidate();

	    consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

  }

  /**
   * Routes each button's action event to its handler by comparing the source's identity.
   */
  class MyActionListener implements ActionListener {
	public void actionPerformed(ActionEvent ae) {

	    Object source = ae.getSource();
	    if (source == button_objs_add) {
	    	addObjects();
	    } else if (source == button_objs_delete) {
	    	deleteObjects();
	    } else if (source == button_OK) {
	    	generateReport();
	    } else if (source == button_close) {
	    	close();
	    } else if (source == button_help) {
	    	launchHelp();
	    }
	}
   }


  /**
   * Registered on the frame itself: Escape disposes the frame directly, without the cursor reset
   * that close() does, and F1 opens help.
   */
  class MyKeyListener implements KeyListener {
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyPressed (KeyEvent e) {
		int num = e.getKeyCode();
		// Escape
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
		    dispose();
		}
		if (e.getKeyCode()  == KeyEvent.VK_F1) {
		    launchHelp();
		}
	  }
  }


  /**
   * Sets OK as the default button whenever a registered control gains focus; losing focus changes
   * nothing.
   */
  class MyFocusListener implements FocusListener {
	public void focusGained(FocusEvent e) {
	  getRootPane().setDefaultButton(button_OK);
	}
	public void focusLost  (FocusEvent e) { }
  }


}
