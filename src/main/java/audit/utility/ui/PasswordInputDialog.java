/*
 * Asks for a single password in a modal dialog under a message supplied by the caller, and hands
 * the typed text to a PasswordInputDialogCaller. The constructor builds the form while the dialog
 * is hidden. launch centres it over the parent and shows it, blocking until OK or Cancel is
 * pressed. okay hides the window, reads the field, passes the text to setPassword and only then
 * disposes the window. cancel disposes it without calling the caller.
 */
package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class PasswordInputDialog extends JDialog
{
	// Private attributes
	private PasswordInputDialogCaller caller = null;

	private Helper helper = new Helper();
	
	// Error handler
	private ErrorHandler errorHandler = null;
		
	// GUI string resources
    protected PropertyResourceBundle guiLabels = null;
	protected PropertyResourceBundle errorMsgs = null;
	
	// Panels
	private JPanel panel_main = null;
	
	private JPanel panel_content = null;
	private JLabel label_message = null;
	private JPasswordField pf_password = null;
	
	// Buttons
	private JPanel panel_buttons = null;
	
	private JButton button_OK = null;
	private JButton button_cancel = null;	
	
	// Listeners
	private MyActionListener listener = new MyActionListener();	
	
	// CONSTRUCTOR
	PasswordInputDialog(String p_message, PasswordInputDialogCaller caller, JFrame parentFrame)
	{	
		// The dialog is always modal, so launch does not return until okay or cancel hides it.
		super(parentFrame,true);
		
		try {
			this.caller = caller;
			
	        // Error handler
			errorHandler = ErrorHandler.getInstance();
			
	    	// Get label strings from resource bundles
		    guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditGUILabels",Locale.getDefault() );
		    errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditErrorMsgs",Locale.getDefault() );
	    
			setTitle(guiLabels.getString("PASSWORD_INPUT_TITLE"));
			
			getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));
			
			this.setSize(new Dimension(300,130));
				
			// Create main panel
			panel_main = new JPanel();
			panel_main.setLayout(new BorderLayout());
			
			// Create panel for user input
			panel_content = new JPanel();
			panel_content.setLayout(new BorderLayout(5,5));
			
			// Create panel for buttons
			panel_buttons = new JPanel();
			panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

			label_message = new JLabel(p_message);
			pf_password = new JPasswordField(20);
			pf_password.setEditable(true);
		
			button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));   
			button_OK.addActionListener(listener);

			button_cancel = new JButton(guiLabels.getString("CANCEL_BUTTON_LABEL"));
			button_cancel.addActionListener(listener);
			
			// Layout panel for user input
			panel_content.add(label_message,BorderLayout.NORTH);
			panel_content.add(pf_password,BorderLayout.CENTER);
			
			// Putting the content in NORTH with an empty panel in CENTER keeps the label and field
			// at their preferred height at the top, while the spare height goes to the filler.
			JPanel temp_panel = new JPanel();
			temp_panel.setLayout(new BorderLayout());
			temp_panel.add(panel_content,BorderLayout.NORTH);
			temp_panel.add(new JPanel(),BorderLayout.CENTER);
			
			// Layout panel for buttons
			panel_buttons.add(button_OK);
			panel_buttons.add(button_cancel);
							
			// Layout main panel
			panel_main.add(temp_panel,BorderLayout.CENTER);
			panel_main.add(panel_buttons,BorderLayout.SOUTH);
		
			getContentPane().add(panel_main);

			setVisible(false);
		}
		catch (Exception e) {
            String p_str = errorMsgs.getString("ERROR_SHOWING_PASSWORD_INPUT_DIALOG");
            errorHandler.handle(p_str, e);
		}
	}

  	// CLOSE
	private void cancel() {
		this.setVisible(false);
		this.dispose();
	}
	
	void launch() 
	{
		Rectangle ppos = this.getParent().bounds();
		Rectangle mydim = bounds();
		// Worked example: a parent 600 pixels tall at y 50 and this 130-pixel dialog give y = 50 +
		// (600 − 130) / 2 = 285.
		int x = ppos.x+(ppos.width-mydim.width)/2;
		int y = ppos.y+(ppos.height-mydim.height)/2;
		this.move(x,y);
	
		// This is a modal dialog.
		setVisible(true);
		repaint();
	}
	
	// OK
	private void okay() {
		// The window is hidden first and the field is read afterwards; its text is still available
		// until dispose.
		setVisible(false);
		
		String p_password = pf_password.getText();
		// The caller receives the password once per OK, before the window is released; Cancel
		// never reaches this line.
		this.caller.setPassword(p_password);
		
		this.dispose();
	}

   	// LISTENERS
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object o = event.getSource();
			// OK and Cancel share this one listener and are told apart by comparing the event
			// source by identity.
			if ( o == button_OK )
				okay();
			else if ( o == button_cancel )
				cancel();
		}
	}
}
