/*
 * Builds a login form with user name and password fields and OK, Close and Help buttons, then
 * hands the typed values back through getUserInputs. The constructor lays everything out hidden.
 * launch centres the dialog over its parent and shows it; when the dialog was built modal, that
 * call returns only after okay or close has hidden it. okay fills the values array that
 * getUserInputs returns, while close leaves it untouched. Button clicks, Enter/Escape/F1 key
 * presses and field focus changes all pass through the inner listener classes into okay, close and
 * launchHelp.
 */
package audit.utility.ui;

import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class LoginDialog extends JDialog {
    /**
     * Null until OK is pressed; after that it holds the user name at index 0 and the password at
     * index 1.
     */
    private String[] values = null;
    private Shell shell = null;

    // Help context
    static final String HELP_ID = "user_auth";

    private Helper helper = new Helper();

    // Panels
    private JPanel panel_main = null;
    private JPanel panel_fields = null;
    private JPanel temp_panel_fields = null;

    private JLabel label_username = null;
    private JTextField tf_uname = null;
    private JLabel label_password = null;
    private JPasswordField tf_passwd = null;

    // Buttons
    private JPanel panel_buttons = null;
    private JButton button_OK = null;
    private JButton button_close = null;
    private JButton button_help = null;


    // Listeners
    private MyActionListener listener = new MyActionListener();
    private MyKeyListener keyListener = new MyKeyListener();

    // Error handler
    private ErrorHandler errorHandler = null;

    //FocusListeners
    private MyFocusListener focusListener = new MyFocusListener();

    // Accessibility
    private PropertyResourceBundle accessibilityResources = null;

    // GUI labels
    private PropertyResourceBundle guiLabels = null;
    private PropertyResourceBundle errorMsgs = null;

    // Whether or not to dispose this screen
    private boolean displayScreen = true;

    // Cached user name, used to prefill the username field.
    static String user_name = null;
    // CONSTRUCTOR
    public LoginDialog(JFrame frame, Shell shell, boolean modal, String localUserName)
    {
        super(frame, modal);
        this.shell = shell;
        // user_name is static, so each new dialog overwrites the one value shared by all instances
        // before it prefills the user name field.
        LoginDialog.user_name = localUserName;

        // Any exception while building the form is caught below and reported through the error
        // handler, so the constructor itself never throws and the dialog may be left partly built.
        try {
            // Error handler
            errorHandler = ErrorHandler.getInstance();

            // Get message and label strings from resource bundles
            guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditGUILabels", Locale.getDefault() );
            errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AuditErrorMsgs", Locale.getDefault() );
            accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle( "audit.resources.AcceessibilityLabels", Locale.getDefault() );

            // Labels, button text and mnemonics are all looked up by key in the default-locale
            // bundles; a missing key throws and lands in the catch block.
            setTitle(guiLabels.getString("LOGIN_DIALOG_TITLE"));
            setSize(350, 175);

            // Create empty border for inside of dialog
            Border border = BorderFactory.createEmptyBorder(5,5,5,5);
            CompoundBorder cb1 = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),border);
            // Border layers from outside in: a 5-pixel empty margin, an etched line, then another
            // 5-pixel empty margin around the content.
            CompoundBorder cb = BorderFactory.createCompoundBorder(border,cb1);

            panel_main = new JPanel();
            panel_main.setLayout(new BorderLayout());
            panel_main.setBorder(cb);

            // Create panel to hold all fields
            // Username + Password fields
            temp_panel_fields = new JPanel();
            GridBagLayout gbl = new GridBagLayout();
            GridBagConstraints gbc = new GridBagConstraints();
            temp_panel_fields.setLayout(gbl);

            // Username
            label_username = new JLabel(guiLabels.getString("LOGIN_DIALOG_USERNAME"));
            // Labels go in column 0 and fields in column 1. weightx 0 keeps both columns at their
            // preferred width, and the 0.5 weighty on each label splits any extra height evenly
            // between the two rows.
            gbc.insets = new Insets(5,0,5,5);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 0;
            gbc.weighty = 0.5;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbl.setConstraints(label_username,gbc);
            temp_panel_fields.add(label_username);

            tf_uname = new JTextField(LoginDialog.user_name);
            tf_uname.setColumns(12);
            tf_uname.setEditable(true);
            gbc.insets = new Insets(5,0,5,5);	//gives a 5 pixel padding on the right
            gbc.gridx = 1;						//column of grid
            gbc.gridy = 0;					//row of grid
            gbc.weightx = 0;					//share of extra X space
            gbc.weighty = 0;					//share of extra Y space
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbl.setConstraints(tf_uname,gbc);
            temp_panel_fields.add(tf_uname);
            label_username.setLabelFor(tf_uname);
            // The mnemonic is the first character of the bundle string; because setLabelFor links
            // the label to the field, pressing it moves focus to the user name field.
            label_username.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_NDSUSERNAME").charAt(0));

            // Password
            label_password = new JLabel(guiLabels.getString("LOGIN_DIALOG_PASSWORD"));

            // Top inset is 0 here because the row above already leaves 5 pixels below it.
            gbc.insets = new Insets(0,0,5,5);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = 0;
            gbc.weighty = 0.5;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbl.setConstraints(label_password,gbc);
            temp_panel_fields.add(label_password);

            tf_passwd = new JPasswordField();
            tf_passwd.requestFocus();
            tf_passwd.setColumns(12);
            tf_passwd.setEditable(true);
            gbc.insets = new Insets(0,0,5,5);
            gbc.gridx = 1;
            gbc.gridy = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbl.setConstraints(tf_passwd,gbc);
            temp_panel_fields.add(tf_passwd);
            label_password.setLabelFor(tf_passwd);
            label_password.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_NDSPASSWORD").charAt(0));

            // Buttons
            panel_buttons = new JPanel();
            panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

            button_OK = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
            button_OK.addActionListener(listener);
            // Makes Enter trigger OK while focus is in the form; the focus listener sets this
            // again whenever a text field gains focus.
            this.getRootPane().setDefaultButton(button_OK);
            panel_buttons.add(button_OK);

            button_close = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
            button_close.addActionListener(listener);
            panel_buttons.add(button_close);

            button_help = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));
            button_help.addActionListener(listener);
            panel_buttons.add(button_help);

            // Layout main panel


            panel_main.add(temp_panel_fields, BorderLayout.CENTER);
            panel_main.add(panel_buttons, BorderLayout.SOUTH);

            // Add main panel to the dialog
            getContentPane().add(panel_main);

            setAccessibility();

            // Kept hidden after construction; launch is the step that shows it.
            setVisible(false);
        }
        catch (Exception e) {
            String p_str = errorMsgs.getString("ERROR_DISPLAYING_REPORT_GENERATION");
            errorHandler.handle(p_str, e);
        }
    }

    // METHODS
    // Fired from close button
    private void close() {
        // Hides and releases the window without touching values, so after Close or Escape
        // getUserInputs still returns null unless OK ran earlier.
        setVisible(false);
        dispose();
    }

    /**
     * Returns null before OK and a two-element array after it; the array returned is the field
     * itself.
     */
    public String[] getUserInputs(){
        return values;
    }

    // Centers the dialog over its parent and shows it.
    void launch()
    {
        // Worked centring: a parent at x 100 with width 800 and a dialog of width 350 give x = 100
        // + (800 − 350) / 2 = 325. A dialog wider than its parent gets a negative offset and
        // overhangs both sides.
        Rectangle ppos = this.getParent().bounds();
        java.awt.Rectangle mydim = bounds();
        int x = ppos.x+(ppos.width-mydim.width)/2;
        int y = ppos.y+(ppos.height-mydim.height)/2;
        move(x,y);
        // For a modal dialog this call blocks until okay or close hides the window.
        super.show();
    }

    // Method to launch help
    private void launchHelp() {
        helper.launchHelp(shell, HELP_ID, this);
    }

    /*
	-------------------------
	All methods are fired from
	control elements.
	-------------------------
	 */
    // Fired from OK button
    private void okay() {
        // A new array is made on each OK, so a second OK replaces the earlier result instead of
        // editing it.
        values = new String[2];
        values[0] = tf_uname.getText();
        values[1] = tf_passwd.getText();

        // Check username
        if ( values[0] == null ) {
            String p_str = errorMsgs.getString("LOGIN_DIALOG_USERNAME_EXCEPTION");
            errorHandler.handle(p_str, new Exception());
        }
        // Check password
        else if ( values[1] == null ) {
            String p_str = errorMsgs.getString("LOGIN_DIALOG_PASSWORD_EXCEPTION");
            errorHandler.handle(p_str, new Exception());
        }

        //If anything is null, clear the inputs and close.
        if ( (values[0] == null ) || ( values[1] == null ) ) {
            tf_uname.setText("");
            tf_passwd.setText("");
            values[0]=null;
            values[1]=null;
            setVisible(false);
            dispose();
        }
        //We're good, quit.
        else {
            setVisible(false);
            dispose();
        }
    }

    //Sets the accessibility of the dialog box.
    private void setAccessibility() {
        // Registered on the dialog only, so it sees key presses only while the window itself holds
        // keyboard focus; inside the text fields, Enter reaches OK through the default button
        // instead.
        addKeyListener(keyListener);

        // Text fields require a listener
        // so the defaultButton of the
        // root pane is set correctly
        tf_uname.addFocusListener(focusListener);
        tf_passwd.addFocusListener(focusListener);

        button_help.setMnemonic(KeyEvent.VK_H);

        try {
            // A failure while creating AccessFunctions is reported under
            // ERROR_SETTING_ACCESSIBILITY, and setup carries on.
            AccessFunctions af = new AccessFunctions();
        }
        catch ( Exception e ) {
            String p_str = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(p_str, e);
        }
    }

    //---------Listeners----------------------------------------------------
    class MyActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object o = event.getSource();
            // The source is compared by identity against the three button fields to pick the
            // action.
            if (o == button_OK) { okay(); }
            else if (o == button_close) { close(); }
            else if (o == button_help) { launchHelp(); }
        }
    }

    class MyKeyListener implements KeyListener {
        public void keyPressed(KeyEvent event) {
            // Keyboard shortcuts
            // ENTER (OK)
            if (event.getKeyCode() == KeyEvent.VK_ENTER) {
                okay();
            }

            // ESCAPE (CLOSE)
            if ( event.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                close();
            }

            // F1 (HELP)
            if ( event.getKeyCode() == KeyEvent.VK_F1 ) {
                launchHelp();
            }
        }

        public void keyReleased(KeyEvent event) {}

        public void keyTyped(KeyEvent event) {}
    }

    /*
   Class to add focus listeners to the JTextFields.  This is needed
   to ensure the Default Button of the Root Pane is always set correctly
   when the user types a character followed by ENTER in a JTextField
    */
    class MyFocusListener implements FocusListener {
        public void focusGained(FocusEvent event) {
            // Sets OK as the default button again each time a field gains focus, so Enter in
            // either field submits.
            getRootPane().setDefaultButton(button_OK);
        }

        public void focusLost(FocusEvent event) {}
    }
}
