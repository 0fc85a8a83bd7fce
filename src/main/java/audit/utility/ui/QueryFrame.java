/*
 * Builds a hidden window where the user types an SQL condition for the audit trail, runs the query
 * and opens the results in an AuditTrialReport. The constructor first calls initialize, which
 * loads the resource bundles and the ErrorHandler, initializes AuditUtility if needed, asks for an
 * audit server when none is set, and stores the frame as the instance that getInstance returns.
 * populate then shows the frame centered over the console frame only if a server has been set, and
 * closes it otherwise. The OK button and the Enter key both lead to executeQuery, which wraps the
 * typed text in a WHERE clause, fetches a record set through ReportManager and hands its first
 * report to displayReport.
 */
package audit.utility.ui;

import audit.utility.AuditServerNotSpecifiedException;
import audit.utility.AuditUtility;
import audit.utility.RecordSet;
import audit.utility.Report;
import audit.utility.ReportManager;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

public class QueryFrame extends JFrame {

	private Shell shell = null;

	private JPanel panel_main = null;
	
	private JPanel panel_server = null;

	private JLabel label_server = null;

	private JComboBox combox_server = null;
  
	private JPanel panel_query = null;

	private JPanel panel_query_center = null;

	private JPanel panel_query_label = null;

	private JLabel label_query = null;

	private JPanel panel_query_input = null;

	private JPanel panel_subquery = null;
    
	private JLabel label_subquery = null;

	private JTextArea ta_query = null;
    
	private JScrollPane scrPane_query = null;
   
	private JPanel panel_buttons = null;

	private JButton button_OK = null;

	private JButton button_close = null;

	private JButton button_help = null;

	private String defServer = null;

	/**
	 * Opens the help topic named by helpID over the console frame.
	 */
	private Helper helper = new Helper();            

	private MyActionListener listener = new MyActionListener();

	private JFrame consoleOneFrame = null;

	private ObjectEntry thisOE = null;

	/**
	 * Set in initialize and used by every catch block to report failures with a localized message.
	 */
	private ErrorHandler errorHandler = null;

	private PropertyResourceBundle guiLabels = null;

	private PropertyResourceBundle errorMsgs = null;

	/**
	 * Help topic identifier that launchHelp passes to Helper.
	 */
	static final String helpID = "query";

	private PropertyResourceBundle accessibilityResources = null;

	private MyKeyListener keyListener = new MyKeyListener();

	protected MyFocusListener focusListener = new MyFocusListener();

	/**
	 * Assigned at the end of a successful initialize and returned by getInstance; it stays null
	 * until then.
	 */
	private static QueryFrame instance = null;

	public AuditTrialReport at;

/**
 * Constructor method of class QueryFrame
 *
 * @param       JFrame                  consoleOneFrame
 * @param       Shell                   shell
 * @param       ObjectEntry             thisOE
 * @exception   AuditServerNotSpecifiedException
 * @exception   SQLException
 */
public QueryFrame(JFrame consoleOneFrame, 
                  Shell shell,
                  ObjectEntry thisOE) 
	          throws AuditServerNotSpecifiedException, 
			 SQLException {
	try {                 
		this.consoleOneFrame = consoleOneFrame;
		this.thisOE = thisOE;
		this.shell = shell;

		// Must run before any label is read, because guiLabels and errorMsgs are only loaded here;
		// the calls to getString below depend on it.
		initialize(consoleOneFrame, shell, thisOE);

		setTitle(guiLabels.getString("QUERY_FRAME_TITLE"));
		setSize(500, 375); 
        
		// border1 is shared by panel_main and panel_server: a 5 px empty margin outside an etched
		// line, with another 5 px margin inside it.
		Border margin = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		CompoundBorder border1 = BorderFactory.createCompoundBorder(margin,
			BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), margin));

		panel_main = new JPanel();
		panel_main.setLayout(new BorderLayout());
		panel_main.setBorder(border1);

		panel_server = new JPanel();
		panel_server.setLayout(new FlowLayout(FlowLayout.LEFT));
		panel_server.setBorder(border1);
		
            
		label_server = new JLabel();
		combox_server =  new JComboBox();
		combox_server.setBackground(Color.white);
		combox_server.setEditable(false);
		combox_server.setEnabled(true);
		combox_server.setLightWeightPopupEnabled(false);
		panel_server.add(label_server);
		panel_server.add(combox_server); 

		panel_query =  new JPanel();
		panel_query.setLayout(new BorderLayout());

		panel_query_center = new JPanel();
		panel_query_center.setLayout(new BorderLayout());
	
		panel_query_label = new JPanel();
		panel_query_label.setLayout(new FlowLayout(FlowLayout.LEFT));
		label_query = new JLabel(guiLabels.getString("SQL_CLAUSE_LABEL"));
		panel_query_label.add(label_query);
    
		panel_query_center.add(panel_query_label, BorderLayout.NORTH);

		panel_query_input = new JPanel();
		panel_query_input.setLayout(new BorderLayout());

		panel_subquery = new JPanel();
		panel_subquery.setLayout(new FlowLayout(FlowLayout.LEFT));
		label_subquery = new JLabel(guiLabels.getString("SUBQUERY_LABEL"));
		panel_subquery.add(label_subquery);

		panel_query_input.add(panel_subquery, BorderLayout.NORTH);

		ta_query = new JTextArea();
		ta_query.setEditable(true);
		scrPane_query = new JScrollPane(ta_query);
		panel_query_input.add(scrPane_query, BorderLayout.CENTER);
		panel_query_center.add(panel_query_input, BorderLayout.CENTER);
    
		panel_query.add(panel_query_center, BorderLayout.CENTER);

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

		panel_query.add(panel_buttons, BorderLayout.SOUTH);

		panel_main.add(panel_query, BorderLayout.CENTER);

		// The content pane stacks its children vertically, and panel_main is its only child.
		getContentPane().setLayout(
			new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		getContentPane().add(panel_main);


		setAccessibility();
		fixFocus();

		// The frame stays hidden here; populate makes it visible once an audit server is known.
		setVisible(false);
	} 
	catch (Exception e) {
		// Any failure while building the window is reported through ErrorHandler instead of being
		// passed to the caller.
		String errMsg = errorMsgs.getString("ERROR_DISPLAYING_QUERY");
		errorHandler.handle(errMsg, e);
	}        
}  	
    
/** 
 * Closes the QueryFrame
 */     	
private void close() {
	// Hides the frame and then releases its native window resources.
	setVisible(false);
	dispose();
}
    
private void displayReport(Report report) {
}

/**
 * Hands the first report, together with the record set it came from, to a new AuditTrialReport,
 * and reports any failure under ERROR_DISPLAYING_REPORT_DATA.
 */
private void displayReport(Report report, RecordSet recSet) {
	try {
		new AuditTrialReport(consoleOneFrame, shell, report, recSet).launch();
	} 
	catch (Exception e) {
		String errMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_DATA");
		errorHandler.handle(errMsg, e);
	}
}
    
/**
 * Execute the query and display the results
 */
private void executeQuery() {
	Report [] reports = null;
	String subQuery = null;

	try{
	    subQuery = ta_query.getText();
	}
	catch(NullPointerException npe) {
	
	}

        String query = null;
        StringBuffer sb = new StringBuffer();
        // Example: the text "EVENT_ID = 5" gives "SELECT * FROM NAASADMN.TRAIL WHERE (EVENT_ID =
        // 5)"; an empty or whitespace-only text gives the plain SELECT over all rows. The
        // parentheses keep the typed condition together as a single clause.
        sb.append("SELECT * FROM NAASADMN.TRAIL");
        if(subQuery != null) {
	    if(subQuery.trim().length()>0) {
		sb.append(" WHERE (").append(subQuery).append(")");
	    }
        }
        query = sb.toString();

        String serverDN = (String)combox_server.getSelectedItem();
	Report report = null;
	RecordSet recSet = null;
	try {
		// The wait cursor is reset on both the success path and the failure path, so it cannot
		// stay on after an error.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		recSet = ReportManager.getRecordSet(query, null);			
		// next(null) takes the first report from the new record set; displayReport receives that
		// report together with the set.
		report = recSet.next(null);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	} catch (Exception e) {
                  setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// On failure the frame is closed before the error is shown, and the return skips
		// displayReport.
		close();
		String errMsg = errorMsgs.getString("ERROR_DISPLAYING_REPORT_RESULT");
		errorHandler.handle(errMsg, e);
		return;
	}
	displayReport(report, recSet);
}
    
/**
 * Whenever the query text area or its scroll pane gains focus, button_OK is made the root pane's
 * default button again.
 */
protected void fixFocus() {
	ta_query.addFocusListener(focusListener);
	scrPane_query.addFocusListener(focusListener);
}
    
/**
 * Returns the frame from the last initialize that completed without an exception, or null if none
 * has.
 */
public static final synchronized QueryFrame getInstance() {
	return instance;
}
    
public void initialize(JFrame consoleOneFrame, 
                       Shell shell,      
                       ObjectEntry thisOE) {
	try {
		AuditUtility au = AuditUtility.getInstance();
		errorHandler =  ErrorHandler.getInstance();
         
		errorMsgs =
		(PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditErrorMsgs",
			Locale.getDefault());
		guiLabels =
		(PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditGUILabels",
			Locale.getDefault());
		accessibilityResources =
		(PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AcceessibilityLabels",
			Locale.getDefault());

		// AuditUtility is initialized only once, with the ObjectEntry of the first frame that
		// finds it uninitialized.
		if (! au.isInitialized()) {
			au.initialize(thisOE);
		}
         
		// If no server is set, the selection dialog is shown. populate checks serverIsSet again
		// afterwards, so without a choice the frame is closed rather than shown.
		if (! au.serverIsSet()) {
			AuditServerSelectionDialog assd = new 
			AuditServerSelectionDialog(au.getAuditorName(), 
			consoleOneFrame, shell, thisOE);  
			assd.launch();
		}
  	
		// Set only after every step above succeeded; if any step throws, the previous instance is
		// kept.
		instance = this;
	} 
	catch (Exception e) {
		String errMsg = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");
		errorHandler.handle(errMsg, e);
	}
}

/**
 * Centers the frame over the console frame without showing it. Example: console at x=100 and width
 * 800 with this frame at width 500 gives x = 100 + (800-500)/2 = 250.
 */
public void launch() {
	Rectangle rect1 = consoleOneFrame.getBounds();
	Rectangle rect2 = getBounds();			

	setLocation(rect1.x + (rect1.width - rect2.width)/2,
	rect1.y + (rect1.height - rect2.height)/2);
}   
    
void launchHelp() {
	helper.launchHelp(shell, helpID, consoleOneFrame);
}

/**
 * Does nothing when AuditUtility.getInstance returns null. Otherwise it shows the centered frame
 * if a server is set, and closes the frame if not.
 */
public void populate() {

	AuditUtility au = AuditUtility.getInstance();

	if (au != null) {
		if (au.serverIsSet()) {
			launch();
    			setVisible(true);
		} 
		else {
			close();
		}
	}
}  

private void setAccessibility() {

	try {
	    // The key listener is registered on the frame itself, not on the text area.
	    addKeyListener(keyListener);
     
	    AccessFunctions af = new AccessFunctions();
     // Makes OK the default button, so pressing Enter activates it whenever the root pane
     // processes default-button keys.
     getRootPane().setDefaultButton(button_OK);
     getRootPane().getAccessibleContext().setAccessibleDescription("Query Execution");


     // The Help mnemonic is the first character of the localized MNEMONIC_BUTTON_HELP string.
     button_help.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_HELP").charAt(0));
	     // Links the query label to the text area for assistive technologies.
	     label_query.setLabelFor(ta_query);
	    
	  }
	  catch (Exception e) {
	    String errMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
	    errorHandler.handle(errMsg, e);
	  }
	} 

    /**
     * Chooses the action by comparing the event source against each of the three buttons of the
     * enclosing frame.
     */
    class MyActionListener implements ActionListener {
        
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == QueryFrame.this.button_OK) {
	  		executeQuery();
		} 
		        
		else if (source == QueryFrame.this.button_close) {
			close();
		} 
		       
		else if (source == QueryFrame.this.button_help) {
			launchHelp();
		}
	}
    }
    
    /**
     * Enter runs the query, Escape disposes the frame (without the separate hide step that close
     * performs), and F1 opens help.
     */
    class MyKeyListener implements KeyListener {
	
	public void keyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == evt.VK_ENTER) {
			executeQuery();
		}

		if (evt.getKeyCode() == evt.VK_ESCAPE) {
			dispose();
		}
	
		if (evt.getKeyCode() == evt.VK_F1) {
			launchHelp();
		}
    }
	
	public void keyReleased(KeyEvent evt) {
	}
	
	public void keyTyped(KeyEvent evt) {
	}
    }
    
    /**
     * Only focusGained does work; it restores button_OK as the default button.
     */
    class MyFocusListener implements FocusListener {
        
	public void focusGained(FocusEvent evt) {
		QueryFrame.this.getRootPane().setDefaultButton(
		 QueryFrame.this.button_OK);
	}

    	public void focusLost(FocusEvent evt) {
    	}
    }
}
