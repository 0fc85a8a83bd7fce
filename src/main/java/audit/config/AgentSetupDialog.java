/*
 * Modal dialog that takes one server name, typed or picked through Browser, and on OK passes the
 * trimmed name to AgentSetupManager.setupAgent, then reports the result through Helper. The
 * constructor builds the text field, a browse button and the OK, Cancel and Help buttons, centers
 * the dialog on its parent and shows it. Because the dialog is modal, the constructor returns only
 * after okay or cancel disposes it. One action listener routes the buttons, and one key listener
 * routes Enter, Escape and F1, to the same okay, cancel and help methods.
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

public class AgentSetupDialog extends JDialog {
	
	// for the parent
	Shell shell = null;
	JFrame parentFrame = null;
	ObjectEntry thisOE = null;
	
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	
	private Helper helper = new Helper();
	private Browser browser = null;

	// dialog components
	private JTextField tf_selectAgent = null;
	private JButton button_browse = null;
	private JButton button_OK = null;
	private JButton button_Cancel = null;
	private JButton button_Help = null;
	
	// event handlers
	private MyActionListener listener = new MyActionListener();
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();

	// help
	static final String HELP_ID = "setup_naas_agent";
	
	public AgentSetupDialog(JFrame p, Shell s, ObjectEntry oe) {
		
		// true makes the dialog modal, which is why the setVisible call at the end of this
		// constructor blocks until the dialog is disposed.
		super(p, true);
		shell = s;
		parentFrame = p;
		thisOE = oe;
		
		// Both bundles are named by ConfigMenuSnapin constants, and a key missing from either
		// makes getString throw while the dialog is being built.
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(ConfigMenuSnapin.CONFIG_GUI_LABELS, Locale.getDefault());		
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(ConfigMenuSnapin.CONFIG_ERROR_MSGS, Locale.getDefault());

		getContentPane().setLayout(new BorderLayout());
		
		setSize(400, 120);
		setTitle(guiLabels.getString("AGENT_SETUP_DIALOG_TITLE"));
		
		// select agent panel 
		Container centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		tf_selectAgent = new JTextField(20);
		centerPanel.add(tf_selectAgent);
						
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		// browse panel
		Container eastPanel = new JPanel();
		eastPanel.setLayout(new FlowLayout());
		
		button_browse = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
		button_browse.addActionListener(listener);
		// The mnemonic is the first character of the bundle entry, so that entry must not be
		// empty.
		button_browse.setMnemonic((guiLabels.getString("MNEMONIC_BROWSE_BUTTON")).charAt(0)); 
		
		eastPanel.add(button_browse);
		
		getContentPane().add(eastPanel, BorderLayout.EAST);
		
		// button panel
		Container southPanel = new JPanel();
		southPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
		button_OK.addActionListener(listener);
		button_Cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
		button_Cancel.addActionListener(listener);
		button_Help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
		button_Help.addActionListener(listener);
		
		southPanel.add(button_OK);
		southPanel.add(button_Cancel);
		southPanel.add(button_Help);

		this.addKeyListener(keyListener);
		// Registers the focus listener that makes OK the default button again whenever the text
		// field gains focus.
		fixFocus();	
		getRootPane().setDefaultButton(button_OK);
		
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	
		// Centers the dialog on its parent using the size set above: with a parent at x 100 and
		// width 800, the 400-wide dialog gets x = 100 + (800 - 400) / 2 = 300, and y is worked out
		// the same way.
		Rectangle r = getParent().bounds();
		Rectangle thisRect = this.bounds();
		move(r.x + (r.width - thisRect.width) / 2,
			 r.y + (r.height - thisRect.height) / 2);

		// This must stay last, because as a modal dialog this call blocks until the dialog is
		// disposed.
		setVisible(true);
	}

	private void browse() {

		// Restricts the browser to this one type name, and launch is asked for one level and
		// single selection, so only the first returned name is used.
		String[] serverType = new String[1];
		serverType[0] = "NCP Server";
		
		browser = new Browser(shell, thisOE);		
		String[] agentServerDN = browser.launch(false, serverType, false);

		// A null or empty result, from cancel, no selection or a browser error, leaves the field
		// unchanged.
		if ((agentServerDN != null) && (agentServerDN.length > 0))
			tf_selectAgent.setText(agentServerDN[0]);
	}
	
	private void cancel() {
		
		setVisible(false);
		this.dispose();
	}

	protected void fixFocus() {
		
		tf_selectAgent.addFocusListener(focusListener);
	}
	
	private void help() {

		helper.launchHelp(shell, HELP_ID, this);
	}	

	private void okay() {

		String agentServer = tf_selectAgent.getText().trim();
		
		// Blank or whitespace-only input shows an error and returns with the dialog still open, so
		// the user can correct it.
		if (agentServer.length() == 0) {			
			helper.displayErrorMsg(errorMsgs.getString("ERROR_SERVER_NOT_SELECTED"));
			return;
		}
		
		// The dialog is hidden before setup runs and is disposed afterwards whether setup succeeds
		// or fails.
		setVisible(false);
				
		AgentSetupManager a = new AgentSetupManager(thisOE);
		
		try {
			
			a.setupAgent(agentServer); 			
			helper.displayInfoMsg(errorMsgs.getString("AGENT_SETUP_COMPLETE_MSG"));
		}
		
		catch (Exception e) { // treat all exceptions alike
			
			String errorMsg = errorMsgs.getString("ERROR_AGENT_SETUP_FAILED");
			String errorDetail = e.getClass().getName();
			
			// The detail starts as the exception class name, a UniqueSPIException appends ':' and
			// its error code, and a ConfigException shows only its own message instead.
			if (e instanceof UniqueSPIException)
				errorDetail = errorDetail.concat(":" + ((UniqueSPIException) e).getErrorCode());

			if (e instanceof ConfigException)				
				errorDetail = ((ConfigException) e).getMessage();

			helper.displayErrorMsg(errorMsg + "\n" + errorDetail);
		}
		
		this.dispose();
	}

	//========================================================================================================
	class MyActionListener implements ActionListener{
		
		// ActionListener interface
		public void actionPerformed(ActionEvent e) {
			
			Object source = e.getSource();
		
			if (source == button_browse) {
				
				browse();
			} else if (source == button_OK) {
				
				okay();
			} else if (source == button_Cancel) {
				
				cancel();
			} else if (source == button_Help) {
				
				help();
			}
		}
	}			
	
	class MyKeyListener implements KeyListener {
		
		// KeyListener interface
		public void keyPressed(KeyEvent ke) {
			
			// Each key code is tested separately, and Enter, Escape and F1 do the same as the OK,
			// Cancel and Help buttons.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				
				okay();
		   }
		   if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			   
			   cancel();
		   }
		   if (ke.getKeyCode() == KeyEvent.VK_F1) {
			   
			   help();
		   }
		}			   
			   
		public void keyReleased(KeyEvent ke) {
		}
		public void keyTyped(KeyEvent ke) {
		}
	}			
			
	//===========================================================
	class MyFocusListener implements FocusListener {

		public void focusGained(FocusEvent e) {			
			
			getRootPane().setDefaultButton(button_OK);
		}
		public void focusLost(FocusEvent e) {
		}
	}	
}
