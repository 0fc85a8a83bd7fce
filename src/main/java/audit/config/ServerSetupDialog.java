/*
 * Shows a modal dialog in which the user picks a server by typing its name or browsing the tree,
 * then creates the server object for it through ServerSetupManager. The constructor builds the
 * layout, loads the label and message bundles, centres the dialog and shows it. Buttons feed one
 * shared action listener, and the Enter, Escape and F1 keys feed a key listener. Both route to the
 * same okay, cancel, browse and help methods. okay checks the trimmed field, hides the dialog,
 * runs the setup, reports the success or failure message and always disposes the dialog
 * afterwards.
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
 *  Modal dialog in which to select an NCP Server on which to set up NAAS.
 */
public class ServerSetupDialog extends JDialog
{
	/**
	 * Console context passed on to Browser and ServerSetupManager; thisOE is the object the setup
	 * is relative to.
	 */
	Shell shell = null;
	JFrame parentFrame = null;
	ObjectEntry thisOE = null;
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	private Helper helper = new Helper();
	/**
	 * Replaced by a new Browser on every press of the browse button.
	 */
	private Browser browser = null;

	// GUI components
	private JTextField tf_selectServer = null;
	private JButton button_browse = null;
	private JButton button_OK = null;
	private JButton button_Cancel = null;
	private JButton button_Help = null;
    /**
     * One listener instance serves all four buttons and tells them apart by comparing the event
     * source with each button field.
     */
    private MyActionListener listener = new MyActionListener();
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();

	/**
	 * Help topic key handed to Helper.launchHelp.
	 */
	final static String HELP_ID = "setup_naas_server";
    
	public ServerSetupDialog(JFrame parentFrame, 
							 Shell shell,
							 ObjectEntry thisOE)
	{
		// The true flag makes the dialog modal, so setVisible(true) at the end of the constructor
		// blocks until the dialog is hidden.
		super(parentFrame, true);

        this.shell = shell;
		this.parentFrame = parentFrame;
		this.thisOE = thisOE;

		guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.config.ConfigGUILabels",Locale.getDefault());
		errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.config.ConfigErrorMsgs",Locale.getDefault());

		getContentPane().setLayout(new BorderLayout());
		// Size must be set before centring, because the centring step reads the dialog's own
		// bounds.
		setSize(400, 120);
		setTitle(guiLabels.getString("SERVER_SETUP_DIALOG_TITLE"));

		Container pnlSelectServer = new JPanel();
		pnlSelectServer.setLayout(new FlowLayout(FlowLayout.LEFT));
		tf_selectServer = new JTextField(20);
		pnlSelectServer.add(tf_selectServer);
		getContentPane().add(pnlSelectServer, BorderLayout.CENTER);
		
		Container pnlBrowseButton = new JPanel();
		pnlBrowseButton.setLayout(new FlowLayout());
		button_browse = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
		button_browse.addActionListener(listener);
		// The mnemonic is the first character of the bundle entry, so an empty entry would throw
		// StringIndexOutOfBoundsException.
		button_browse.setMnemonic((guiLabels.getString("MNEMONIC_BROWSE_BUTTON")).charAt(0));
		pnlBrowseButton.add(button_browse);
		getContentPane().add(pnlBrowseButton, BorderLayout.EAST);

		Container pnlButtons = new JPanel();
		pnlButtons.setLayout(new FlowLayout(FlowLayout.RIGHT));
		button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
		button_OK.addActionListener(listener);
		button_Cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
		button_Cancel.addActionListener(listener);
		button_Help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
		button_Help.addActionListener(listener);
		pnlButtons.add(button_OK);
		pnlButtons.add(button_Cancel);
		pnlButtons.add(button_Help);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		
		addKeyListener(keyListener);
		fixFocus();
		// With OK as the default button, Enter in the text field triggers okay through the action
		// listener.
		getRootPane().setDefaultButton(button_OK);

		// Center the dialog
		Rectangle parentFrameBounds = this.getParent().bounds();
		Rectangle dialogBounds = this.bounds();
		// Example: a parent at x 100 with width 800 and this 400-wide dialog gives x = 100 + (800
		// - 400) / 2 = 300, and y is found the same way.
		this.move(parentFrameBounds.x + (parentFrameBounds.width - dialogBounds.width)/2,
				  parentFrameBounds.y + (parentFrameBounds.height - dialogBounds.height)/2);

		// Must come last: on a modal dialog this call does not return until the dialog is hidden,
		// so anything placed after it would run too late.
		setVisible(true);
	}

    // Invoke a tree browser to select an NCP Server
    private void browse()
    {
		String[] serverType = {"NCP Server"};		
		browser = new Browser(shell, this.thisOE);
        // Only the first selection is used; a null or empty result leaves the text field as it
        // was.
        String[] selectedServers = browser.launch(false, serverType, false);
        if (selectedServers != null && selectedServers.length > 0) 
		{
            tf_selectServer.setText(selectedServers[0]);
        }
	}

	// Dispose off this modal dialog
	private void cancel()
	{
		this.setVisible(false);
		this.dispose();
	}

	// Makes OK the default button whenever the server text field gains focus
	protected void fixFocus()
	{
		tf_selectServer.addFocusListener(focusListener);
	}
	
	/** Launches Help. */
    private void help()
    {
		helper.launchHelp(shell, HELP_ID, this);
    }

	// Invoked when OK button is pressed
	private void okay()
	{
		// Whitespace-only input trims to empty, shows the error and leaves the dialog open for
		// another try.
		String serverName = (tf_selectServer.getText()).trim();
		
		// Validate user input
		if (serverName.length() == 0)
		{
			// User did not select a server
			helper.displayErrorMsg(
				errorMsgs.getString("ERROR_SERVER_NOT_SELECTED"));
			
			return;
		}
		else  // Server name has been selected
		{
			// Hidden before the setup runs, so the result message appears without the dialog
			// behind it.
			setVisible(false);  // Make this dialog invisible.
			
			// Create an NAAS Server
			ServerSetupManager ssm = new ServerSetupManager(thisOE);					
			try
			{
				ssm.setupServer(serverName);			
                helper.displayInfoMsg(errorMsgs.getString("SERVER_SETUP_COMPLETE_MSG"));
			}
			catch(Exception e)
			{				
				String errorMsg = errorMsgs.getString("ERROR_SERVER_SETUP_FAILED");
				String exceptionMsg = e.getClass().getName();
				// Example: an UniqueSPIException with code 5 yields "<class name>:5". A
				// ConfigException instead replaces the class name with its own message.
				if (e instanceof UniqueSPIException)
				   exceptionMsg += ":"+ ((UniqueSPIException)e).getErrorCode();
				if (e instanceof ConfigException)
				   exceptionMsg = ((ConfigException)e).getMessage();

				errorMsg += "\n"+exceptionMsg;
				
				helper.displayErrorMsg(errorMsg);
			}

			// Reached after both success and failure, so only the empty-name case keeps the dialog
			// alive.
			dispose();  // Get rid of this modal dialog.			
		}
	}

	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			if (source == button_browse)
			{
				browse();
			}
			else
			if (source == button_OK)
			{
				okay();
			}
			else
			if (source == button_Cancel)
			{
				cancel();
			}
			else
            if (source == button_Help)
            {
                help();
            }
		}
	}

	/** Listens for key presses and releases. */
	class MyKeyListener implements KeyListener
	{
		public void keyPressed(KeyEvent evt)
		{
			// At most one branch runs, since an event carries a single key code.
			if( evt.getKeyCode() == KeyEvent.VK_ENTER )
			{
				okay();
			}
			
			if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				cancel();
			}
			
			if (evt.getKeyCode() == KeyEvent.VK_F1)
			{
				help();
			}                        
		}

		public void keyReleased(KeyEvent evt)
		{
		}

		public void keyTyped(KeyEvent evt)
		{
		}
	}

	/** Listens for the server text field to get the focus. */
	class MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			// Makes OK the default button again whenever the server field regains focus.
			getRootPane().setDefaultButton(button_OK);
		}

		public void focusLost(FocusEvent e)
		{					
		}
	}
}
