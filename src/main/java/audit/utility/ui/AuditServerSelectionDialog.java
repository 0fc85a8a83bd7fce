package audit.utility.ui;

import audit.common.Auditor;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.utility.AuditUtility;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * This class displays the dialog in which the user selects
 * the preferred audit server from the servers of an Auditor object.
 */
class AuditServerSelectionDialog extends JDialog {

    private MyActionListener listener = new MyActionListener();
    private MyFocusListener focusListener = new MyFocusListener();
    private MyKeyListener keyListener = new MyKeyListener();
    private ErrorHandler errorHandler = null;
    private Browser browser = null;
    private Helper helper = new Helper();

    /**
     * Supports localization.
     */
    private PropertyResourceBundle guiLabels = null;
    
    /**
     * Supports localization.
     */
    private PropertyResourceBundle errorMsgs = null;
    
    // flag which is set when caller knows a priori whether
    // the object is an auditor.
    
    public boolean isAuditor = true;

    // the auditor instance
    
    private Auditor auditor = null;

    // a flag which is changed when the server list is modified.

    private boolean serverListModified = false;
    
    /**
     * The main view panel that displays the fields and the 
     * buttons.
     */
    private JPanel panel_main = null;

    /**
     * The panel which exists in the centre of the main dialog
     * window and which displays the list of currently added servers.
     */
    private JPanel panel_centre = null;
    private JComboBox combox_server = null;
    /**
     * The panel which exists in the east of the main dialog
     * window and which contains the BROWSE button.
     */
    private JPanel panel_east = null;
    private JButton button_browse = null;
    
    /**
     * The panel which exists in the south of the main dialog
     * window and which contains the OK button. 
     */
    private JPanel panel_south = null;
    private JButton button_OK = null;

    
    private PropertyResourceBundle accessibilityResources = null;

    /**
     * Constructs the window.
     *
     * @param _fqdn must be the fqdn of an auditor object.
     */
    AuditServerSelectionDialog(FQDN _fqdn, JFrame parent, Shell shell, ObjectEntry entry)
                               throws IllegalRequestException,
			       InvalidParameterException, NDSException {

        // The dialog is modal to the parent frame, so setVisible(true) in launch blocks until the
        // dialog is hidden or disposed.
        super(parent, true);

        errorHandler = ErrorHandler.getInstance();
    
        browser = new Browser(shell, entry);

        // load the localized gui labels and strings
        
        guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AuditGUILabels", Locale.getDefault());
    
        errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AuditErrorMsgs", Locale.getDefault());

        accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AcceessibilityLabels", Locale.getDefault());

        // read the servers list from the auditor
        
	FQDN[] fqdns = null;
	
 	// An IllegalRequestException leaves auditor and fqdns null and the combo box starts empty,
 	// while the other declared exceptions reach the caller.
 	try {
	    auditor = Auditor.readFromNDS(_fqdn);

            fqdns = auditor.getServersList();
 	}
 	catch (IllegalRequestException ex) {
 	    // not treated as an error; the dialog starts with an empty
 	    // server list.
 	}
        
        // set the layout of the dialog window
        
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        setSize(400,120);
        setTitle(guiLabels.getString("SERVER_SELECTION_DIALOG_TITLE"));
	 
        panel_main = new JPanel();
        panel_main.setLayout(new BorderLayout());


        // create and add the OK
        // button.
        
        panel_south = new JPanel();
        panel_south.setLayout(new FlowLayout(FlowLayout.RIGHT));
        button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
        button_OK.addActionListener(listener);
        panel_south.add(button_OK);
	
        panel_main.add(panel_south, BorderLayout.SOUTH);
   
        // part of the panel that occurs towards east
        // contains the BROWSE button.
	
        panel_east = new JPanel();
        panel_east.setLayout(new FlowLayout());
        button_browse = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
        button_browse.addActionListener(listener);
        panel_east.add(button_browse);
        
        panel_main.add(panel_east, BorderLayout.EAST);
        
        // part of the panel which holds the combo box of servers
	
        panel_centre = new JPanel();
        
	panel_centre.setLayout(new FlowLayout(FlowLayout.LEFT));

        // load servers into combo box.
        
        if ((fqdns != null) && (fqdns.length > 0)) {
            // Built from the auditor's array, the combo box starts with the first server selected.
            combox_server = new JComboBox(fqdns);
	}
	else {
	    combox_server = new JComboBox();
	}
        panel_centre.add(combox_server);

        panel_main.add(panel_centre, BorderLayout.CENTER);

        // handle accessibility
        setAccessibility();
        
        getContentPane().add(panel_main);

        // this is for closing the window and allows
        // for proper cleanup.
        
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                // Closing the window discards changes, so neither the server list nor the
                // preferred server is written.
                dispose();
            }
        });

         // The dialog is shown only by launch.
         setVisible(false);
    }

    /**
     * Function called when BROWSE button is pressed.
     */
    private void browse() {
        String [] types = new String[1];

        // The browser offers only objects of this type.
        types[0] = "naasServer";
        
        // Multi-selection is off, so only the first returned FQDN is used, and a null or empty
        // result leaves the list unchanged.
        FQDN fqdns[] = browser.launch(false/*multi-selection flag*/, types, false);
        if (fqdns != null && fqdns.length > 0) {
            combox_server.addItem(fqdns[0]);
            combox_server.setSelectedItem(fqdns[0]);
	    // Marks the list to be written back to the auditor in okay.
	    serverListModified = true;
        }
    }
    
    /**
     * Launches the dialog, so that user can select
     * the audit server.
     */
    void launch() {
	// Position relative to parent.
        Rectangle pb = getParent().getBounds();
        Rectangle cb = getBounds();
        // Centres the dialog on the parent, so a 400 by 120 dialog over an 800 by 600 parent at
        // the origin lands at (200, 240).
        move(pb.x+((pb.width-cb.width)/2), pb.y+(((pb.height-cb.height)/2)));

	// The flag isAuditor is set true when the fqdn being passed to 
	// this instance of this dialog represents an auditor object.
	// Otherwise the dialog is disposed without being shown.

	if (isAuditor) {
 	    // Execution waits here while the modal dialog is open.
 	    setVisible(true);
	}
	else {
 	    dispose();
	}
    }
    
    /**
     * Function called when OK button is pressed.
     */
    private void okay() {
        int i = 0;
	int count = 0;
	
        count = combox_server.getItemCount();
	
	// An empty server list is rejected and the dialog stays open so a server can be browsed for.
	if (count == 0) {
	    helper.displayErrorMsg(errorMsgs.getString("MUST_SELECT_AUDIT_SERVER"));
	    return;
	} 
	
        // The dialog is closed before saving, so any save error is reported after it is gone.
        setVisible(false);
        dispose();
	
	// check to see whether the audit servers list was modified and if so write
	// the list for the current auditor.

	if (isAuditor) {
	    
	    if (serverListModified) {
		try {
		    FQDN[] fqdns = null;

		    if (count > 0) {
			fqdns = new FQDN[count];
			for (i=0; i<count; i++) {
                            // Every item is an FQDN, taken either from the auditor's list or from
                            // the browser.
                            fqdns[i] = (FQDN)combox_server.getItemAt(i);
		        }
 		    }
		    // The full combo box contents replace the auditor's server list, and saveChanges then
		    // persists it. A failure is reported but does not stop the preferred server from being
		    // set below.
		    auditor.setServersList(fqdns);
	            auditor.saveChanges();
		}
		catch (Exception ex) {
	            String message = errorMsgs.getString("ERROR_SAVING_SERVERS_IN_AUDITOR_OBJECT");
	            errorHandler.handle(message, ex);
		}
	    }
 	}
	
        // set the default audit server.
	
	FQDN fqdn = (FQDN)combox_server.getSelectedItem();
	
	// The selected server becomes the preferred audit server even if saving the list failed.
	try {
            AuditUtility.getInstance().setPrefAuditServer(fqdn);
	}
	catch (Exception ex) {
            String message = errorMsgs.getString("ERROR_SETTING_PREFERRED_SERVER");
            errorHandler.handle(message, ex);
	}
    }
        
    /**
     * Contains the code for handling the accessibility for this dialog.
     */
    private void setAccessibility() {
	
	getRootPane().setDefaultButton(button_OK);

        combox_server.addFocusListener(focusListener);
        // Enter and Escape are handled by the key listener on the dialog itself.
        addKeyListener(keyListener);
        
        // A missing or empty mnemonic resource is reported but does not stop the dialog from being
        // built.
        try {
            button_browse.setMnemonic
                (accessibilityResources.getString                                       ("MNEMONIC_BUTTON_BROWSE").charAt(0));

        }
        catch (Exception ex) {
	    String message = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
	    errorHandler.handle(message, ex);
        }
    }
    
    /**
     * Contains all the code for dealing with actions in the gui
     * triggered by buttons being pressed.
     *
     */
    class MyActionListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            Object object = e.getSource();
            if (object == button_OK) {
                okay();
            }
            else if (object == button_browse) {
                browse();
	    }
        } 
    }
    
    
    /**
     * Contains the code for switching the accessibility focus between
     * the components in the GUI.
     *
     */
    class MyFocusListener implements FocusListener {
        /**
         * Implements the focusGained method.
         *
         * @param e is the <code>FocusEvent</code> instance
         */
        public void focusGained(FocusEvent e) {
                // Keeps OK as the default button whenever the combo box gains focus.
                getRootPane().setDefaultButton(button_OK);
        }
        /**
         * Does nothing.
         *
         * @param e is the <code>FocusEvent</code> instance
         */
        public void focusLost(FocusEvent e){
        }
    }
    
    /**
     * Contains the code for determining which keys are pressed while
     * this dialog has the focus.
     *
     */
    class MyKeyListener implements KeyListener {
        /**
         * Implements the keyPressed method.
         *
         * @param e is the <code>KeyEvent</code> instance
         */
        public void keyPressed(KeyEvent e) {
            // Enter runs the same path as the OK button, including the empty-list check.
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // select the OK button
                okay();
            }
            // Esacape key pressed, so close/cancel the dialog.
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                // Escape closes without saving the list or setting a preferred server.
                dispose();
            }
        }
        /**
         * Does nothing.
         *
         * @param e is the <code>KeyEvent</code> instance
         */
        public void keyReleased(KeyEvent e){
        }
        /**
         * Does nothing.
         *
         * @param e is the <code>KeyEvent</code> instance
         */
        public void keyTyped(KeyEvent e){
        }
    }
}
