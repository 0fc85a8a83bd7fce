/*
 * Shows a modal dialog in which the user types or browses for an auditor User, then passes that
 * name to FrameworkConfigManager.configureFramework and reports the outcome through Helper message
 * boxes. The constructor builds the layout and wires one shared action listener to all four
 * buttons, a key listener for Enter, Escape and F1, and a focus listener. It then centers the
 * dialog over its parent and shows it. The buttons and the keys both route to the same private
 * okay, cancel and help methods, so either input path behaves the same.
 */
package audit.config;

import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * FrameworkConfigDialog is a GUI dialog to setup the Framework
 */
public class FrameworkConfigDialog extends JDialog
{
	Shell shell = null;	
	JFrame parentFrame = null;
	ObjectEntry	thisOE	= null;
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	private Helper helper = new Helper();
	private Browser browser = null;
	private JTextField tf_selectAuditor = null;
	private JButton button_browse = null;
	private JButton button_OK = null;
	private JButton button_Cancel = null;
	private JButton button_Help = null;

	/**
	 * Each listener is a single instance shared by every component it is attached to, and it
	 * dispatches by the event source.
	 */
	private MyActionListener listener = new MyActionListener();
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();

	/**
	 * Passed as the topic id to Helper.launchHelp, which opens it in the help set Helper names.
	 */
	static final String HELP_ID = "configure_naas_frame";

	/**
	 * Constructor for FrameworkConfigDialog.
	 * @param parentFrame is the parent frame of this dialog box
	 * @param shell is the Shell of the Snapin
	 * @param thisOE is the ObjectEntry of this Snapin (AuditorManager)
	 */
	public FrameworkConfigDialog(JFrame parentFrame, Shell shell,
		ObjectEntry thisOE)
	{
		// The true flag makes the dialog modal, so the setVisible(true) at the end of this
		// constructor blocks until the dialog is hidden.
		super(parentFrame, true);

		this.shell = shell;
		this.parentFrame = parentFrame;
		this.thisOE = thisOE;

		// Every key read below must exist in these bundles, because getString throws
		// MissingResourceException for an absent key, which would abort construction.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.config.ConfigGUILabels", Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.config.ConfigErrorMsgs", Locale.getDefault());

		getContentPane().setLayout(new BorderLayout());
		setSize(400, 120);
		setTitle(guiLabels.getString("FRAMEWORK_CONFIG_DIALOG_TITLE"));

		Container panelMain = new JPanel();
		panelMain.setLayout(new FlowLayout(FlowLayout.LEFT));
		tf_selectAuditor = new JTextField(20);
		panelMain.add(tf_selectAuditor);
		getContentPane().add(panelMain, BorderLayout.CENTER);

		Container panelEast = new JPanel();
		panelEast.setLayout(new FlowLayout());
		button_browse = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
		button_browse.addActionListener(listener);
		panelEast.add(button_browse);
		getContentPane().add(panelEast, BorderLayout.EAST);

		Container panelMsg = new JPanel();
		panelMsg.setLayout(new FlowLayout(FlowLayout.RIGHT));
		button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
		button_OK.addActionListener(listener);
		button_Cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
		button_Cancel.addActionListener(listener);
		button_Help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
		button_Help.addActionListener(listener);
		panelMsg.add(button_OK);
		panelMsg.add(button_Cancel);
		panelMsg.add(button_Help);
		getContentPane().add(panelMsg, BorderLayout.SOUTH);

		// Add accessibility features
		setAccessibility();

		// The focus listener re-applies OK as the default button on each focus gain, while the
		// next line sets it for the first display.
		fixFocus();
		getRootPane().setDefaultButton(button_OK);

		// Centers the dialog on its parent: with the parent at x=100 and width 800 and the dialog
		// width 400, x becomes 100 + (800 - 400) / 2 = 300.
		Rectangle frameBounds = getParent().bounds();
		Rectangle myBounds = bounds();
		move(frameBounds.x + (frameBounds.width - myBounds.width)/2,
			frameBounds.y + (frameBounds.height - myBounds.height)/2);

		// All wiring must come before this call, since for a modal dialog it returns only after
		// cancel or okay hides the dialog.
		setVisible(true);
	}

	/**
	 * Invoke the Browse Dialog to select an Auditor eDirectory User
	 */
	private void browse()
	{
		String[] classTypes = new String[] { "User" };
		browser = new Browser(shell, thisOE);
		// Only the first selected name is used; a null or empty selection leaves the text field
		// unchanged.
		String[] selection = browser.launch(false, classTypes, false);
		if ((selection != null) && (selection.length > 0)) {
			tf_selectAuditor.setText(selection[0]);
		}
	}

	/**
	 * Quit this instance of FrameworkConfigDialog without taking any action
	 */
	private void cancel()
	{
		setVisible(false);
		dispose();
	}

	/**
	 * Makes the "OK" button the default button whenever the text field gains focus
	 */
	protected void fixFocus()
	{
		tf_selectAuditor.addFocusListener(focusListener);
	}

	/**
	 * Invoke HELP
	 */
	private void help()
	{
		helper.launchHelp(shell, HELP_ID, this);
	}

	/**
	 * Process the selections made and perform the setup
	 */
	private void okay()
	{
		String auditor =
			tf_selectAuditor.getText().trim();

		// On an empty entry the dialog stays visible, so the user can correct it and press OK
		// again.
		if (auditor.length() == 0) {
			helper.displayErrorMsg(errorMsgs.getString("ERROR_USER_NOT_SELECTED"));
			return;
		}

		// The dialog is hidden before the configuration work runs and before the result message
		// appears.
		setVisible(false);

		FrameworkConfigManager configMgr =
			new FrameworkConfigManager(thisOE);

		try {
			configMgr.configureFramework(auditor);
			helper.displayInfoMsg(errorMsgs.getString("FRAMEWORK_CONFIG_COMPLETE_MSG"));
		} catch (Exception e) {
			String msg = errorMsgs.getString("ERROR_FW_CONFIG_FAILED");
			// The detail line is the exception class name, with a colon and the SPI error code
			// appended for UniqueSPIException; a ConfigException replaces this with its own
			// message.
			String exMsg = e.getClass().getName();
			if (e instanceof com.novell.admin.common.exceptions.UniqueSPIException) {
				final UniqueSPIException use = (UniqueSPIException) e;
				exMsg += ":" + use.getErrorCode();
			}
			if (e instanceof audit.config.ConfigException) {
				final ConfigException ce = (ConfigException) e;
				exMsg = ce.getMessage();
			}
			helper.displayErrorMsg(msg + "\n" + exMsg);
		}

		// Reached after either the success or the failure message, so the dialog is disposed in
		// both cases.
		dispose();
	}

	/**
	 * Set Accessibility items (e.g. Mnemonics)
	 */
	private void setAccessibility()
	{
		// Key events go to the focused component, so these shortcuts fire only while the dialog
		// itself, not the text field, holds focus.
		addKeyListener(keyListener);

		try {
			// An empty mnemonic string makes charAt(0) throw, which is caught and reported below;
			// OK and Cancel get no mnemonic here.
			button_browse.setMnemonic(guiLabels.getString(
				"MNEMONIC_BROWSE_BUTTON").charAt(0));
			button_Help.setMnemonic(guiLabels.getString(
				"MNEMONIC_BUTTON_HELP").charAt(0));
		} catch (Exception e) {
			String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			String exMsg = e.getClass().getName();
			helper.displayErrorMsg(msg + "\n" + exMsg);
		}
	}

	// Inner Class to implement ActionListener
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == button_browse)
				browse();
			else if (object == button_OK)
				okay();
			else if (object == button_Cancel)
				cancel();
			else if (object == button_Help)
				help();
		}
	}

	// Inner class to implement KeyListener
	class MyKeyListener implements KeyListener
	{
		public void keyPressed(KeyEvent event)
		{
			// The checks are independent ifs, but any one key code can match only one of them.
			if (event.getKeyCode() == KeyEvent.VK_ENTER) {
				okay();
			}

			if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
				cancel();
			}

			if (event.getKeyCode() == KeyEvent.VK_F1) {
				help();
			}
		}

		public void keyReleased(KeyEvent event) {
		}

		public void keyTyped(KeyEvent event) {
		}
	}

	// Inner class to implement FocusListener
	class MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent event)
		{
			// Lets Enter typed in the text field trigger OK through the root pane's default
			// button.
			getRootPane().setDefaultButton(button_OK);
		}
		public void focusLost(FocusEvent event) {}
	}

}
