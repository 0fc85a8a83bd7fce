/*
 * Edits a server audit policy object inside a console property page: readData loads the
 * ServerPolicy from the directory into three text fields, user edits or a browse selection mark
 * the page modified through objectModified, and saveData parses the fields, applies them to the
 * same ServerPolicy and commits it. layoutControls must run before readData, since readData writes
 * into, and attaches listeners to, the text fields that layoutControls creates. isModified is
 * shared by the document listener, browseForDBO and saveData, and it gates both the one-time
 * console notification and whether saveData does any work.
 */
package audit.utility.ui;

import audit.common.EventServiceException;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NoEventServiceException;
import audit.common.Policy;
import audit.common.ServerPolicy;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ServerPolicyPage extends AuditPolicyPage
{
	
	/**
	 * Policy object loaded by readData; saveData applies edits to this same instance and commits
	 * it, so a save depends on an earlier successful read.
	 */
	private ServerPolicy spol = null;
	
	//Vars for holding the current values of the fields defined in schema
	private int currVal_recalPeriod, newVal_recalPeriod;
	/**
	 * Each current value is what the directory holds and each new value is what the next save
	 * writes; saveData copies new into current only after the commit succeeds.
	 */
	private int currVal_pollingPeriod, newVal_pollingPeriod;
	private FQDN currVal_dbLink, newVal_dbLink;

	//GUI Components
	private JLabel label_recalPeriod = null;
	private JTextField tf_recalPeriod = null;
	private JLabel label_pollingPeriod = null;
	private JTextField tf_pollingPeriod = null;
	private JLabel label_DBLink = null;
	private JTextField tf_DBLink = null;
	private JButton button_browseForDBO = null;
	private MyActionListener actionListener = new MyActionListener();
	private MyDocumentListener documentListener = new MyDocumentListener();
	
	/**
	 * True from the first edit until a successful save; while it is true, objectModified does not
	 * notify the console again and saveData goes ahead instead of returning early.
	 */
	private boolean isModified = false;
	
	/**
	 * Loaded in layoutControls just before setAccessibility, which reads the mnemonic keys from
	 * it.
	 */
	protected PropertyResourceBundle accessibilityResources = null;
	protected AccessFunctions af = null;
	
	//Constructor
	public ServerPolicyPage(InitSnapinInfo info, AdminPageSnapin snapin, NSObject thisObj)
	{
		super(info, snapin, thisObj);
	}
	
	private void browseForDBO()
	{
		// The browser is limited to objects of this directory class; only the first returned
		// object is used, and a null or empty result leaves the field untouched.
		String[] classNames = new String[1];
		classNames[0] = "naasDatabase";
		FQDN[] selectedObjects = super.browser.launch(false, classNames, false);
		if (selectedObjects == null || selectedObjects.length == 0)
			return;
							
		String selection = selectedObjects[0].toString();
			
		// Compared with the trimmed field text, so choosing the object already shown does not flag
		// the page as modified.
		if (!selection.equals(tf_DBLink.getText().trim()))
		{
			tf_DBLink.setText(selection);
			// setText also fires the document listener, which calls objectModified again; the
			// isModified guard turns that second call into a no-op.
			objectModified(); //enable the Apply button
		}
	}
	
	public String[] getHandledAttributeNames()
	{
		// Directory attribute names behind the three fields, in the same order as the rows laid
		// out below; a fresh array is returned on each call.
		String[] fieldNames = 
		{
			"naasAuditorRightsRecalPeriod",
			"naasDatabasePollingPeriod",
			"naasDatabaseLink"
		};
		
		return fieldNames;
	}

	//Layout for the GUI AuditPage
	protected void layoutControls()
	{
		try
		{					
			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints gc = new GridBagConstraints();
			// Each row is a label, a 5-pixel horizontal spacer, then a field whose gridwidth
			// REMAINDER ends the row; the spacer after it keeps REMAINDER and so fills a 5-pixel
			// row of its own.
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.HORIZONTAL;
			super.setLayout(gb);
			gc.weightx = 0.0;
			gc.weighty = 0.0;
			label_recalPeriod = new JLabel(super.guiLabels.getString("AUDITOR_RECAL_PERIOD"));
			super.add(label_recalPeriod, gc);
			super.add(Box.createRigidArea(new Dimension(5,0)), gc);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			tf_recalPeriod = new JTextField(5);
			tf_recalPeriod.setMaximumSize(new Dimension(100, 25));
			tf_recalPeriod.setEditable(true);
			super.add(tf_recalPeriod, gc);
			super.add(Box.createRigidArea(new Dimension(0,5)), gc);

			label_pollingPeriod = new JLabel(super.guiLabels.getString("DB_POLLING_PERIOD"));			
			// gridwidth must go back to 1 before the next label, otherwise the label would take a
			// whole row by itself.
			gc.gridwidth = 1;
			super.add(label_pollingPeriod, gc);
			super.add(Box.createRigidArea(new Dimension(5,0)), gc);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			tf_pollingPeriod = new JTextField(5);
			tf_pollingPeriod.setMaximumSize(new Dimension(100, 25));
			tf_pollingPeriod.setEditable(true);
			super.add(tf_pollingPeriod, gc);
			super.add(Box.createRigidArea(new Dimension(0,5)), gc);

			label_DBLink = new JLabel(super.guiLabels.getString("DATABASE"));
			gc.gridwidth = 1;
			super.add(label_DBLink, gc);
			super.add(Box.createRigidArea(new Dimension(5,0)), gc);
			tf_DBLink = new JTextField(25);
			tf_DBLink.setMaximumSize(new Dimension(80, 25));
			// Not editable, so the database link can change only through the browse button.
			tf_DBLink.setEditable(false);
			// The field gets weight 0.8 and the browse button 0.3, so most extra width goes to the
			// field.
			gc.weightx = 0.8;
			super.add(tf_DBLink, gc);
			
			button_browseForDBO = new JButton(super.guiLabels.getString("BROWSE_BUTTON_LABEL"));
			button_browseForDBO.addActionListener(actionListener);
			button_browseForDBO.setEnabled(true);
			gc.gridwidth = GridBagConstraints.REMAINDER;
			gc.weightx = 0.3;
			super.add(button_browseForDBO, gc);
			
			// weighty 1.0 on this last filler makes it absorb the leftover vertical space, which
			// keeps the rows anchored at the top-left.
			gc.weighty = 1.0;
			gc.weightx = 0.3;
			gc.fill = GridBagConstraints.HORIZONTAL;
			super.add(Box.createRigidArea(new Dimension(0,5)), gc); //Box takes up empty area

			// add screen reader support for fields
			af = new AccessFunctions();
			accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AcceessibilityLabels",Locale.getDefault());
			setAccessibility();
		}
		catch(Exception e)
		{ 
			// Any exception while building controls or loading resources ends here, and the page
			// keeps whatever controls were added before it.
			String errorMsg = super.errorMsgs.getString("ERROR_SHOWING_SERVER_POL_PAGE");
			super.errorHandler.handle(errorMsg, e);
		}
	}
	
	//Inform the console that this page has been modified
	private void objectModified()
	{
		//if this page has not already been notified
		//that it has been modified, do so
		if (!isModified)
		{
			// Notifies the property book once per edit cycle and passes this page's snapin, so the
			// console knows which page has pending changes.
			super.propertyBook.setModified(true, super.pageSnapin);
			isModified = true;
		}
	}
	
	//Read the data for this object from the NDS tree
	protected void readData()
	{
		//read data for this page from the nds tree
		try
		{			
			// A failure here, including a policy that is not a ServerPolicy failing the cast, is
			// reported and skips the listener setup below, so later edits never mark the page
			// modified.
			spol = (ServerPolicy) (Policy.readFromNDS(super.thisOE));
			
			currVal_recalPeriod = spol.getRightsRecalculationPeriod();
			currVal_pollingPeriod = spol.getDatabasePollingPeriod();	
			currVal_dbLink = spol.getDatabaseObjectName();
			
			//Since there has not been any user interaction yet,
			//set the new values to the current values
			newVal_recalPeriod = currVal_recalPeriod;
			newVal_pollingPeriod = currVal_pollingPeriod;
			newVal_dbLink = currVal_dbLink;
			// A period equal to -8547 is not put into its field, so the field shows blank;
			// saveData writes -8547 back for a blank field, so an untouched blank keeps the same
			// value.
			if (currVal_recalPeriod != -8547)
				this.tf_recalPeriod.setText(String.valueOf(currVal_recalPeriod));
			if (currVal_pollingPeriod != -8547)
				this.tf_pollingPeriod.setText(String.valueOf(currVal_pollingPeriod));
			tf_DBLink.setText(currVal_dbLink.toString());
					
			// Listeners are attached only after the initial setText calls, so loading the values
			// does not itself mark the page modified.
			tf_recalPeriod.getDocument().addDocumentListener(documentListener);
			tf_pollingPeriod.getDocument().addDocumentListener(documentListener);
			tf_DBLink.getDocument().addDocumentListener(documentListener);
		}
		catch (Exception nd)
		{
			String errorMsg = super.errorMsgs.getString("ERROR_READING_SERVER_POL");
			super.errorHandler.handle(errorMsg, nd);
		}
	}
	
	//Save changes
	public boolean saveData()
	{
		//if there is no data to save, then return true
		if (!isModified)
			return true;
				
		// Fields are applied in order: rights recalculation period, polling period, database link.
		// The first invalid period stops the save with false; setters already called have changed
		// spol, but saveChanges is not reached and isModified stays true.
		try
		{
			// The text is parsed without trimming, so "30" becomes 30 while " 30 " or "abc" throw
			// NumberFormatException and are reported; empty or all-space text becomes -8547.
			String s = tf_recalPeriod.getText();
			if (s!=null && s.trim().length()>0)
				newVal_recalPeriod = new Integer(s).intValue();
			else
				newVal_recalPeriod = -8547;
			// The setter can reject the value with InvalidParameterException, which is reported
			// the same way as a parse failure.
			spol.setRightsRecalculationPeriod(newVal_recalPeriod);
		}
		catch (NumberFormatException we)
		{
			String errorMsg = super.errorMsgs.getString("INVALID_POLLING_PERIOD");
			super.errorHandler.handle(errorMsg, we);
			return false;
		}
		catch (InvalidParameterException ip)
		{
			String errorMsg = super.errorMsgs.getString("INVALID_POLLING_PERIOD");
			super.errorHandler.handle(errorMsg, ip);
			return false;
		}

		try
		{
			String s = tf_pollingPeriod.getText();
			if (s!=null && s.trim().length()>0)
				newVal_pollingPeriod = new Integer(s).intValue();
			else
				newVal_pollingPeriod = -8547; 
			spol.setDatabasePollingPeriod(newVal_pollingPeriod);
		}
		catch (NumberFormatException we)
		{
			String errorMsg = super.errorMsgs.getString("INVALID_POLLING_PERIOD");
			super.errorHandler.handle(errorMsg, we);
			return false;
		}
		catch (InvalidParameterException ip)
		{
			String errorMsg = super.errorMsgs.getString("INVALID_POLLING_PERIOD");
			super.errorHandler.handle(errorMsg, ip);
			return false;
		}

		try
		{
			newVal_dbLink = new FQDN(tf_DBLink.getText());
			spol.setDatabaseObjectName(newVal_dbLink);
		}
		catch (InvalidParameterException ip) { }
		
		// Commits all three values; each failure kind maps to its own message and returns false
		// with isModified still true.
		try
		{			
			spol.saveChanges();
		}
		catch (NDSException nd)
		{
			String errorMsg = super.errorMsgs.getString("ERROR_SAVING_SERVER_POL");
			super.errorHandler.handle(errorMsg, nd);
			return false;
		}
		catch (IllegalRequestException ir)
		{
			String errorMsg = super.errorMsgs.getString("ERROR_SAVING_SERVER_POL");
			super.errorHandler.handle(errorMsg, ir);
			return false;
		}
		catch (NoEventServiceException nes)
		{
			String errorMsg = super.errorMsgs.getString("NO_EVENT_SERVICE");
			super.errorHandler.handle(errorMsg, nes);
			return false;
		}
		catch (EventServiceException es)
		{
			String errorMsg = super.errorMsgs.getString("EVENT_SERVICE_ERROR");
			super.errorHandler.handle(errorMsg, es);
			return false;			
		}

		// Only after a successful commit do the new values become current and the modified flag
		// clear, so the next edit notifies the console again.
		currVal_recalPeriod = newVal_recalPeriod;
		currVal_pollingPeriod = newVal_pollingPeriod;
		currVal_dbLink = newVal_dbLink;

		isModified = false;
		
		return true;
	}

	protected class MyActionListener implements ActionListener
	{
		/**
		 * Only the browse button is registered with this listener; events from any other source
		 * are ignored.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object correspondingObject = event.getSource();
			if (correspondingObject == button_browseForDBO)
				browseForDBO();
		}
	}
	
	/**
	 * Any insert, removal or attribute change in the three field documents, whether typed or set
	 * by code, marks the page modified.
	 */
	class MyDocumentListener implements DocumentListener 
	{
		public void changedUpdate(DocumentEvent e) 
		{
			objectModified();
		}
		
		public void insertUpdate(DocumentEvent e) 
		{
			objectModified();
		}
		
		public void removeUpdate(DocumentEvent e) 
		{
			objectModified();
		}
	}
	
	/**
	 * Links each label to its field so screen readers announce it, and takes each keyboard
	 * mnemonic from the first character of a resource string; a missing key or an empty string
	 * throws and is reported through the error handler.
	 */
	private void setAccessibility()
	{
		try{
			new AccessFunctions();
			
			label_recalPeriod.setLabelFor(tf_recalPeriod);
			label_pollingPeriod.setLabelFor(tf_pollingPeriod);
			label_DBLink.setLabelFor(tf_DBLink);
			label_recalPeriod.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_RIGHTSRECAL").charAt(0));
			label_pollingPeriod.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DBPOLLING").charAt(0));
			label_DBLink.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DB").charAt(0));	
			button_browseForDBO.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_BROWSE").charAt(0));
		}
		catch(Exception e)
		{ 
			String errorMsg = super.errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			super.errorHandler.handle(errorMsg, e);
		}
	}
} //end of class ServerPolicyPage
