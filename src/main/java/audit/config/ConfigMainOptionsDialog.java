/*
 * Modal dialog in which the user picks one of four configuration tasks by radio button and, on OK,
 * gets the matching task dialog built with the same parent frame, shell and entry. The constructor
 * builds the radio group with the first option preselected, the OK, Cancel and Help buttons,
 * mnemonics and listeners, then centers and shows the dialog, blocking until it is closed. The
 * buttons reach okay, cancel and help through one action listener, and Enter, Escape and F1 reach
 * them through one key listener.
 */
package audit.config;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConfigMainOptionsDialog extends JDialog {
	
	// for the parent
	Shell shell = null;
	JFrame parentFrame = null;
	ObjectEntry thisOE = null;
	
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	
	private Helper helper = new Helper();

	// radio buttons
	private JRadioButton rbutton_agentSetup = null;
	private JRadioButton rbutton_serverSetup = null;
	private JRadioButton rbutton_dbSetup = null;
	private JRadioButton rbutton_frameworkConfiguration = null;
	/**
	 * The group makes the four choices mutually exclusive, and with one preselected, exactly one
	 * is selected when okay runs.
	 */
	private ButtonGroup rButtonGroup = null;
	
	// buttons
	private JButton button_OK = null;
	private JButton button_Cancel = null;
	private JButton button_Help = null;
		
	// event handlers
	private MyActionListener listener = new MyActionListener();

	// help
	static final String HELP_ID = "select_config_task";
		
	private MyKeyListener keyListener = new MyKeyListener();
	protected MyFocusListener focusListener = new MyFocusListener();

	public ConfigMainOptionsDialog(JFrame p, Shell s, ObjectEntry oe) {
		
		super(p, true);
		shell = s;
		parentFrame = p;
		thisOE = oe;
		
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(ConfigMenuSnapin.CONFIG_GUI_LABELS, Locale.getDefault());		
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(ConfigMenuSnapin.CONFIG_ERROR_MSGS, Locale.getDefault());

		getContentPane().setLayout(new BorderLayout());
		
		setSize(400, 250);
		
		setTitle(guiLabels.getString("MAIN_OPTIONS_DIALOG_TITLE"));
		
		// options panel
		Container centerPanel = new JPanel();
		// Zero rows and one column let the grid add a row per radio button, stacking them
		// vertically.
		centerPanel.setLayout(new GridLayout(0,1));
		
		rbutton_agentSetup = new JRadioButton(guiLabels.getString("AGENT_SETUP_RBUTTON_LABEL"));
		rbutton_serverSetup = new JRadioButton(guiLabels.getString("SERVER_SETUP_RBUTTON_LABEL"));
		rbutton_dbSetup = new JRadioButton(guiLabels.getString("DB_SETUP_RBUTTON_LABEL"));
		rbutton_frameworkConfiguration = new JRadioButton(guiLabels.getString("CONFIGURE_FW_RBUTTON_LABEL"));
		
		rButtonGroup = new ButtonGroup();
		rButtonGroup.add(rbutton_agentSetup);
		rButtonGroup.add(rbutton_serverSetup);
		rButtonGroup.add(rbutton_dbSetup);
		rButtonGroup.add(rbutton_frameworkConfiguration);
		
		// default to first item
		
		rbutton_agentSetup.setSelected(true);
		
		centerPanel.add(rbutton_agentSetup);
		centerPanel.add(rbutton_serverSetup);
		centerPanel.add(rbutton_dbSetup);
		centerPanel.add(rbutton_frameworkConfiguration);

		getContentPane().add(centerPanel, BorderLayout.CENTER);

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

		// Mnemonics and the key listener are set up here, and a failure inside is reported without
		// stopping construction.
		setAccessibility();
		getRootPane().setDefaultButton(button_OK);
		fixFocus();
		
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	
		// Centers the dialog on its parent: with the parent at y 50 and height 450, the 250-high
		// dialog gets y = 50 + (450 - 250) / 2 = 150.
		Rectangle r = getParent().bounds();
		Rectangle thisRect = this.bounds();
		move(r.x + (r.width - thisRect.width) / 2,
			 r.y + (r.height - thisRect.height) / 2);

		// The dialog is modal, so this call returns only after okay or cancel disposes it.
		setVisible(true);
	}

	private void cancel() {
		
		setVisible(false);
		this.dispose();
	}

	protected void fixFocus() {

		// All four radio buttons share one focus listener, so moving among them keeps OK as the
		// default button.
		rbutton_agentSetup.addFocusListener(focusListener);
		rbutton_serverSetup.addFocusListener(focusListener);
		rbutton_dbSetup.addFocusListener(focusListener);
		rbutton_frameworkConfiguration.addFocusListener(focusListener);
	}	
	
	private void help() {

		helper.launchHelp(shell, HELP_ID, this);
	}	

	private void okay() {
		
		// Hidden first so the chosen task dialog is the one on screen, and the final else opens
		// the framework dialog whenever none of the first three is selected.
		setVisible(false);
		
		if (rbutton_agentSetup.isSelected())		
			new AgentSetupDialog(parentFrame, shell, thisOE);
		else if (rbutton_serverSetup.isSelected())
			new ServerSetupDialog(parentFrame, shell, thisOE);
		else if (rbutton_dbSetup.isSelected())
			new DBSetupDialog(parentFrame, shell, thisOE);
		else
			new FrameworkConfigDialog(parentFrame, shell, thisOE);
			
		this.dispose();
	}

	private void setAccessibility() {		
		
		addKeyListener(keyListener);
		
		try {
		
			// Each mnemonic is the first character of its bundle entry. A missing key or empty
			// entry throws, skips every mnemonic after it, and is reported with the exception's
			// class name.
			rbutton_agentSetup.setMnemonic((guiLabels.getString("MNEMONIC_AGENT_SETUP_RBUTTON")).charAt(0)); 
			rbutton_serverSetup.setMnemonic((guiLabels.getString("MNEMONIC_SERVER_SETUP_RBUTTON")).charAt(0)); 
			rbutton_dbSetup.setMnemonic((guiLabels.getString("MNEMONIC_DB_SETUP_RBUTTON")).charAt(0)); 
			rbutton_frameworkConfiguration.setMnemonic((guiLabels.getString("MNEMONIC_CONFIGURE_FW_RBUTTON")).charAt(0)); 
			
			button_Help.setMnemonic((guiLabels.getString("MNEMONIC_BUTTON_HELP")).charAt(0)); 
		}
		
		catch (Exception e){					
									
			String errorMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			String errorDetail = e.getClass().getName();
			
			helper.displayErrorMsg(errorMsg + "\n" + errorDetail);
		}
	}
	
	//===============================================================================
	class MyActionListener implements ActionListener{
		
		// ActionListener interface
		public void actionPerformed(ActionEvent e) {
			
			Object source = e.getSource();
			
			if (source == button_OK) {
				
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
			
			// Each key code is tested in turn, and Enter, Escape and F1 match the OK, Cancel and
			// Help buttons.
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
	
	//===============================================================================
	class MyFocusListener implements FocusListener {

		public void focusGained(FocusEvent e) {			
			
			// Restores OK as the root pane's default button each time a radio button gains focus.
			getRootPane().setDefaultButton(button_OK);
		}
		public void focusLost(FocusEvent e) {
		}
	}	
}
