/*
 * Modal dialog that lets the user pick one policy class name from NDSSchemaNames and passes the
 * choice to a SelectPolicyTypeDialogCaller. The constructor builds the widgets, fills the content
 * and button panels, nests them in a main panel, attaches listeners and accessibility, and leaves
 * the dialog hidden. launch() centres it on its parent and shows it. Selecting naasEventPolicy
 * enables the service ID and version fields, which okay() then requires. The buttons, the Enter,
 * Escape and F1 keys and the root pane bindings all lead to okay(), cancel() or launchHelp().
 * okay() and cancel() both dispose the dialog.
 */
package audit.utility.ui;

import audit.common.NDSSchemaNames;

import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 *  Dialog for user to select a policy type. This is a modal dialog. Must have
 *  a caller who implements the interface "SelectPolicyTypeDialogCaller". The caller
 *  should call the dialog's launch() method to show it.
 *  The dialog interact with the user and pass the selected policy type back to the
 *  caller by calling caller's setSelectedPolicyType() method.
 */
class SelectPolicyTypeDialog extends JDialog
{
	/**
	 * Set once in the constructor and called back only from okay() after validation passes.
	 */
	private SelectPolicyTypeDialogCaller 	caller = null;
	private Shell                           shell = null;
	//online help identifier
	static final String                         HELP_ID = "age_eff_pol_sel";

	//helper,  used to launch help, must have
	private Helper                              helper = new Helper();

	/**
	 * Shared handler from ErrorHandler.getInstance(), used by the constructor's catch block and by
	 * setAccessibility.
	 */
	private ErrorHandler 					errorHandler = null;
	protected PropertyResourceBundle 		guiLabels = null;
	protected PropertyResourceBundle		errorMsgs = null;

	/**
	 * This is also the owner passed to the JDialog constructor, which makes it the parent whose
	 * bounds launch() uses for centring.
	 */
	private JFrame 							parentFrame = null;

	private JPanel 	                  		panel_center = null;
	private JPanel 	                  		panel_south = null;
	private JPanel 	                  		panel_buttons = null;
	private JPanel 	                  		panel_main = null;
	private JPanel 	                  		panel_content = null;

	//instruction label
	private JLabel 		                  	label_instruction = null;

	/**
	 * Holds the names returned by NDSSchemaNames.getAllPolicyClasses(). Its selected string
	 * decides whether the service fields are enabled and whether they are required.
	 */
	private JComboBox 	             		combox_choices = null;

	//labal
	private JLabel 		                  	label_serviceID = null;
	/**
	 * The service ID and version fields start disabled, and MyItemListener enables them only while
	 * naasEventPolicy is selected.
	 */
	private JTextField                      tf_serviceID = null;
	private JLabel 		                  	label_serviceVersion = null;
	private JTextField                      tf_serviceVersion = null;

	//buttons
	private JButton                         button_OK = null;
	private JButton                         button_cancel = null;
	private JButton                         button_help = null;

	// listeners
	private MyActionListener            	actionListener = new MyActionListener();
	/**
	 * One instance of each listener is shared by every component it is attached to, so handlers
	 * tell components apart by event source.
	 */
	private MyItemListener 					itemListener = new MyItemListener();
	protected MyKeyListener                 keyListener = new MyKeyListener();
	protected MyFocusListener              	focusListener = new MyFocusListener();


	protected PropertyResourceBundle accessibilityResources = null;
	protected AccessFunctions 				af = null;

	/**
	 * Builds the whole dialog but leaves it hidden, so the caller must call launch() afterwards.
	 * Any exception during construction goes to errorHandler, and the dialog may then be only
	 * partly built.
	 */
	SelectPolicyTypeDialog(SelectPolicyTypeDialogCaller caller,
		JFrame parentFrame, Shell shell)
	{
		//call the super constructor to create the modal dialog.
		super(parentFrame, true);

		this.parentFrame = parentFrame;
		this.shell = shell;

		try
		{
			this.caller = caller;

			errorHandler = ErrorHandler.getInstance();

			guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
			errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());

			//get all policy class names
			String[] allPolicyClasses = NDSSchemaNames.getAllPolicyClasses();

			//Set up the dialog
			getContentPane().setLayout(new BorderLayout());
			// This size is provisional, because pack() below replaces it with the preferred size
			// of the laid-out components.
			setSize(380, 150);
			setTitle(guiLabels.getString("SELECT_POLICY_TYPE_DIALOG_TITLE"));

			//label
			label_instruction = new JLabel(guiLabels.getString("POLICY_TYPE_LABEL"));

			//combox
			combox_choices = new JComboBox(allPolicyClasses);
			combox_choices.setEnabled(true);
			combox_choices.setEditable(false);
			combox_choices.setLightWeightPopupEnabled(false);
			// The item listener is added after the box is filled with its items, so the initial
			// selection does not run it and the explicit disable calls below set the start state.
			combox_choices.addItemListener(itemListener);

			//labal
			label_serviceID = new JLabel(guiLabels.getString("SERVICE_ID_LABEL"));
			label_serviceID.setEnabled(false);
			tf_serviceID = new JTextField(20);
			tf_serviceID.setEditable(true);
			tf_serviceID.setEnabled(false);

			//labal
			label_serviceVersion = new JLabel(guiLabels.getString("SERVICE_VERSION_LABEL"));
			label_serviceVersion.setEnabled(false);
			tf_serviceVersion = new JTextField(20);
			tf_serviceVersion.setEditable(true);
			tf_serviceVersion.setEnabled(false);

			//buttons
			button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
			// All three buttons share one action listener, which compares the event source to
			// choose okay(), cancel() or launchHelp().
			button_OK.addActionListener(actionListener);

			button_cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
			button_cancel.addActionListener(actionListener);

			button_help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
			button_help.addActionListener(actionListener);

			//panel
			panel_content = new JPanel();
			panel_content.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			GridBagLayout lay_content = new GridBagLayout();
			panel_content.setLayout(lay_content);


			panel_buttons = new JPanel();
			panel_buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			GridBagLayout lay_buttons = new GridBagLayout();
			panel_buttons.setLayout(lay_buttons);

			panel_main = new JPanel();
			panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
			GridBagLayout lay_main = new GridBagLayout();
			panel_main.setLayout(lay_main);

			// The content and button panels are filled before buildMainPanel adds them to
			// panel_main. All panels are complete before pack() computes the size.
			buildContentPanel(lay_content, panel_content);
			buildButtonsPanel(lay_buttons, panel_buttons);
			buildMainPanel(lay_main, panel_main);

			getContentPane().add(panel_main);

			// Adds the focus listener that makes OK the default button as soon as one of the input
			// components gains focus.
			fixFocus();
			//final size should be set after all components are added.
			pack();
			setResizable(false);


			af = new AccessFunctions();
			//set up accessibility
			accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle(
				"audit.resources.AcceessibilityLabels", Locale.getDefault());
			// Must follow the bundle load just above, because setAccessibility reads the mnemonic
			// keys from accessibilityResources.
			setAccessibility();

			setVisible(false);
		}
		catch(Exception e)
		{
			String message = errorMsgs.getString("ERROR_SHOWING_SELECT_POLICY_TYPE_DIALOG");
			errorHandler.handle(message, e);
		}
	}//SelectPolicyTypeDialog()



	/**
	 * Places OK, Cancel and Help in one row, in columns 0 to 2, each filling horizontally with
	 * equal weight so they share the spare width. One constraints object is reused, which works
	 * because setConstraints stores a copy.
	 */
	private void buildButtonsPanel(GridBagLayout gbl, Container container)
	{
		//layoug the elements
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.EAST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(button_OK, gbc);
		container.add(button_OK);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_cancel, gbc);
		container.add(button_cancel);

		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_help, gbc);
		container.add(button_help);
	}//buildButtonsPanel()



	/**
	 * Lays out three rows with labels in column 0 and the combo box and the two text fields in
	 * column 1. The anchor and insets set for the first cell carry over to later cells because the
	 * constraints object is reused.
	 */
	private void buildContentPanel(GridBagLayout gbl, Container container)
	{
		// ---- layout elements in the panel ------------
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.EAST;

		//first line
		//instruction label
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(label_instruction, gbc);
		container.add(label_instruction);

		//combox-box
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(combox_choices, gbc);
		container.add(combox_choices);


		//second line
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(label_serviceID, gbc);
		container.add(label_serviceID);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(tf_serviceID, gbc);
		container.add(tf_serviceID);


		//third line
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(label_serviceVersion, gbc);
		container.add(label_serviceVersion);

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(tf_serviceVersion, gbc);
		container.add(tf_serviceVersion);

	}//buildContentPanel()


	/**
	 * Stacks the content panel in row 0, anchored top-left, over the button panel in row 1. Fill
	 * and weights stay at their defaults, so both panels keep their preferred sizes.
	 */
	private void buildMainPanel(GridBagLayout gbl, Container container)
	{
		//layoug the elements
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.anchor = GridBagConstraints.NORTHWEST;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(panel_content, gbc);
		panel_main.add(panel_content);

		gbc.gridx = 0;
		gbc.gridy = 1;
		// The anchor is changed only after the first panel's constraints were stored, so it
		// applies to the button panel alone.
		gbc.anchor = GridBagConstraints.SOUTH;
		gbl.setConstraints(panel_buttons, gbc);
		panel_main.add(panel_buttons);

	}//buildMainPanel()


	/**
	 * Hides and disposes the dialog without calling the caller, so a cancel reports nothing back.
	 */
	private void cancel()
	{
		//casued by the cancel button
		setVisible(false);
		dispose();

	}//the cancel button


	/**
	 * Only the combo box and the two text fields get the focus listener; the buttons do not.
	 */
	protected void fixFocus()
	{
		combox_choices.addFocusListener(focusListener);
		tf_serviceID.addFocusListener(focusListener);
		tf_serviceVersion.addFocusListener(focusListener);
	}//fixFocus()



	/**
	 *  Launch the dialog.
	 */
	void launch()
	{
		//set the dialog visible at the center of the parentFrame
		Rectangle pframeSize = getParent().getBounds();
		// Example: a parent of 800x600 at (100,50) and a dialog of 380x150 give the position
		// (100+210, 50+225) = (310,275). The bounds are read after pack() has fixed the dialog
		// size.
		Rectangle dframeSize = getBounds();

		move(pframeSize.x + (pframeSize.width - dframeSize.width)/2,
			pframeSize.y + (pframeSize.height - dframeSize.height)/2);

		// The dialog is modal, so this call blocks until okay() or cancel() hides the dialog.
		setVisible(true);
	}//launch()



	/**
	 * Opens help for HELP_ID with this dialog, not the parent frame, as the window passed to the
	 * helper.
	 */
	private void launchHelp()
	{
		//Invoke the help system
		helper.launchHelp(shell, HELP_ID, this);		//online help

	}//launchHelp()


	/**
	 * Validation applies only to naasEventPolicy: the service ID and version must be non-empty
	 * after trimming. If either is empty, an error message is shown and the dialog stays open. For
	 * any other type both values stay null. The dialog is hidden before the caller is notified and
	 * disposed after.
	 */
	private void okay()
	{
		//caused by OK button
		String  	            		selectedItem = null;
		String	                        serviceID = null;
		String                     		serviceVersion = null;

		selectedItem = (String)combox_choices.getSelectedItem();

		//if naasEventPolicy has been selected, make sure service-id and service-version is not empty.
		if(selectedItem.equals("naasEventPolicy"))
		{
			serviceID = tf_serviceID.getText().trim();
			// Because of trim(), a field holding only spaces counts as empty.
			if(serviceID == null || serviceID.length() == 0)
			{
				helper.displayErrorMsg(errorMsgs.getString("SERVICE_ID_REQD"));
				return;
			}

			serviceVersion = tf_serviceVersion.getText().trim();
			if(serviceVersion == null || serviceVersion.length() == 0)
			{
				helper.displayErrorMsg(errorMsgs.getString("SERVICE_VERSION_REQD"));
				return;
			}
		}

		setVisible(false);

		// Example: naasEventPolicy with the ID " abc " passes "abc". Any other class passes null
		// for both the ID and the version.
		caller.setSelectedPolicyType(selectedItem, serviceID, serviceVersion);

		dispose();
	}//okay()



	/**
	 * The label-for links let each label's mnemonic move focus to its field, and the Help button
	 * gets its own mnemonic. A missing key or an empty resource string throws; the exception is
	 * caught and reported, and the dialog still opens.
	 */
	private void setAccessibility()
	{
		// The key listener gives Enter, Escape and F1 the same effect as OK, Cancel and Help.
		// The root pane bindings give Escape and F1 that effect whichever child has focus.
		addKeyListener(keyListener);
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { cancel(); }
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) { launchHelp(); }
		}, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		try
		{
			AccessFunctions af = new AccessFunctions();

			//association lable with component
			label_instruction.setLabelFor(combox_choices);
			label_serviceID.setLabelFor(tf_serviceID);
			label_serviceVersion.setLabelFor(tf_serviceVersion);

			//setting lable mnemonic
			label_instruction.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_POLICYTYPE").charAt(0));
			label_serviceID.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SERVICEID").charAt(0));
			label_serviceVersion.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SERVICEVERSION").charAt(0));
			button_help.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_HELP").charAt(0));
		}
		catch(Exception e)
		{
			String message = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(message, e);
		}
	}//setAccessibility()


	/**
	 * Dispatches by source identity; an event from any other source does nothing.
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object src = e.getSource();
			if(src == button_OK)
				okay();
			else if(src == button_cancel)
				cancel();
			else if(src == button_help)
				launchHelp();
		}//actionPerformed()
	}//class MyActionListener



	/**
	 * A selection change delivers both a deselect event and a select event. Each run reads the
	 * current selection, so both runs set the same state.
	 */
	protected class MyItemListener implements ItemListener
	{
		//enable the service id and version fields only when the
		//event policy has been chosen

		public void itemStateChanged(ItemEvent ie)
		{
			if(ie.getSource() == combox_choices)
			{
				if(((String)combox_choices.getSelectedItem()).equals("naasEventPolicy"))
				{
					label_serviceID.setEnabled(true);
					tf_serviceID.setEnabled(true);
					label_serviceVersion.setEnabled(true);
					tf_serviceVersion.setEnabled(true);
				}
				else
				{
					label_serviceID.setEnabled(false);
					tf_serviceID.setEnabled(false);
					label_serviceVersion.setEnabled(false);
					tf_serviceVersion.setEnabled(false);
				}
			}
		}//
	}//



	/**
	 * Attached only to the dialog window itself, so these keys act only when the window holds
	 * focus. Enter here goes through okay() with its validation.
	 */
	class MyKeyListener implements KeyListener
	{
		public void keyPressed(KeyEvent e)
		{
			if(e.getKeyCode() == KeyEvent.VK_ENTER)
				okay();
			if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
				cancel();

			if(e.getKeyCode() == KeyEvent.VK_F1)
				launchHelp();

		}
		public void keyReleased(KeyEvent e)
		{}
		public void keyTyped(KeyEvent e)
		{}

	}//MyKeyListener


	/**
	 * When the combo box or a text field gains focus, OK becomes the root pane's default button,
	 * so Enter in that component triggers OK.
	 */
	class MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			//Add default button in the current dialog
			getRootPane().setDefaultButton(button_OK);
		}//focusGained()

		/**
		 * Nothing is undone here, so OK stays the default button after focus leaves.
		 */
		public void focusLost(FocusEvent e)
		{

		}//focusLost()
	}//MyFocusListener


}//class SelectPolicyTypeDialog
