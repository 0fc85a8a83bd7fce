/*
 * Provides the shared base for modal dialogs that create a policy object under a parent directory
 * entry. The constructor stores the shell, parent entry and namespace, loads the label, error and
 * accessibility bundles, initialises the shared AuditUtility, and resolves the parent's FQDN. A
 * concrete dialog must create label_name and tf_name before calling setUpButtonsPanel, and must
 * call setUpBottomPanel before fixFocus, because those methods use these components. Pressing OK,
 * or Enter, runs okay. okay calls the abstract savePolicy, which can use setPolicyFQDN to fill
 * polFQDN. On success, okay either resets the form through createAnother or closes the dialog,
 * opening the new object's property book first if that box is checked.
 */
package audit.utility.ui;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSManager;
import audit.utility.AuditUtility;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Abstract class used to define various common methods and parameters
 * used in concrete policy creation frames.
 */
abstract class CreatePolicyFrame extends JDialog
{
	protected Shell 				shell  			= null;
	protected ObjectEntry 			parentOE 		= null;
	protected FQDN					parentFQDN		= null;
	protected JFrame 				parentFrame 	= null;
	protected NDSNamespace 			ndsns 			= null;
	protected Helper 				helper 			= null;
	protected Browser 				browser 		= null;
	protected ErrorHandler 			errorHandler 	= null;
	/**
	 * Set only by setPolicyFQDN. launchPropertyBook reads it, so it stays null until a typed name
	 * has been accepted.
	 */
	protected FQDN					polFQDN			= null;
	
	/**
	 * These listeners are created by field initialisers, which run after the super call and before
	 * the constructor body, so they exist before any subclass registers them on its components.
	 */
	protected MyActionListener 		actionListener 	= new MyActionListener();
	protected MyItemListener   		itemListener   	= new MyItemListener();
	protected MyFocusListener		focusListener 	= new MyFocusListener();
	protected PropertyResourceBundle guiLabels 		= null;
	protected PropertyResourceBundle	errorMsgs			= null;
	protected String				helpID				= null;	
	
	protected MyKeyListener			keyListener			= new MyKeyListener();
	protected PropertyResourceBundle accessibilityResources = null;
	protected JLabel				label_AdditionalProperties = null;
	protected JLabel				label_CreateAnother	= null;
	protected AccessFunctions		af					= null;
	
	protected JLabel       label_name      = null;
	protected JTextField   tf_name         = null;
	protected JPanel       panel_buttons   = null;
	protected JButton      button_OK       = null;
	protected JButton      button_cancel   = null;
	protected JButton      button_help     = null;
	protected JPanel        panel_bottom    = null;
	protected JCheckBox		chebox_properties		= null;
	protected JCheckBox		chebox_another			= null;


	/**
	 * Errors from initialising the utility or resolving the parent FQDN are passed to errorHandler
	 * and not rethrown. The dialog is therefore still built, but parentFQDN can stay null.
	 */
	CreatePolicyFrame (Shell shell, JFrame parent, ObjectEntry parentOE, 
	                   String helpID)
	{
		// Create a modal dialog.
		super(parent,true);
		
		// create a helper object
		helper = new Helper();
		
		// Save the parent elements, Shell and Frame and ObjectEntry.
		this.shell            	= shell;
		this.parentOE         	= parentOE;
		this.parentFrame      	= parent;
		// The parent entry must be non-null and belong to an NDS namespace, or this cast or call
		// fails before anything else is set up.
		this.ndsns            	= (NDSNamespace) this.parentOE.getObjectType().getNamespace();
		
		// create a browser that is unique to this dialog
		browser = new Browser(this.shell, this.parentOE);
		
		// get a reference to the error message handler
		errorHandler = ErrorHandler.getInstance();
			
		// Get the localized strings.
		guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
		errorMsgs	= (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());
		
		af = new AccessFunctions();	
		accessibilityResources	= (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());
			
		// Initialize the utility, if necessary
		try
		{
			// AuditUtility is a shared instance, so only the first dialog that finds it
			// uninitialised initialises it, using its own parent entry.
			AuditUtility au = AuditUtility.getInstance();
			if (!au.isInitialized())
				au.initialize(this.parentOE);			
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");
			errorHandler.handle(errorMsg, e);		
		}
		
		// get the FQDN of the parent ObjectEntry
		try 
		{
			parentFQDN = FQDN.getFQDN(parentOE);
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_GETTING_OBJECT_FQDN");
			errorHandler.handle(errorMsg,e);		
		}
		
		this.helpID = helpID;
  }
  
	// bottom panel
	private void addBottomControls(GridBagLayout  bag, Container container)
	{
		// One constraints object is reused for both checkboxes, so the second one inherits the
		// EAST anchor and 3-pixel insets set for the first.
		GridBagConstraints	constraints = new GridBagConstraints();
		
		// Create another
		constraints.anchor		= GridBagConstraints.EAST;
		constraints.gridx			= 0;
		constraints.gridy			= 0;
		constraints.fill			= GridBagConstraints.HORIZONTAL;
		constraints.weightx		= 0.5;
		constraints.weighty		= 0.5;
		constraints.insets		= new Insets(3, 3, 3, 3);
		bag.setConstraints(chebox_another, constraints); container.add(chebox_another);
		

		// Define additional properties
		constraints.gridx			= 0;
		constraints.gridy			= 1;
		constraints.fill			= GridBagConstraints.BOTH;
		constraints.weightx		= 0.5;
		constraints.weighty		= 0.5;
		bag.setConstraints(chebox_properties, constraints); container.add(chebox_properties);		
		
	}
	
	// buttons panel
	private void addButtons(GridBagLayout  bag, Container container)
	{
		// The three buttons are stacked in column 0 in rows 0, 1 and 2. Only the help button gets
		// gridwidth REMAINDER, so it ends the row.
		GridBagConstraints	constraints = new GridBagConstraints();

		constraints.anchor	   = GridBagConstraints.EAST;
	
		// Okay button
		constraints.gridx    = 0; 
		constraints.gridy    = 0;
		constraints.fill     = GridBagConstraints.HORIZONTAL;
		constraints.insets	 = new Insets(2,2,2,2);
		bag.setConstraints(button_OK, constraints); container.add(button_OK);
		
		// Cancel button
		constraints.gridx    = 0;
		constraints.gridy    = 1;
		bag.setConstraints(button_cancel, constraints); container.add(button_cancel);
		
		// Help button
		constraints.gridx		= 0;
		constraints.gridy		= 2;
		constraints.gridwidth = GridBagConstraints.REMAINDER; 
		bag.setConstraints(button_help, constraints); container.add(button_help);			
	}
	
	//Closes the dialog window.
	protected void cancel() 
	{
		// The dialog is hidden first, and dispose then releases its window resources. After this
		// the dialog is not reused.
		setVisible(false);
		dispose();
	}	
	
	protected abstract void createAnother();
	
	/**
	 * Whenever one of these components gains focus, OK becomes the default button. tf_name and
	 * both checkboxes must already exist when this is called.
	 */
	protected void fixFocus()
	{
		tf_name.addFocusListener(focusListener);
		
		chebox_properties.addFocusListener(focusListener);
		chebox_another.addFocusListener(focusListener);		
	}
	
	// Centers and displays a modal dialog.
	protected void launch() 
	{
		// Center dialog on its parent.
		Rectangle r0 = getParent().bounds();
		// The position is worked out from the current sizes before pack runs. Example: a parent at
		// (0,0) sized 800x600 and a dialog sized 200x100 give (300,250).
		Rectangle r1 = this.bounds();
		move(r0.x + (r0.width - r1.width)/2, r0.y + (r0.height - r1.height)/2);

		// Fit the dialog to its contents.
		pack();
		
		// Set the dialog visible.
		// Note that this doesn't return until
		// the dialog is dismissed.
		setVisible(true);
	}
	
	protected void launchHelp()
	{
		// Opens help for the helpID that was passed to the constructor.
		helper.launchHelp(shell, helpID, this);
	}
	
	//Opens the property book of the given object.
	protected void launchPropertyBook() 
	{
		try 
		{
			// Looks up the entry that was just created, using polFQDN, and shows its details. Any
			// failure is reported through errorHandler and not rethrown.
			ObjectEntry			oe	=	NDSManager.getInstance().getOE(polFQDN);
			DefaultObjectEntryCollection oec = new DefaultObjectEntryCollection(oe);
			shell.showDetails (oec, true);
		} 
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_LAUNCHING_PROPERTY_BOOK");
			errorHandler.handle(errorMsg,e);
		}
	}
	
	//Called when the 'Okay' button is hit.
	protected void okay()
	{
		boolean saved = false;
		
		try
		{
      // Any exception from savePolicy is caught here. saved then stays false, so the dialog stays
      // open with its input intact.
      saved = savePolicy();
    }
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_CREATING_OBJECT");
			errorHandler.handle(errorMsg, e);
    }

		if (saved)
		{
      shell.refreshCurrentView();
      // With "create another" checked, the dialog stays open and the subclass clears its fields
      // for the next object.
      if (chebox_another.isSelected())
      {
        // the user wants to create another policy object,
        // so reset frame contents to defaults
        createAnother();
      }
      else
      {
        // this is the normal case when only one object is created
        setVisible(false); 	
        if (chebox_properties.isSelected())
          {launchPropertyBook();}	
        dispose();
      }
		}
	}
	
	protected abstract boolean savePolicy();
	
	protected boolean setPolicyFQDN()
	{
			// The trimmed name is joined to the parent's FQDN with a dot. For example, "pol1"
			// under "ou.org" becomes "pol1.ou.org".
			String name = tf_name.getText().trim();
			try
			{
				polFQDN = new FQDN(name + "." + parentFQDN.toString());
				return true;
			}
			catch (InvalidParameterException e)
			{
				helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_NAME"));
				// After an invalid name, the field is reset to a single space rather than left
				// empty.
				tf_name.setText(" ");
				return false;			
			}		
	}
	
	// set up the panel for getting additional and another attributes.
	protected void setUpBottomPanel(String objType)
	{
		panel_bottom			= new JPanel();
		chebox_properties	= new JCheckBox (guiLabels.getString("DEFINE_ADDITIONAL_PROPS_LABEL"));
		// objType is appended after a space, so the same label text serves every kind of policy.
		chebox_another			= new JCheckBox (guiLabels.getString("CREATE_ANOTHER_LABEL") + " " + objType);
		
		GridBagLayout		bag					= new GridBagLayout();
		GridBagConstraints	constraints	= new GridBagConstraints();
		
		panel_bottom.setLayout(bag);
	
		addBottomControls(bag, panel_bottom);
		// Both checkboxes get the same item listener, which keeps them mutually exclusive.
		chebox_another.setEnabled(true);
		chebox_another.addItemListener(itemListener);
		chebox_properties.setEnabled(true);
		chebox_properties.addItemListener(itemListener);

		// Accessibility mnemonics for checkboxes
		chebox_properties.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DEFINE_ADDITIONAL_PROPERTIES").charAt(0));
		chebox_another.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DEFINE_CREATE_ANOTHER").charAt(0));		
		
		af.checkBoxAccess(chebox_properties, accessibilityResources.getString("CHKBOX_PROPERTIES_NAME"), 
												 accessibilityResources.getString("CHKBOX_PROPERTIES_DESCRIPTION"));				
	}
	
	protected void setUpButtonsPanel()
	{
		// construct buttons and add action listeners. 
		panel_buttons	= new JPanel();
		
		// adding a gap between the name field and the buttons
		panel_buttons.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
		
		button_OK			= new JButton (guiLabels.getString("OKAY_BUTTON_LABEL"));
		button_cancel	= new JButton (guiLabels.getString("CANCEL_BUTTON_LABEL"));
		button_help		= new JButton (guiLabels.getString("HELP_BUTTON_LABEL"));
		
		//set maximum sizes of buttons
		
		button_OK.setMaximumSize(new Dimension(150,30));
		button_cancel.setMaximumSize(new Dimension(150,30));
		button_help.setMaximumSize(new Dimension(150,30));
		
		button_OK.addActionListener(actionListener);
		button_cancel.addActionListener(actionListener);
		button_help.addActionListener(actionListener);
		
		GridBagLayout		bag					= new GridBagLayout();
		GridBagConstraints	constraints	= new GridBagConstraints();	
		
		panel_buttons.setLayout(bag);
		
		addButtons(bag,panel_buttons);

		// Accessibility
		button_OK.getAccessibleContext().setAccessibleName(accessibilityResources.getString("OK_BUTTON_ACCESSIBLE_NAME"));
		button_OK.getAccessibleContext().setAccessibleDescription(accessibilityResources.getString("OK_BUTTON_DESCRIPTION"));
		button_cancel.getAccessibleContext().setAccessibleName(accessibilityResources.getString("CANCEL_BUTTON_ACCESSIBLE_NAME"));
		button_cancel.getAccessibleContext().setAccessibleDescription(accessibilityResources.getString("CANCEL_BUTTON_DESCRIPTION"));
		button_help.getAccessibleContext().setAccessibleName(accessibilityResources.getString("HELP_BUTTON_ACCESSIBLE_NAME"));
		button_help.getAccessibleContext().setAccessibleDescription(accessibilityResources.getString("HELP_BUTTON_DESCRIPTION"));	
		// This line dereferences label_name and tf_name, so a subclass must create them before it
		// calls this method.
		label_name.setLabelFor(tf_name);
		label_name.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_NAME").charAt(0));
		button_help.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_HELP").charAt(0));
		af.labelAccess(label_name, accessibilityResources.getString("NAME_LABEL_ACCESSIBLE_NAME"), accessibilityResources.getString("NAME_LABEL_ACCESSIBLE_DESCRIPTION"), tf_name);		
	}
  
  
  // Listeners/////////////////////////////////////////////////////////////

  //Handles action events.
	protected class MyActionListener implements ActionListener 
	{
		public void actionPerformed (ActionEvent event) 
		{
			Object src = event.getSource();
			// The listener picks the handler by comparing the event source's identity with each
			// button field.
			if (src == button_OK) 
      {
        okay(); 
			}
			else if (src == button_cancel) 
				cancel();
			else if (src == button_help)
        launchHelp();
  	}
  }

  //Handles item events.
  protected class MyItemListener implements ItemListener
  {
  	public void itemStateChanged(ItemEvent event)
  	{
  		Object src = event.getSource();
  		// Checking one box disables the other. For example, with "define additional properties"
  		// checked, "create another" is greyed out, so okay never takes both branches.
  		if (src == chebox_properties)
  		{
  			if (chebox_properties.isSelected())
  				chebox_another.setEnabled(false);
  			else
  				chebox_another.setEnabled(true);				
  			}
  			else if (src == chebox_another)
  			{
  				if (chebox_another.isSelected())
  					chebox_properties.setEnabled(false);
  				else
  					chebox_properties.setEnabled(true);				
  			}
  		}	
  	}
  	
	// default button processing on enter, close on escape and help on F1
	class MyKeyListener implements KeyListener
	{
		public void keyPressed(java.awt.event.KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Enter makes OK the default button and also calls okay directly. This listener
				// only fires when key events reach the dialog it is registered on.
				getRootPane().setDefaultButton(button_OK);
				okay();
			}
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape closes the dialog through dispose alone, without the setVisible(false)
				// call that cancel makes first.
				dispose();
			}
			if (e.getKeyCode() == KeyEvent.VK_F1)
				launchHelp();
		}
		
		public void keyReleased(java.awt.event.KeyEvent e)
		{
			
		}
		
		public void keyTyped(java.awt.event.KeyEvent e)
		{
			
		}
	}


	// default button handling focustraversals
	class MyFocusListener implements FocusListener
	{
		public void focusGained(FocusEvent e)
		{
			// Any component that registers this listener makes OK the default button as soon as it
			// gains focus.
			getRootPane().setDefaultButton(button_OK);
		}
		
		public void focusLost(FocusEvent e)
		{
			
		}
	}
}
