/*
 * Shows a modal dialog that gathers database setup values, checks them according to which of three
 * database radio buttons is selected, and passes them as a Hashtable to a matching setup manager.
 * The constructor builds one GridBag panel whose rows are shown or hidden per database type, then
 * blocks in setVisible(true) until the dialog is hidden. MyActionListener rewrites labels, field
 * defaults and row visibility whenever a radio button is chosen, and calls pack() so the dialog
 * resizes. OK, the Enter key and the default button lead to okay(), which validates the fields and
 * dispatches to dbSetupPervasive, dbSetupOracle or dbSetupMySql. The dialog closes only after a
 * setup call returns true; on any failure it stays open so the user can correct the input.
 */
package audit.config;

import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Container;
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
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DBSetupDialog extends JDialog {
   /**
    * Console shell handed to the help launcher; the console object entry thisOE is passed to each
    * setup manager's constructor.
    */
   Shell shell = null;
   JFrame  parentFrame = null;
   ObjectEntry  thisOE = null;
   /**
    * Both bundles are loaded in the constructor for the default locale. Every label, button
    * caption, mnemonic and message text is looked up here by key, so a missing key throws at
    * lookup time.
    */
   private PropertyResourceBundle guiLabels = null;
   private PropertyResourceBundle errorMsgs = null;
   private Helper helper = new Helper ();

   private JLabel label_dbType = null,
      label_ipAddr = null,
      label_naasAdminPassword = null,
      label_naasAdminPassword1 = null,
      label_Oracleinstancename =null,
      label_OraclePortnum = null,
      label_Superuser=null,
      label_dbaUserName = null,
      label_dbaPassword = null;
   private JRadioButton 
      rbutton_Pervasive = null,
      rbutton_Oracle = null,
      rbutton_MySql = null;

   private ButtonGroup rButtonGroup = null;

   private JTextField
      tf_ipAddr = null,
      tf_dbaUserName = null,
      tf_OracleInstancename = null,
      tf_OraclePortnum = null,
      tf_superuser= null;

   
   private JPasswordField
      pf_dbaPassword = null,
      pf_naasAdminPassword = null,
      pf_naasAdminPassword1 = null;

   private JButton
      button_OK = null,
      button_Cancel = null,
      button_Help = null;

   private JPanel panel_dbTypes = null,
      panel_content = null,
      panel_main = null,
      panel_buttons = null;

   /**
    * One listener instance serves the three radio buttons and the three push buttons;
    * actionPerformed tells them apart by comparing the event source to each field.
    */
   private MyActionListener listener = new MyActionListener ();

   static final String HELP_ID = "setup_naas_database";

   private MyKeyListener keyListener = new MyKeyListener ();
   protected MyFocusListener focusListener = new MyFocusListener ();
   /**
    * Static, so the value is shared by every dialog instance. The radio-button handler sets it to
    * 1, 3 or 2 for rbutton_Pervasive, rbutton_Oracle and rbutton_MySql respectively.
    */
   public static int DBFLAG = 1;


   public DBSetupDialog (JFrame parentFrame, Shell shell, ObjectEntry thisOE) {
      // The true argument makes the dialog modal, so the setVisible(true) call at the end of this
      // constructor blocks until cancel() or a successful okay() hides the dialog.
      super (parentFrame, true);

      this.shell = shell;
      this.parentFrame = parentFrame;
      this.thisOE = thisOE;
      guiLabels = (PropertyResourceBundle) PropertyResourceBundle.getBundle ("audit.config.ConfigGUILabels", Locale.getDefault ());
      errorMsgs = (PropertyResourceBundle) PropertyResourceBundle.getBundle ("audit.config.ConfigErrorMsgs", Locale.getDefault ());

      GridBagLayout layout = new GridBagLayout ();
      this.getContentPane ().setLayout (layout);
      GridBagConstraints gbc =  new GridBagConstraints ();
      gbc.weightx = 0.1;
      gbc.weighty = 0.1;
      // These outer constraints place only the two top-level panels in the content pane: the type
      // panel in row 0 and the button panel in row 1.
      gbc.fill = gbc.HORIZONTAL;

      this.setTitle (guiLabels.getString ("DB_SETUP_DIALOG_TITLE"));

      JPanel pnlLabelsAndFields = new JPanel ();
      GridBagConstraints lf_gbc = new GridBagConstraints ();
      pnlLabelsAndFields.setLayout (new GridBagLayout ());

    // DB Types Panel
      JLabel dbTypeLabel = new JLabel (guiLabels.getString ("DB_TYPE_LABEL"));
      rbutton_Pervasive = new JRadioButton (guiLabels.getString ("PERVASIVE_DB_NAME"));
      rbutton_Oracle = new JRadioButton (guiLabels.getString ("ORACLE_DB_NAME"));

    rbutton_MySql = new JRadioButton (guiLabels.getString ("MYSQL_DB_NAME"));
      
      rButtonGroup = new ButtonGroup ();
       // Adding the three buttons to one ButtonGroup makes them mutually exclusive, which okay()
       // relies on when it tests isSelected() in a fixed order.
       rButtonGroup.add (rbutton_MySql);
      rButtonGroup.add (rbutton_Pervasive);
      
      rButtonGroup.add (rbutton_Oracle);
      
      
    // setSelected does not fire an ActionEvent, so the MySql handler branch never runs at startup.
    // The constructor therefore builds the MySql layout directly: the user field starts as "root"
    // and the admin-password, instance, port and superuser rows start hidden.
    rbutton_MySql.setSelected(true);
      rbutton_Pervasive.addActionListener (listener);
      rbutton_Oracle.addActionListener (listener);
      rbutton_MySql.addActionListener (listener);
      
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = gbc.NORTHWEST;

      JPanel pnlDBTypes = new JPanel ();
      pnlDBTypes.setLayout (new GridBagLayout ());
      GridBagConstraints dt_gbc = new GridBagConstraints ();
      dt_gbc.weightx = 1;
      dt_gbc.weighty = 0.1;
      dt_gbc.gridx = 0;
      dt_gbc.gridy = 0;
      dt_gbc.fill = gbc.HORIZONTAL;
      // dt_gbc is reused for every cell. GridBagLayout copies the constraints on each add, so
      // changing gridx and gridy afterwards does not move components that were already placed.
      dt_gbc.insets = new Insets (5, 5, 5, 5);

      pnlDBTypes.add (dbTypeLabel, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 0;
      pnlDBTypes.add (rbutton_MySql, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 1;
      pnlDBTypes.add (rbutton_Pervasive, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy =2;
      pnlDBTypes.add (rbutton_Oracle, dt_gbc);

      // The panel is a two-column grid with labels in column 0 and inputs in column 1. Rows 0 to 2
      // hold the radio buttons, row 3 the address, rows 4 and 5 the DBA credentials, rows 6 to 8
      // the instance, port and superuser, and rows 9 and 10 the two admin passwords.
      label_ipAddr = new JLabel (guiLabels.getString ("DB_IP_ADDR_LABEL"));
      tf_ipAddr = new JTextField (20);
      dt_gbc.gridx = 0;
      dt_gbc.gridy = 3;
      pnlDBTypes.add (label_ipAddr, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 3;
      pnlDBTypes.add (tf_ipAddr, dt_gbc);

      dt_gbc.gridx = 0;
      dt_gbc.gridy = 4;
      label_dbaUserName = new JLabel (guiLabels.getString ("DBA_USERNAME_LABEL"));
      tf_dbaUserName = new JTextField ("root");
      pnlDBTypes.add (label_dbaUserName, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 4;
      pnlDBTypes.add (tf_dbaUserName, dt_gbc);
      dt_gbc.gridx = 0;
      dt_gbc.gridy = 5;
      label_dbaPassword = new JLabel (guiLabels.getString ("DBA_PASSWORD_LABEL"));
      pf_dbaPassword = new JPasswordField ();
      pnlDBTypes.add (label_dbaPassword, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 5;
      pnlDBTypes.add (pf_dbaPassword, dt_gbc);


// Oracle instance and port fields, hidden until Oracle is selected
         label_Oracleinstancename = new JLabel (guiLabels.getString ("ORCL_INST"));
         // The instance and port fields are created with default texts "orcl" and "1521".
         // Switching database type hides or shows these fields but never resets their text, so
         // user edits are kept across switches.
         tf_OracleInstancename = new JTextField ("orcl",4);
         dt_gbc.gridx=0;
         dt_gbc.gridy=6;
         label_Oracleinstancename.setVisible(false);
         tf_OracleInstancename.setVisible(false);
         pnlDBTypes.add (label_Oracleinstancename,dt_gbc);
         dt_gbc.gridx = 1;
         dt_gbc.gridy = 6;
         pnlDBTypes.add (tf_OracleInstancename,dt_gbc);
         
         label_OraclePortnum = new JLabel (guiLabels.getString ("ORCL_PORT"));
         tf_OraclePortnum = new JTextField ("1521",4);
         dt_gbc.gridx=0;
         dt_gbc.gridy=7;
         label_OraclePortnum.setVisible(false);
         tf_OraclePortnum.setVisible(false);
         pnlDBTypes.add (label_OraclePortnum,dt_gbc);
         dt_gbc.gridx = 1;
         dt_gbc.gridy = 7;
         pnlDBTypes.add (tf_OraclePortnum,dt_gbc);

         dt_gbc.gridx=0;
         dt_gbc.gridy=8;
         label_Superuser = new JLabel (guiLabels.getString ("NAAS_SUPER"));
         pnlDBTypes.add (label_Superuser,dt_gbc);
         dt_gbc.gridx = 1;
         dt_gbc.gridy = 8;
         // The superuser field is display-only. The radio handlers only change its text, to
         // "Master" or "NAASADMN", and its visibility.
         tf_superuser = new JTextField ("NAASADMN");
         tf_superuser.setEditable(false);
         label_Superuser.setVisible(false);
         tf_superuser.setVisible(false);
         pnlDBTypes.add (tf_superuser,dt_gbc);
   
      dt_gbc.gridx = 0;
      dt_gbc.gridy = 9;
      label_naasAdminPassword = new JLabel (guiLabels.getString ("NAAS_ADMIN_PASSWORD_LABEL"));
      pf_naasAdminPassword = new JPasswordField ();
      pnlDBTypes.add (label_naasAdminPassword, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 9;
      label_naasAdminPassword.setVisible(false);
      pf_naasAdminPassword.setVisible(false);
      pnlDBTypes.add (pf_naasAdminPassword, dt_gbc);

      label_naasAdminPassword1 = new JLabel (guiLabels.getString ("REENTER_PASSWORD_LABEL"));
      pf_naasAdminPassword1 = new JPasswordField ();
      dt_gbc.gridx = 0;
      dt_gbc.gridy = 10;
      pnlDBTypes.add (label_naasAdminPassword1, dt_gbc);
      dt_gbc.gridx = 1;
      dt_gbc.gridy = 10;
      label_naasAdminPassword1.setVisible(false);
      pf_naasAdminPassword1.setVisible(false);
      // REMAINDER makes the last field in row 10 the final cell of its row.
      dt_gbc.gridwidth = dt_gbc.REMAINDER;  
      pnlDBTypes.add (pf_naasAdminPassword1, dt_gbc);

   // Add DB-Types panel to the content pane
      layout.setConstraints (pnlDBTypes, gbc);
      this.getContentPane ().add (pnlDBTypes);

   // Buttons Panel
      panel_buttons = new JPanel ();
      panel_buttons.setLayout (new FlowLayout (FlowLayout.RIGHT));
      button_OK = new JButton (guiLabels.getString ("OKAY_BUTTON_LABEL"));
      button_OK.addActionListener (listener);
      button_Cancel = new JButton (guiLabels.getString ("CANCEL_BUTTON_LABEL"));
      button_Cancel.addActionListener (listener);
      button_Help = new JButton (guiLabels.getString ("HELP_BUTTON_LABEL"));
      button_Help.addActionListener (listener);

      panel_buttons.add (button_OK);
      panel_buttons.add (button_Cancel);
      panel_buttons.add (button_Help);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = gbc.SOUTH;
      // The button row spans all columns and is anchored to the bottom of its cell.
      gbc.gridwidth  = gbc.REMAINDER;
      layout.setConstraints (panel_buttons, gbc);

   //      Set accessibility
      setAccessibility ();

      //      Setting default button focus
      fixFocus ();
      // With OK as the root pane's default button, Enter in most focused fields activates OK. The
      // focus listener reinstalls it each time a watched field gains focus.
      this.getRootPane ().setDefaultButton (button_OK);

      this.getContentPane ().add (panel_buttons);
      // pack() sizes the dialog from the visible rows only, because GridBagLayout gives invisible
      // components no space. The radio handlers call pack() again after changing visibility for
      // the same reason.
      pack ();
      setResizable (false);
      
     	//	Center the dialog on the parent
	   Rectangle bounds_parent = getParent().bounds();
	   Rectangle bounds_child = bounds();
	   // Centers the dialog on its parent. For example, with the parent at x=100 and width 800 and
	   // the dialog 400 wide, the new x is 100 + (800 - 400) / 2 = 300; y is computed the same way
	   // from the heights.
	   move(bounds_parent.x + ((bounds_parent.width - bounds_child.width) / 2), bounds_parent.y + ((bounds_parent.height - bounds_child.height) / 2));
	   	   
      // Because the dialog is modal, this call returns only after the dialog is hidden, so the
      // constructor finishes only after the user cancels or setup succeeds.
      setVisible (true);
   }

   /**
   * builds the DB Panel
   */
   private void buildDBTypesPanel (GridBagLayout bag, Container target) {
      // Places label_dbType, rbutton_Pervasive and rbutton_Oracle in rows 0, 1 and 2 of column 0
      // of the given container. Each cell gets equal weight and 5-pixel insets.
      GridBagConstraints gbc = new GridBagConstraints ();
      gbc.anchor = gbc.EAST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.insets = new Insets (5, 5, 5, 5);
      bag.setConstraints (label_dbType, gbc);
      target.add (label_dbType);
      
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (rbutton_Pervasive, gbc);
      target.add (rbutton_Pervasive);

      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (rbutton_Oracle, gbc);
      target.add (rbutton_Oracle);
   }
   /**
   * builds the Main Panel with the Buttons Panel
   */
   private void buildMainPanel (GridBagLayout bag, Container target) {
      // Puts panel_buttons at the container's origin, spanning all remaining rows and columns and
      // anchored to the top-left.
      GridBagConstraints gbc = new GridBagConstraints ();
      gbc.insets = new Insets (5, 5, 5, 5);
      gbc.anchor = gbc.NORTHWEST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = gbc.REMAINDER;
      gbc.gridwidth = gbc.REMAINDER;  
      bag.setConstraints (panel_buttons, gbc);
      target.add (panel_buttons);
   }

   /**
   * builds the Content Panel
   */
   private void buildContentPanel (GridBagLayout bag, Container target) {
      // Lays out five label and field pairs in rows 0 to 4 of the given container: address, admin
      // password, re-entered password, DBA user name and DBA password. Labels go in column 0 and
      // fields in column 1, all with equal weight.
      GridBagConstraints gbc = new GridBagConstraints ();
      gbc.anchor = gbc.EAST;
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.insets = new Insets (5, 5, 5, 5);
      bag.setConstraints (label_ipAddr, gbc);
      target.add (label_ipAddr);
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (tf_ipAddr, gbc);
      target.add (tf_ipAddr);
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (label_naasAdminPassword, gbc);
      target.add (label_naasAdminPassword);
      gbc.gridx = 1;
      gbc.gridy = 1;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (pf_naasAdminPassword, gbc);
      target.add (pf_naasAdminPassword);
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (label_naasAdminPassword1, gbc);
      target.add (label_naasAdminPassword1);
      gbc.gridx = 1;
      gbc.gridy = 2;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (pf_naasAdminPassword1, gbc);
      target.add (pf_naasAdminPassword1);
      gbc.gridx = 0;
      gbc.gridy = 3;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (label_dbaUserName, gbc);
      target.add (label_dbaUserName);
      gbc.gridx = 1;
      gbc.gridy = 3;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (tf_dbaUserName, gbc);
      target.add (tf_dbaUserName);
      gbc.gridx = 0;
      gbc.gridy = 4;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (label_dbaPassword, gbc);
      target.add (label_dbaPassword);
      gbc.gridx = 1;
      gbc.gridy = 4;
      gbc.fill = gbc.HORIZONTAL;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      bag.setConstraints (pf_dbaPassword, gbc);
      target.add (pf_dbaPassword);
   }

   private void cancel () {
     // Hiding the modal dialog releases the constructor's blocking setVisible(true) call;
     // dispose() then frees the window's native resources.
     this.setVisible (false);
     this.dispose ();
   }
   /**
    * Only the user name is required here; an empty DBA password is accepted and passed on as "".
    * Both values are trimmed, so surrounding spaces are dropped from the password as well.
    */
   private boolean dbSetupMySql (String ipAddr, String naasAdminPassword){
   String dbaUserName = tf_dbaUserName.getText ().trim ();
      String dbaPassword = pf_dbaPassword.getText ().trim ();
      if (dbaUserName.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_DBA_USERNAME"));
         return false;
      }
      
      // The keys in this table are what DBSetupManagerMySql.setupDB receives. The admin password
      // comes from okay(), which does not validate it for this database type.
      Hashtable ht = new Hashtable ();
      ht.put ("IP_ADDR", ipAddr);
      ht.put ("NAAS_ADMIN_PASSWORD", naasAdminPassword);
      ht.put ("DBA_USERNAME", dbaUserName);
      ht.put ("DBA_PASSWORD", dbaPassword);

      try{
         DBSetupManagerMySql  mgr = new DBSetupManagerMySql (thisOE);
         mgr.setupDB (ht);
         // True is returned only when setupDB completes without throwing. okay() uses this result
         // to decide whether to close the dialog.
         return true;
      }
      catch (java.lang.UnsatisfiedLinkError ule){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         String jcrErrMsg      = errorMsgs.getString ("JCR_ERR");
         helper.displayErrorMsg (setupFailedMsg + "\n" + jcrErrMsg);
         return false;
      }
      catch (java.lang.Exception ex){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         // The detail text starts as the exception's class name. A UniqueSPIException appends ":"
         // and its error code, for example "<class name>:42" for code 42. A ConfigException
         // replaces the whole text with its own message.
         String errorText = ex.getClass ().getName ();
         
         if (ex instanceof UniqueSPIException){
            UniqueSPIException us_ex = (UniqueSPIException) ex;
            errorText += (":" + us_ex.getErrorCode ());
         }
         
         if (ex instanceof ConfigException){
            ConfigException c_ex = (ConfigException) ex;
            errorText = c_ex.getMessage ();
         }
         
         helper.displayErrorMsg (setupFailedMsg + "\n" + errorText);
         return false;
      }
   }
   /**
    * Unlike the MySql path, this path requires all four values: DBA user, DBA password, instance
    * name and port. The first empty one is reported and stops the setup.
    */
   private boolean dbSetupOracle (String ipAddr, String naasAdminPassword){
      String dbaUserName = tf_dbaUserName.getText ().trim ();
      String dbaPassword = pf_dbaPassword.getText ().trim ();
      
      String OracleInstancename = tf_OracleInstancename.getText().trim();
      
      String OraclePortnum = tf_OraclePortnum.getText().trim();

      if (dbaUserName.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_DBA_USERNAME"));
         return false;
      }
      if (dbaPassword.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_DBA_PASSWORD"));
         return false;
      }
      if (OracleInstancename.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_ORCL_INST"));
         return false;
      }
      // The port is only checked for being non-empty. It is passed on as trimmed text without any
      // numeric parsing.
      if (OraclePortnum.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_ORCL_PORT"));
         return false;
      }
     
      // Adds ORCL_INST and ORCL_PORT to the four keys the other paths also send, for
      // DBSetupManagerOra.
      Hashtable ht = new Hashtable ();
      ht.put ("IP_ADDR", ipAddr);
      ht.put ("NAAS_ADMIN_PASSWORD", naasAdminPassword);
      ht.put ("DBA_USERNAME", dbaUserName);
      ht.put ("DBA_PASSWORD", dbaPassword);
      ht.put ("ORCL_INST",OracleInstancename);
      ht.put ("ORCL_PORT",OraclePortnum);


      try{
         DBSetupManagerOra  mgr = new DBSetupManagerOra (thisOE);
         mgr.setupDB (ht);
         return true;
      }
      catch (java.lang.UnsatisfiedLinkError ule){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         String jcrErrMsg      = errorMsgs.getString ("JCR_ERR");
         helper.displayErrorMsg (setupFailedMsg + "\n" + jcrErrMsg);
         return false;
      }
      catch (java.lang.Exception ex){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         String errorText = ex.getClass ().getName ();
         
         if (ex instanceof UniqueSPIException){
            UniqueSPIException us_ex = (UniqueSPIException) ex;
            errorText += (":" + us_ex.getErrorCode ());
         }
         
         if (ex instanceof ConfigException){
            ConfigException c_ex = (ConfigException) ex;
            errorText = c_ex.getMessage ();
         }
         
         helper.displayErrorMsg (setupFailedMsg + "\n" + errorText);
         return false;
      }
   }
   /**
    * The shared user and password fields are relabelled for this database type by the radio
    * handler. Here both are required, each with its own error key.
    */
   private boolean dbSetupPervasive (String ipAddr, String naasAdminPassword){
      String dbaUserName = tf_dbaUserName.getText ().trim ();
      String dbaPassword = pf_dbaPassword.getText ().trim ();
      
      if (dbaUserName.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_ADMIN_USERNAME"));
         return false;
      }
      if (dbaPassword.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_ADMIN_PASSWORD"));
         return false;
      }

      Hashtable ht = new Hashtable ();
      ht.put ("IP_ADDR", ipAddr);
      ht.put ("NAAS_ADMIN_PASSWORD", naasAdminPassword);
      // This path sends the credentials under NDS_ADMIN_NAME and NDS_ADMIN_PASSWRD instead of the
      // DBA_ keys, because DBSetupManagerPerv expects those key names.
      ht.put ("NDS_ADMIN_NAME", dbaUserName);
      ht.put ("NDS_ADMIN_PASSWRD", dbaPassword);
   
      try{
         DBSetupManagerPerv  mgr = new DBSetupManagerPerv (thisOE);
         mgr.setupDB (ht);
         return true;
      }
      catch (java.lang.UnsatisfiedLinkError ule){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         String jcrErrMsg      = errorMsgs.getString ("JCR_ERR");
         helper.displayErrorMsg (setupFailedMsg + "\n" + jcrErrMsg);
         return false;
      }
      catch (java.lang.Exception ex){
         String setupFailedMsg =  errorMsgs.getString ("ERROR_DB_SETUP_FAILED");
         String errorText = ex.getClass ().getName ();
         
         if (ex instanceof UniqueSPIException){
            UniqueSPIException us_ex = (UniqueSPIException) ex;
            errorText += (":" + us_ex.getErrorCode ());
         }
         
         if (ex instanceof ConfigException){
            ConfigException c_ex = (ConfigException) ex;
            errorText = c_ex.getMessage ();
         }
         
         helper.displayErrorMsg (setupFailedMsg + "\n" + errorText);
         return false;
      }
   }
   /**
    * Attaches the focus listener to the listed inputs so that focusing any of them makes OK the
    * default button again. Fields not listed here do not trigger this.
    */
   protected void fixFocus () {
      rbutton_Pervasive.addFocusListener (focusListener);
      rbutton_Oracle.addFocusListener (focusListener);
      tf_ipAddr.addFocusListener (focusListener);
      pf_naasAdminPassword.addFocusListener (focusListener);
      pf_naasAdminPassword1.addFocusListener (focusListener);
      tf_dbaUserName.addFocusListener (focusListener);
      tf_dbaUserName.addFocusListener (focusListener);
      pf_dbaPassword.addFocusListener (focusListener);
   }
   private void help () {
      // Opens the help topic HELP_ID through the shell, passing this dialog as the third argument.
      helper.launchHelp (shell, HELP_ID, this);
   }
   private void okay () {
      // Validation order: the address is required for every type. Then, only for the Pervasive and
      // Oracle choices, the admin password is checked for presence, for length in the Pervasive
      // case, and for a match. Each failure shows a message and returns with the dialog still
      // open.
      String ipAddr = tf_ipAddr.getText ().trim ();
      
      if (ipAddr.length () == 0){
         helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_IP_ADDR"));
         return;
      }

      String naasAdminPassword = pf_naasAdminPassword.getText ().trim ();
      String naasAdminPassword1 = pf_naasAdminPassword1.getText ().trim ();
      
      if (rbutton_Pervasive.isSelected () || rbutton_Oracle.isSelected ()){
         // Only both fields empty gives the missing-password error. For example, "abc" and ""
         // passes this check and then fails the match check below.
         if (naasAdminPassword.length () == 0 && naasAdminPassword1.length () == 0){
            helper.displayErrorMsg (errorMsgs.getString ("ERROR_MISSING_NAAS_ADMIN_PASSWORD"));
            return;
         }
         if(rbutton_Pervasive.isSelected ())	{
			//Pervasive passwords are limited to 8 characters
            if(naasAdminPassword.length () > 8){
				helper.displayErrorMsg (errorMsgs.getString ("ERROR_EXC_LIMIT_PWD"));
				return;
			}
		}
		 if (!naasAdminPassword.equals (naasAdminPassword1)){
            helper.displayErrorMsg (errorMsgs.getString ("ERROR_NAAS_ADMIN_PASSWORD_MISMATCH"));
            return;
         }
      }
      boolean success = false;
      
      // Dispatch mirrors the radio group: Pervasive first, then Oracle, and MySql whenever neither
      // of those is selected. The MySql path therefore receives whatever text the hidden password
      // fields hold.
      if (rbutton_Pervasive.isSelected ()){
         success = dbSetupPervasive (ipAddr, naasAdminPassword);
      }
      else{
          if (rbutton_Oracle.isSelected ()){
            success = dbSetupOracle (ipAddr, naasAdminPassword);
         }
                 else success = dbSetupMySql(ipAddr,naasAdminPassword);
      }
      
      // On success the dialog is hidden before the completion message is shown, then disposed. On
      // failure the setup method has already shown its error, and the dialog stays open.
      if (success){
         this.setVisible (false);
         helper.displayInfoMsg (errorMsgs.getString ("DB_SETUP_COMPLETE_MSG"));
         this.dispose ();
      }
   }
   /**
   * sets Accessibility
   */
   private void setAccessibility () {      
	// Registers the Enter, Escape and F1 key handling on the dialog window itself.
	this.addKeyListener (keyListener);

      try{
         // Each mnemonic is the first character of its bundle string. A missing key or an empty
         // string throws, and the catch below reports it; the remaining assignments after the
         // failing one are skipped.
         rbutton_Pervasive.setMnemonic (guiLabels.getString ("MNEMONIC_PERVASIVE_RBUTTON").charAt (0));
         rbutton_Oracle.setMnemonic (guiLabels.getString ("MNEMONIC_ORACLE_RBUTTON").charAt (0));
         // setLabelFor ties each label's displayed mnemonic to its field, so pressing the mnemonic
         // moves focus to that field.
         label_ipAddr.setLabelFor (tf_ipAddr);
         label_naasAdminPassword.setLabelFor (pf_naasAdminPassword);
         label_naasAdminPassword1.setLabelFor (pf_naasAdminPassword1);
         label_dbaUserName.setLabelFor (tf_dbaUserName);
         label_dbaPassword.setLabelFor (pf_dbaPassword);


         label_ipAddr.setDisplayedMnemonic (guiLabels.getString ("MNEMONIC_IPADDR_LABEL").charAt (0));
         label_naasAdminPassword.setDisplayedMnemonic (guiLabels.getString ("MNEMONIC_NAASADMINPWD_LABEL").charAt (0));
         label_naasAdminPassword1.setDisplayedMnemonic (guiLabels.getString ("MNEMONIC_NAASADMINPWD1_LABEL").charAt (0));
         label_dbaUserName.setDisplayedMnemonic (guiLabels.getString ("MNEMONIC_DBUSERNAME_LABEL").charAt (0));
         label_dbaPassword.setDisplayedMnemonic (guiLabels.getString ("MNEMONIC_DBPWD_LABEL").charAt (0));


         button_Help.setMnemonic (guiLabels.getString ("MNEMONIC_BUTTON_HELP").charAt (0));
      }
      catch (java.lang.Exception ex){
         String errorMsg = errorMsgs.getString ("ERROR_SETTING_ACCESSIBILITY");
         String errorText = ex.getClass ().getName ();
         helper.displayErrorMsg (errorMsg + "\n" + errorText);
      }
   }
//////////////////////////////////////////////////////////////////////////////
//  Class  "MyActionListener"
////////////////////////////////////////////////////////////////////////////
   class MyActionListener implements ActionListener {
      public void actionPerformed (ActionEvent event) {
         Object source = event.getSource ();
         // Sources are compared by identity against the dialog's own components; an event from any
         // other source is ignored.
         if (source == button_OK){ //if User presses OK on  interface
            okay ();
         }
         else if (source == button_Cancel){  //if User presses Cancel on interface
            cancel ();
         }
         else if (source == button_Help){ //if User presses Help on interface
            help ();
         }
         else if(source == rbutton_Pervasive){
            // Pervasive mode relabels the shared DBA fields with the NDS admin captions and clears
            // both fields. It shows the admin-password and superuser rows and hides the instance
            // and port rows.
            label_dbaUserName.setText (guiLabels.getString ("NDS_ADMIN_NAME"));
            tf_dbaUserName.setText ("");
            label_dbaPassword.setText (guiLabels.getString ("NDS_ADMIN_PASSWRD"));
            pf_dbaPassword.setText ("");
            tf_dbaUserName.setText ("");
			label_dbaUserName.setEnabled (true);
			tf_dbaUserName.setEnabled (true);

			label_dbaPassword.setEnabled (true);
			pf_dbaPassword.setEnabled (true);

            // Set before the visibility changes. This is the only place in this branch that
            // records the chosen type outside the radio button state.
            DBFLAG = 1;
            label_naasAdminPassword.setVisible(true);
            pf_naasAdminPassword.setVisible(true);
            label_naasAdminPassword1.setVisible(true);
            pf_naasAdminPassword1.setVisible(true);
            label_Oracleinstancename.setVisible(false);
            tf_OracleInstancename.setVisible(false);
            label_OraclePortnum.setVisible(false);
            tf_OraclePortnum.setVisible(false);
            label_Superuser.setVisible(true);
            tf_superuser.setVisible(true);
            //for Pervasive the MASTER is the Supervisor
            tf_superuser.setText("Master");

			// pack() is needed after changing visibility, otherwise newly shown rows would be
			// squeezed into the old size or hidden rows would leave empty space.
			pack ();
         }
         else if (source == rbutton_Oracle){
            // Oracle mode restores the DBA captions, clears the credentials, and shows every
            // optional row, including the instance and port rows, which still hold their earlier
            // text.
            label_dbaUserName.setText (guiLabels.getString ("DBA_USERNAME_LABEL"));
            tf_dbaUserName.setText ("");
            label_dbaPassword.setText (guiLabels.getString ("DBA_PASSWORD_LABEL"));
            pf_dbaPassword.setText ("");
            tf_dbaUserName.setText ("");
			label_dbaUserName.setEnabled (true);
			tf_dbaUserName.setEnabled (true);

			label_dbaPassword.setEnabled (true);
			pf_dbaPassword.setEnabled (true);

            label_naasAdminPassword.setVisible(true);
            pf_naasAdminPassword.setVisible(true);
            label_naasAdminPassword1.setVisible(true);
            pf_naasAdminPassword1.setVisible(true);
            label_Oracleinstancename.setVisible(true);
            tf_OracleInstancename.setVisible(true);
            label_OraclePortnum.setVisible(true);
            tf_OraclePortnum.setVisible(true);
            label_Superuser.setVisible(true);
            tf_superuser.setVisible(true);
            //for Oracle the NAASADMN is the Supervisor
            tf_superuser.setText("NAASADMN");
            DBFLAG = 3;
            pack ();
         }
         else if(source == rbutton_MySql){
         // MySql mode restores the DBA captions, clears the password, refills the user field with
         // "root", and hides every optional row. This returns the dialog to the layout it had at
         // startup.
         label_dbaUserName.setText (guiLabels.getString ("DBA_USERNAME_LABEL"));
            tf_dbaUserName.setText ("");
            label_dbaPassword.setText (guiLabels.getString ("DBA_PASSWORD_LABEL"));
            pf_dbaPassword.setText ("");
            tf_dbaUserName.setText ("root");
			label_dbaUserName.setEnabled (true);
			tf_dbaUserName.setEnabled (true);

			label_dbaPassword.setEnabled (true);
			pf_dbaPassword.setEnabled (true);
            label_Oracleinstancename.setVisible(false);
            tf_OracleInstancename.setVisible(false);
            label_OraclePortnum.setVisible(false);
            tf_OraclePortnum.setVisible(false);
            label_naasAdminPassword.setVisible(false);
            pf_naasAdminPassword.setVisible(false);
            label_naasAdminPassword1.setVisible(false);
            pf_naasAdminPassword1.setVisible(false);
            label_Superuser.setVisible(false);
            tf_superuser.setVisible(false);

            DBFLAG = 2;
            pack ();
         }
      }
   }
//////////////////////////////////////////////////////////////////////////////
//  Class  "MyKeyListener"
////////////////////////////////////////////////////////////////////////////
   class MyKeyListener implements KeyListener {
      /**
       * Only keyPressed acts: Enter calls okay(), Escape calls cancel() and F1 calls help(). The
       * three checks are independent ifs, but a single key code can match only one of them.
       */
      public void keyPressed (KeyEvent event) {
         if (event.getKeyCode () == KeyEvent.VK_ENTER){
            okay ();
         }
         if (event.getKeyCode () == KeyEvent.VK_ESCAPE){
            cancel ();
         }
         if (event.getKeyCode () == KeyEvent.VK_F1){
            help ();
         }
      }
      public void keyReleased (KeyEvent event) {}
      public void keyTyped (KeyEvent event) {}
   }
//////////////////////////////////////////////////////////////////////////////
//  Class  "MyFocusListener"
////////////////////////////////////////////////////////////////////////////
   class MyFocusListener implements FocusListener {
      public void focusGained (FocusEvent event) {
         // Reinstalls OK as the root pane's default button whenever a watched field gains focus.
         // Losing focus changes nothing.
         getRootPane ().setDefaultButton (button_OK);
      }
      public void focusLost (FocusEvent event) {
      }
   }
}
