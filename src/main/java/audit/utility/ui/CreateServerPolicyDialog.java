package audit.utility.ui;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.ServerPolicy;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CreateServerPolicyDialog extends CreatePolicyFrame
{
    static final String HELP_ID = "server_pol_n";

    private JPanel             panel_main         = null,
                               panel_content      = null,
                               panel_inner		  = null,
                               panel_name         = null,
                               panel_params       = null;
    private JLabel             label_recalPeriod   = null,
    						   label_pollingPeriod = null,
    						   label_DBLink		   = null;
    private JTextField         tf_recalPeriod      = null,
                               tf_pollingPeriod    = null,
                               tf_DBLink		   = null;
    private JButton			   button_browseForDBO = null;



    protected MyActionListener1 actionListener1 = new MyActionListener1();


    // CONSTRUCTORS

    /** 
     *   The constructor for the dialog, calls on the base class contructor to do its work.
     * @param sh The Shell object
     * @param pF The parent frame
     * @param pOE The parent object entry
     */
    CreateServerPolicyDialog(Shell sh, JFrame pF, ObjectEntry pOE)
    {
        // The help ID goes to the base class, which owns help lookup for this dialog.
        super(sh, pF, pOE, CreateServerPolicyDialog.HELP_ID);

        try 
        {	
            setTitle(guiLabels.getString("NEW_LABEL") + " " + "naasServerPolicy");

   		    getContentPane().setLayout(new GridBagLayout());

    		panel_main = new JPanel();

    		panel_main = new JPanel();
    		panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    		GridBagLayout gbl = new GridBagLayout();
    		panel_main.setLayout(gbl);
         
    		panel_content = new JPanel();
    		GridBagLayout gbl2 = new GridBagLayout();
    		panel_content.setLayout(gbl2);

    		label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
    		
    		tf_name = new JTextField();
    		tf_name.setEditable(true);

            label_recalPeriod = new JLabel(guiLabels.getString("RECAL_PERIOD_LABEL"));
            
    		tf_recalPeriod = new JTextField();
    		tf_recalPeriod.setEditable(true);

            label_pollingPeriod = new JLabel(guiLabels.getString("DB_POLL_PERIOD_LABEL"));
			
			tf_pollingPeriod = new JTextField();
			tf_pollingPeriod.setEditable(true);

            label_DBLink = new JLabel(guiLabels.getString("DB_LABEL"));
			
			tf_DBLink = new JTextField();
			// Read-only so the database link only changes through the browse dialog or when
			// createAnother clears it.
			tf_DBLink.setEditable(false);
			
            button_browseForDBO = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
			button_browseForDBO.addActionListener(actionListener1);
			button_browseForDBO.setEnabled(true);
            
            // The buttons and bottom panels must exist before buildInnerPanel and buildMainPanel
            // add panel_bottom and panel_buttons.
            setUpButtonsPanel();
            
            // sets up the panel_bottom panel for the dialog's requirements, stored in a JPanel
            setUpBottomPanel("naasServerPolicy");

            // The content panel is filled before the inner panel places it, so every field is
            // already laid out.
            buildContentPanel(gbl2, panel_content);


    		panel_inner = new JPanel();
    		panel_inner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            
    		GridBagLayout gbl3 = new GridBagLayout();
    		panel_inner.setLayout(gbl3);


    		buildInnerPanel(gbl3, panel_inner);

    		buildMainPanel(gbl, panel_main);


            getContentPane().add(panel_main);

            // Runs after all labels, fields and the browse button exist, because it links and
            // labels them.
            setAccessibility();
            
            addKeyListener(keyListener);

            // Must follow field creation, or adding focus listeners to the new text fields would
            // fail on null.
            fixFocus();

            // Sizing to preferred size before locking resizing fixes the dialog at its packed
            // size.
            pack();

            setResizable(false);

            // Left hidden here; the snapins show it through launch().
            setVisible(false);
        }
        catch (Exception e)
        {
            // A failure while building is reported, not thrown, so the dialog may be only partly
            // built.
            String defaultMsg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
            errorHandler.handle(defaultMsg, e);
        }
    }

    // END OF CONSTRUCTORS

    /**
     * Launches the browse dialog for a database object and shows the chosen one in the Database TextField.
     *
     */
    private void browseForDBO()
	{	
		
		// Only naasDatabase objects can be picked. Only the first returned name is used, and a
		// null or empty result leaves the field unchanged.
		String[] 	classes = {"naasDatabase"};
		FQDN[] ret = browser.launch(false, classes, false);
    	
    	if ( (ret != null) && (ret.length != 0) )
    	{	tf_DBLink.setText(ret[0].toString()); }
	}

    /*
     * Adds the labels, text fields and the browse button to the content panel according to their GridBagConstraints.
     * @param gbl The GridBagLayout to use for the formatting of the panel.
     * @param c The Container object to add the GUI components to; will pass as a JPanel.
     */
    private void buildContentPanel(GridBagLayout gbl, Container c)
    {
			// This one constraints object is reused for every row, so the anchor and insets set
			// here carry into later rows unless reset.
			GridBagConstraints gbc = new GridBagConstraints();
	        gbc.anchor = GridBagConstraints.EAST;
	        gbc.gridx = 0;
	        gbc.gridy = 0;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbc.insets = new Insets(5, 5, 5, 5);
	        gbl.setConstraints(label_name, gbc);
	        c.add(label_name);
	
	    	gbc.gridx = 1;
	        gbc.gridy = 0;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
			gbl.setConstraints(tf_name, gbc);
	        c.add(tf_name);
    	
			gbc.gridx = 0;
	        gbc.gridy = 1;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbc.insets = new Insets(5, 5, 5, 5);
	        gbl.setConstraints(label_recalPeriod, gbc);
	        c.add(label_recalPeriod);
	
	    	gbc.gridx = 1;
	        gbc.gridy = 1;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
			gbl.setConstraints(tf_recalPeriod, gbc);
	        c.add(tf_recalPeriod);
	
	
			gbc.gridx = 0;
	        gbc.gridy = 2;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbl.setConstraints(label_pollingPeriod, gbc);
	        c.add(label_pollingPeriod);
	
	    	gbc.gridx = 1;
	        gbc.gridy = 2;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
			gbl.setConstraints(tf_pollingPeriod, gbc);
	        c.add(tf_pollingPeriod);

			gbc.gridx = 0;
	        gbc.gridy = 3;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
	        gbl.setConstraints(label_DBLink, gbc);
	        c.add(label_DBLink);
	
	    	gbc.gridx = 1;
	        gbc.gridy = 3;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
			gbl.setConstraints(tf_DBLink, gbc);
	        c.add(tf_DBLink);
			
			// The browse button sits in row 4 of the field column, directly below the database
			// field.
			gbc.gridx = 1;
	        gbc.gridy = 4;
	        gbc.fill = GridBagConstraints.HORIZONTAL;
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;
			gbl.setConstraints(button_browseForDBO, gbc);
			c.add(button_browseForDBO);		
    }


   /*
     * Places the content panel above the bottom panel within the inner panel.
     * @param gbl The GridBagLayout to use for the formatting of the panel.
     * @param c The Container object to add the GUI components to; will pass as a JPanel.
     */
    private void buildInnerPanel(GridBagLayout gbl, Container c)
    {
        
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(panel_content, gbc);
        c.add(panel_content);
        
        // Row 1 stays empty, and GridBagLayout gives an empty row no height. Weights and insets
        // carry over from the content panel.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbl.setConstraints(panel_bottom, gbc);
        c.add(panel_bottom);
    }


    /**
     * Sets up the main panel for the dialog's visual attributes and components' formatting. Places the inner
     * panel to the left of the buttons panel.
     * @param gbl The GridBagLayout object to do the layout of the panel (panel_main)
     * @param c The Container object being passed (the panel_main object)
     */            
    private void buildMainPanel(GridBagLayout gbl, Container c)
    {
        // Inner panel in column 0, with the buttons panel to its right, anchored top-right.
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbl.setConstraints(panel_inner, gbc);
        panel_main.add(panel_inner);


        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbl.setConstraints(panel_buttons, gbc);
        panel_main.add(panel_buttons);
    }

    /**
     * Resets the values within the GUI fields. Useful for continuous use of the dialog.
     *
     */
    protected void createAnother()
    {
        // Also clears the database link, so the next policy gets none unless the user browses
        // again.
        tf_name.setText("");
        tf_recalPeriod.setText("");
        tf_pollingPeriod.setText("");
        tf_DBLink.setText("");
    }

    
    /** Adds the focus listener to this dialog's own text fields as well. */
    protected void fixFocus()
    {
        // Base listeners first; then the three fields this dialog adds.
        super.fixFocus();

        tf_recalPeriod.addFocusListener(focusListener);
        tf_pollingPeriod.addFocusListener(focusListener);
        tf_DBLink.addFocusListener(focusListener);
    }



    /**
     * Commits a new server policy to the NDS.
     * 
     */
    protected boolean savePolicy()
    { 	
    	ServerPolicy policy = null;
		
        // If the policy name is invalid, nothing is parsed or created.
        if ( !setPolicyFQDN() )
        {	return false;}
    		
			
		// -8547 marks a period that was left empty
		int recalPeriod = -8547;
        
        // Text with surrounding spaces passes the blank check but fails to parse, for example "
        // 30". Values beyond int range, such as "3000000000", also fail, and both show the error
        // and stop the save. Negative numbers are accepted.
        String recal_tf = tf_recalPeriod.getText();
        if ( (recal_tf != null) && (recal_tf.trim().length() > 0) )
        {	
            try
            {   recalPeriod = new Integer(recal_tf).intValue(); 
            }
            catch (NumberFormatException nfe)
            {	
                String err = errorMsgs.getString("ERROR_INVALID_RECAL_PERIOD");
                helper.displayErrorMsg(err);
                return false;
            }
        }

        // Same rules as the recalculation period: -8547 when blank, and an error with no save when
        // it does not parse.
        int pollingPeriod = -8547;
        
        String polling_tf = tf_pollingPeriod.getText();
        if ( (polling_tf != null) && (polling_tf.trim().length() > 0) )
        {	
            try
            {   pollingPeriod = new Integer(polling_tf).intValue(); 
            }
            catch (NumberFormatException nfe)
            {	
                String err = errorMsgs.getString("ERROR_INVALID_DB_POLL_PERIOD");
                helper.displayErrorMsg(err);
                return false;
            }
        }
		
		// If FQDN rejects the text, the exception is dropped and the database link stays null,
		// which ServerPolicy refuses.
		FQDN DBLinkFQDN = null;
		try
		{	DBLinkFQDN = new FQDN(tf_DBLink.getText()); }
		catch (InvalidParameterException ipe)
		{	;}
		

        try
        {
            // Any exception from building the policy or writing it to NDS is reported, and false
            // is returned.
            policy = new ServerPolicy(polFQDN, recalPeriod, pollingPeriod, DBLinkFQDN);
            policy.createInNDS(parentOE);
            
        }
        catch (Exception e)
     	{
            String defaultError = errorMsgs.getString("ERROR_CREATING_OBJECT");
     		errorHandler.handle(defaultError, e);
     		return false;
     	}

        return true;
    }

    /**
     * Sets up accessibility for this dialog.
     *
     */
    private void setAccessibility()
    {
        try
        {
            // Enter activates the OK button.
            this.getRootPane().setDefaultButton(button_OK);

            label_recalPeriod.setLabelFor(tf_recalPeriod);
            label_pollingPeriod.setLabelFor(tf_pollingPeriod);
            label_DBLink.setLabelFor(tf_DBLink);

            // A missing resource, or one with no characters, throws from charAt(0), and the catch
            // below reports it.
            label_recalPeriod.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_RIGHTSRECAL").charAt(0));
            label_pollingPeriod.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_DBPOLLING").charAt(0));
            button_browseForDBO.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_BROWSE").charAt(0));
        }
        catch (Exception e)
        {  
            String defaultError = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(defaultError, e);
        }
    }


    protected class MyActionListener1 implements ActionListener
     {
         /**
          * One listener shared by the dialog; it acts only on clicks from the browse button.
          */
         public void actionPerformed(ActionEvent e)
         {
             if (e.getSource() == button_browseForDBO)
             {    CreateServerPolicyDialog.this.browseForDBO(); }
         }
     }
}
