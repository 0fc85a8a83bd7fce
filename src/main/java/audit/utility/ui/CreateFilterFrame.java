/*
 * Collects a new audit filter's name, its type from a fixed combo list and, for event filters, a
 * policy template picked through a browser dialog, then hands off to an EditFilterFrame. The
 * constructor builds the layout and wires one action listener for all buttons, an item listener
 * that enables or disables the template controls by type, and key and focus listeners. On OK,
 * saveFilter dispatches on the lowercased type text to one of three save methods. Each of these
 * rejects a blank name, builds a DataFilter, EventFilter or ReportFilterSet, disposes this dialog
 * and launches the editor with the same caller. Caught failures go to the shared ErrorHandler with
 * a message from the error bundle.
 */
package audit.utility.ui;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.utility.DataFilter;
import audit.utility.EventFilter;
import audit.utility.ReportFilterSet;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Dialog class to collect the name for the filter, type(data, event, set, etc), and parent policy
 * and to launch the screen to edit the filter after the user enters the name 
 */
public class CreateFilterFrame extends JDialog 
{
	/**
	 * Lowercased text of the selected type item; it stays null until the type combo fires a
	 * change, a case saveFilter covers by reading the combo directly.
	 */
	String filterType = null;
	/**
	 * Written only by the item listener, when the event comes from combox_server.
	 */
	String currServer = null;
	private Helper helper;
	private ErrorHandler errorHandler;

	// panel to hold buttons
	JPanel panel_buttons = null;

	// Create filter panel
	JPanel panel_left = null;
	JPanel panel_left_up = null;
	JPanel panel_left_down = null;
	JPanel panel_value_label = null;
	JPanel panel_value = null;
	JPanel panel_value_tf = null;
	JPanel panel_value_add = null;
	JPanel panel_right = null;
	JPanel panel_main = null;

	// buttons
	JButton button_save = null;
	JButton button_cancel = null;
	JButton button_help = null;
	JButton button_addValue = null;

	// labels
	JLabel label_server = null;
	JComboBox combox_server = null;
	JLabel label_policy = null;
	JLabel label_name = null;

	// label for data type tab
	JLabel label_value = null;
	JLabel label_dataTitle = null;

	// label for set type tab
	JLabel label_setTitle = null;

	// label for event type tab
	JLabel label_eventTitle = null;

	JLabel label_aodTitle = null;
	JLabel label_on_offTitle = null;

	JLabel label_type = null;
	JComboBox combox_type = null;

	// text fields
	JTextField tf_name = null;
	JTextField tf_value = null;

	// combo boxes
	JComboBox combox_policy = null;
	String[] events;
	JComboBox[] combox_aod = null;
	JComboBox[] combox_onoff = null;

	// multiple selection list
	JList list_contents = null;

	// scroll panes
	JScrollPane scrPane_contents = null;

	/**
	 * Owner of this dialog, also handed to each EditFilterFrame that a save opens.
	 */
	FiltersFrame caller = null;

	/**
	 * Makes the inset shift in addNotify run only once, even if addNotify is called again.
	 */
	boolean fComponentsAdjusted = false;

	JPanel contentPanel = null;
	JLabel labelPolicy = null;
	JTextField template_textField = null;
	JButton browseButton = null;

	private Shell shell = null;
	private ObjectEntry objectEntry = null;
	private JFrame consoleOneFrame = null;
	/**
	 * Topic key passed to Helper.launchHelp for this dialog.
	 */
	static final String helpID = "create_filter";
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	private PropertyResourceBundle accessibilityResources = null;
	//to add accessibilty support 
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();

	/**
	 * shellInterface must be non-null because its frame is read here; it and objEntry are later
	 * handed to Browser.
	 */
	public CreateFilterFrame(FiltersFrame caller, boolean modal, Shell shellInterface, ObjectEntry objEntry)
	{
		super(caller, modal);

		this.caller = caller;
		shell = shellInterface;
		objectEntry = objEntry;
		consoleOneFrame = shell.getShellFrame();
		// Bundles load outside the try block, so a missing bundle escapes the constructor instead
		// of reaching the handler, which itself needs errorMsgs.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());
		accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());

		helper = new Helper();
		errorHandler = ErrorHandler.getInstance();

		try 
		{
			Border emptyBorder = null;
			getContentPane().setLayout(new BorderLayout());
			// Goes through the overridden setVisible, so launch() positions the dialog over the
			// caller already at this point.
			setVisible(false);
			setTitle(guiLabels.getString("NEW_FILTER_TITLE"));

			Border loweredetched = BorderFactory.createEtchedBorder();
			emptyBorder = BorderFactory.createEmptyBorder(5,5,5,5);

			Border border = BorderFactory.createCompoundBorder(emptyBorder,
					BorderFactory.createCompoundBorder(loweredetched,
							BorderFactory.createEmptyBorder(5,5,5,5)));

			// Four rows of two cells: name, type, the template row, and a pair of empty panels as
			// padding.
			contentPanel = new JPanel(new GridLayout(4, 2, 5, 10));

			label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
			tf_name = new JTextField();
			tf_name.setToolTipText(guiLabels.getString("FILTER_NAME_TIP"));
			label_type = new JLabel(guiLabels.getString("FILTER_TYPE_LABEL"));
			
			combox_type = new JComboBox();
			//Support for ACTION_TAKEN, SUCCESS_CODE, SOURCE_IP, TARGET_IP, USER_NAME data filters
			combox_type.addItem("data:action_taken" );
			combox_type.addItem("data:success_code" );
			combox_type.addItem("data:source_ip" );
			combox_type.addItem("data:target_ip" );
			combox_type.addItem("data:user_name" );
			combox_type.addItem("event");
			combox_type.addItem("set");
			
			// The item listener is attached only later, so this selection sets no filterType.
			combox_type.setSelectedIndex(0);
			combox_type.setToolTipText(guiLabels.getString("FILTER_TYPE_TIP"));

			labelPolicy = new JLabel(guiLabels.getString("TEMPLATE_NAME_LABEL"));
			// Template controls start disabled to match the default data type; updateEventScreen
			// turns them on.
			labelPolicy.setEnabled(false);

			JPanel p = new JPanel(new BorderLayout(5,5));
			template_textField = new JTextField();
			template_textField.setToolTipText(guiLabels.getString("EVENT_TEMPLATE_TIP"));
			template_textField.setEnabled(false);

			browseButton = new JButton(guiLabels.getString("BROWSE_DOTS_SYMBOL"));
			browseButton.setEnabled(false);

			p.add(template_textField,BorderLayout.CENTER);
			p.add(browseButton,BorderLayout.EAST);

			contentPanel.add(label_name);
			contentPanel.add(tf_name);
			contentPanel.add(label_type);
			contentPanel.add(combox_type);
			contentPanel.add(labelPolicy);
			contentPanel.add(p);
			contentPanel.add(new JPanel());
			contentPanel.add(new JPanel());

			panel_buttons = new JPanel();
			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
			button_save = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
			button_cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
			button_help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
			
			panel_buttons.add(button_save);
			panel_buttons.add(button_cancel);
			panel_buttons.add(button_help);

			// Empty panels on three sides act as margins around the grid.
			getContentPane().add(new JPanel(), BorderLayout.NORTH);
			getContentPane().add(new JPanel(), BorderLayout.EAST);
			getContentPane().add(new JPanel(), BorderLayout.WEST);

			getContentPane().add(contentPanel, BorderLayout.CENTER);
			getContentPane().add(panel_buttons, BorderLayout.SOUTH);

			pack();

			addWindowListener(new MyWindowAdapter(this));
			// One listener instance serves every button and tells them apart by comparing the
			// event source.
			MyMouseAdapter ma = new MyMouseAdapter();
			button_save.addActionListener(ma);
			button_cancel.addActionListener(ma);
			browseButton.addActionListener(ma);
			button_help.addActionListener(ma);

			MyCaretListener mtfcl = new MyCaretListener();
			tf_name.addCaretListener(mtfcl);

			MyItemListener il = new MyItemListener();
			combox_type.addItemListener(il);

			// Run last because both use components created above.
			fixFocus();
			setAccessibility();
		} 
		catch(Exception e) 
		{
			String errMsg = errorMsgs.getString("ERROR_DISPLAYING_NEW_FILTER");
			errorHandler.handle(errMsg, e);
		}
	}

	public void addNotify()
	{
		// Size is read before super.addNotify because insets are only known once the native peer
		// exists; with 4-pixel side and bottom insets and a 24-pixel top, a 300x200 size becomes
		// 308x228 and each content child moves 4 right and 24 down.
		Dimension size = getSize();

		super.addNotify();
		if (fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + size.width,	
				getInsets().top + getInsets().bottom + size.height);
		Component components[] = getContentPane().getComponents();

		for (int i = 0; i < components.length; i++) 
		{
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	public void addPolicies()
	{	
	}	

	public void addServers() 
	{
	}

	void addValue() {
	}

	/////////////////////////////////////////////////////////////
	/**
	 * Only used in Event type.
	 */
	private void browseEventTemplate() {
		// Limits the browser to objects of this class with containers hidden; only the first
		// returned FQDN is used, and a null or empty result leaves the field as it was.
		String[] filters = new String[1];
		filters[0] = "naasEventPolicyTemplate";
		boolean showContainers = false;

		Browser browse = new Browser(shell, objectEntry);
		FQDN[] targets	= browse.launch(false, filters, showContainers);
		if (( targets != null)	&& ( targets.length != 0 )) {
			template_textField.setText(targets[0].toString());
		}else {
			return;
		}
	}
	/////////////////////////////////////////////////////////////

	void closeFrame() {
		setVisible(false);
		dispose();
	}

	protected void fixFocus() 
	{
		tf_name.addFocusListener(focusListener);
		combox_type.addFocusListener(focusListener);
		template_textField.addFocusListener(focusListener);
	}
	
	void launch() {
		// Centers on the parent with integer division: a caller at x=100 with width 800 and a
		// dialog of width 400 gives x = 100 + (800-400)/2 = 300; a dialog wider than the caller
		// gets a negative offset.
		Rectangle callerBounds = getParent().getBounds();
		Rectangle myBounds = getBounds();

		setLocation(callerBounds.x + ((callerBounds.width - myBounds.width) / 2),
				callerBounds.y + ((callerBounds.height - myBounds.height) / 2));
	}

	void launchHelp() {
		helper.launchHelp(shell, helpID, consoleOneFrame);
	}

/////////////////////////////////////////////////////////////
	void saveDataFilter() {
		try {
			// The name is checked after trimming but passed on untrimmed; a blank name shows a
			// message and keeps the dialog open.
			String filterName = tf_name.getText();

			if ( filterName.trim().length() == 0 ) {
				helper.displayErrorMsg(errorMsgs.getString("FILTER_NAME_MESSAGE"));
				return;
			}

			// The third constructor argument is null; the editor receives the filter with only its
			// name and type set.
			DataFilter df       = new DataFilter(filterName, filterType, null);
			boolean	 isCreate   = true;
			boolean profileCreate = true;

			// Close dialog before launching next one
			closeFrame();
			new EditFilterFrame(df, caller, isCreate, profileCreate).launch();
		} catch (Exception e) {
			String errMsg = errorMsgs.getString("ERROR_SAVING_DATA_FILTER");
			errorHandler.handle(errMsg, e);
		}
	}
	/////////////////////////////////////////////////////////////
    void saveEventFilter() 
    {
    	try {

    		String filterName = tf_name.getText();
    		String[] eventsToSequence = null;
    		int[] timeStampCutoffs = null;
    		
			// The FQDN is built from the template text before the name check, so if its
			// constructor rejects the text, that error is handled ahead of the blank-name message.
			FQDN fqdn = new FQDN(template_textField.getText());
    		
    		if ( filterName.trim().length() == 0 ) {
    			helper.displayErrorMsg(errorMsgs.getString("FILTER_NAME_MESSAGE"));
    			return;
    		}

    		// Event sequence and timestamp cutoffs are passed as null, leaving them to the editor
    		// screen.
    		EventFilter ef = new EventFilter(filterName, fqdn, eventsToSequence, timeStampCutoffs );
    		boolean isCreate = true;
    		boolean profileCreate = true;

			// Close dialog before launching next one
			closeFrame(); 
    		EditFilterFrame ef_editFrame = new EditFilterFrame(ef, caller, isCreate, profileCreate);
    		ef_editFrame.launch();
    	} catch (InvalidParameterException e) {
			String errMsg = errorMsgs.getString("ERROR_SAVING_EVENT_FILTER");
			errorHandler.handle(errMsg, e);
		}
	    catch (Exception e) {
			String errMsg = errorMsgs.getString("ERROR_SAVING_EVENT_FILTER");
			errorHandler.handle(errMsg, e);
    	}
    }	  
    /////////////////////////////////////////////////////////////
	void saveFilter(){

		// force this since if user clicks the first filter type, enum event does not fire
		if (filterType == null)	
			filterType = ((String)combox_type.getSelectedItem()).toLowerCase();

		// we call these from here to see what type of filter we need to write.
		if (filterType.equals("event"))
			saveEventFilter();
		else if (filterType.equals("set"))
			saveSetFilter();
		else if (filterType.startsWith("data"))
			saveDataFilter();
	}

	/**
	 * Same flow as the data save, but builds a ReportFilterSet with a null second argument.
	 */
	void saveSetFilter() {
		try {
			String filterName = tf_name.getText();

			if ( filterName.trim().length() == 0 ) {
				helper.displayErrorMsg(errorMsgs.getString("FILTER_NAME_MESSAGE"));
				return;
			}

			ReportFilterSet rfs = new ReportFilterSet(filterName, null);
			boolean isCreate = true;
			boolean profileCreate = true;

			// Close dialog before launching next one
			closeFrame();
			new EditFilterFrame(rfs, caller, isCreate, profileCreate).launch();
		} catch (Exception e) {
			String errMsg = errorMsgs.getString("ERROR_SAVING_SET_FILTER");
			errorHandler.handle(errMsg, e);
		}
	}

	private void setAccessibility() {
		// Attached to the dialog itself, so it only sees keys while the dialog, not a child field,
		// holds focus.
		this.addKeyListener(keyListener);
		// With OK as default button, Enter in a focused field triggers saveFilter through the
		// button.
		this.getRootPane().setDefaultButton(button_save);
						
		try {
			label_name.setLabelFor(tf_name);
			label_type.setLabelFor(combox_type);
			labelPolicy.setLabelFor(template_textField);
			// Each mnemonic is the first character of its bundle value; an empty value throws
			// StringIndexOutOfBoundsException, which lands in the catch below.
			label_name.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_NAME").charAt(0));
			label_type.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_TYPE").charAt(0));
			labelPolicy.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_POLICYTYPE").charAt(0));
			button_help.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_HELP").charAt(0));
			
		} catch (Exception e) {
			String errMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(errMsg, e);
		}
	}

	/**
	 * Every call, hiding included, recenters on the parent first.
	 */
	public void setVisible(boolean value)
	{
		launch();
		super.setVisible(value);
	}


	/**
	 * ItemListener reports both the deselected and the selected item, so this runs twice per
	 * change; reading the current selection makes both runs agree. Any type other than event or
	 * set falls to the data screen.
	 */
	void typeSelectionChanged()	{
		filterType = ((String)combox_type.getSelectedItem()).toLowerCase();
		if (filterType.equals("event"))
			updateEventScreen();
		else if (filterType.equals("set"))
			updateSetScreen();
		else
			updateDataScreen();
	}

	/**
	 * Data and set types share the same disabled state of the template controls.
	 */
	void updateDataScreen()	{
		labelPolicy.setEnabled(false);
		template_textField.setEnabled(false);
		browseButton.setEnabled(false);
	}

	/**
	 * Only event filters take a template, so only here are the label, field and browse button
	 * enabled.
	 */
	void updateEventScreen() {
		labelPolicy.setEnabled(true);
		template_textField.setEnabled(true);
		browseButton.setEnabled(true);
	}

	void updateSetScreen() {
		labelPolicy.setEnabled(false);
		template_textField.setEnabled(false);
		browseButton.setEnabled(false);
	}

	/**
	 * Static, so it holds its dialog through the field rather than through an enclosing instance.
	 */
	static class MyWindowAdapter extends WindowAdapter {
		private final CreateFilterFrame frame;

		MyWindowAdapter(CreateFilterFrame f) {
			frame = f;
		}

		public void windowClosing(WindowEvent we) {
			// close only is initiated from the main frame
			if (we.getSource() == frame) {
				frame.closeFrame();
			}
		}
	}

	class MyMouseAdapter implements ActionListener {
		/**
		 * Sources are compared in separate if statements with no else, so each click runs just the
		 * branch matching its button.
		 */
		public void actionPerformed(ActionEvent ae) {
			// Add an individual value
			Object o = ae.getSource();
			if (o == button_addValue) {
				addValue();
			}
			// add the filter
			if (o == button_save) {
				saveFilter();
			}
			// cancel a add operation
			if (o == button_cancel) {
				closeFrame();
			}
			// browse for an event template
			if (o == browseButton) {
				browseEventTemplate();
			}
			if (o == button_help) {
				launchHelp();
			}
		}
	}

	class MyCaretListener implements CaretListener {
		public void caretUpdate(CaretEvent ce) {
			// Any caret move in the name field, typing included, enables the type combo.
			if (ce.getSource()== tf_name)
				combox_type.setEnabled(true);
		}
	}

	class MyItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			Object o = ie.getSource();

			// Both sources are checked because the same listener class could serve either combo.
			if (o == combox_server)
				currServer = (String)combox_server.getSelectedItem();
			if (o == combox_type)
				typeSelectionChanged();
		}
	}

	class MyKeyListener implements KeyListener {
		public void keyPressed(KeyEvent ke) {
			// Enter calls addValue, Escape disposes the dialog and F1 opens the same help topic as
			// the Help button.
			if(ke.getKeyCode() == KeyEvent.VK_ENTER){
				addValue();
			}
			if(ke.getKeyCode() == KeyEvent.VK_ESCAPE){
				closeFrame();
			}
			if(ke.getKeyCode() == KeyEvent.VK_F1){
				launchHelp();
			}
		}

		public void keyReleased(KeyEvent arg0) {
		}

        public void keyTyped(KeyEvent e) {
        }

	}

	class MyFocusListener implements FocusListener {
		public void focusGained(FocusEvent fe) {
			// Restores OK as the root pane default button whenever the name, type or template
			// field gains focus.
			CreateFilterFrame.this.getRootPane().setDefaultButton(button_save);		
		}
		public void focusLost(FocusEvent arg0) {
		}
	}

}
