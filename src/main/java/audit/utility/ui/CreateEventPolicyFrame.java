/*
 * Builds a Swing dialog that collects a name, an optional template reference, a default action and
 * a default filter condition, and writes one event policy object under the parent container. The
 * constructor fills the two choice arrays from localized labels and creates every component. It
 * then nests the panels from the inside out: the template field and browse button go into the
 * browse panel, that panel and the other rows go into the content panel, the content and bottom
 * panels go into the inner panel, and the inner and button panels go into the main panel. The
 * browse listener fills the template field from the directory browser. savePolicy turns the field
 * values into an EventPolicy and creates it in the directory, reporting any failure and returning
 * false.
 */
package audit.utility.ui;

import audit.common.EventPolicy;
import audit.common.FQDN;
import audit.common.InvalidParameterException;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
    Custom dialog for creating single NAAS Event Policy objects.
*/
class CreateEventPolicyFrame extends CreatePolicyFrame {

    /**
     * Display strings for the default action; a choice's position in this array is the number
     * savePolicy stores, not the string.
     */
    private String[] afChoices = null;
    
    /**
     * Display strings for the default filter condition; as with afChoices, the array index is what
     * gets saved.
     */
    private String[] aodChoices = null;
    
    /** The context-sensitive help ID string for this dialog*/
        final static String HELP_ID = "event_pol_n";
        
    private JPanel panel_main = null;
    
    private JPanel panel_name = null;

    private JPanel panel_content = null;
    
    private JPanel panel_params = null;
    
    private JPanel panel_browse = null;
    
    private JPanel panel_inner = null;
    
    private JLabel label_template = null;
    
    private JTextField tf_template = null;
    
    private JButton button_browseForTemplate = null;
    
    private JLabel label_defAF = null;
    
    private JComboBox combox_defAF = null;
    
    private JLabel label_defAOD = null;
    
    private JComboBox combox_defAOD = null;
    
    /**
     * Created at field initialization, so it already exists when the constructor body registers it
     * on the browse button.
     */
    private BrowseButtonListener browseButtonListener = new BrowseButtonListener();
        
        
    /**
        Creates and returns a new instance of this dialog.
        @param shell
                    The ConsoleOne/iManager shell.
        @param frame
                    The parent frame (used for the browser dialog).
        @param parent
                    The ObjectEntry of the container for new objects. 
    */
    CreateEventPolicyFrame(Shell shell, JFrame frame, ObjectEntry parent) { 
        // The super call must come first; guiLabels, errorMsgs, errorHandler, label_name and
        // tf_name used below are not declared in this class.
        super(shell, frame, parent, HELP_ID);
        // Any exception while building, including a failed label lookup, jumps to the single
        // handler below and leaves the dialog only partly built.
        try {
        
            // Order fixes the saved value: index 0 is ignore, 1 is log, 2 is raise alert, so
            // reordering these lines changes what existing selections mean.
            afChoices = new String[3];
            afChoices[0] = guiLabels.getString("IGNORE_OPTION");
            afChoices[1] = guiLabels.getString("LOG_OPTION");
            afChoices[2] = guiLabels.getString("RAISE_ALERT_OPTION");
            
                        // Saved by index as well: 0 is don't care, 1 is AND, 2 is OR.
                        aodChoices = new String[3];
            aodChoices[0] = guiLabels.getString("DONT_CARE_OPTION");
            aodChoices[1] = guiLabels.getString("AND_OPTION");
            aodChoices[2] = guiLabels.getString("OR_OPTION");
            
            // Only the prefix is localized; the object class name is appended as a fixed string.
            this.setTitle(guiLabels.getString("NEW_LABEL") + " " + "naasEventPolicy");
            
            // Set up main panel
            panel_main = new JPanel();
            GridBagLayout gbl_main = new GridBagLayout();
            panel_main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            panel_main.setLayout(gbl_main);
            
            // And its left component
            panel_content = new JPanel();
            GridBagLayout gbl_content = new GridBagLayout();
            panel_content.setLayout(gbl_content);
            
            panel_browse = new JPanel();
            GridBagLayout gbl_browse = new GridBagLayout();
            panel_browse.setLayout(gbl_browse);
            
            // Initialize content components
            panel_name = new JPanel();
            
            label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
            // The 20-column width sets the preferred size that pack() uses later.
            tf_name = new JTextField(20);
            tf_name.setEditable(true);
            
            label_template = new JLabel(guiLabels.getString("TEMPLATE_NAME_LABEL"));
            tf_template = new JTextField(20);
            tf_template.setEditable(true);
            button_browseForTemplate = new JButton(guiLabels.getString("BROWSE_BUTTON_LABEL"));
            button_browseForTemplate.addActionListener(browseButtonListener);
            
            label_defAF = new JLabel(guiLabels.getString("DEFAULT_ACTION_LABEL"));
            combox_defAF = new JComboBox(afChoices);

            // Set selection and attributes of combo box
            combox_defAF.setSelectedIndex(0);
            combox_defAF.setEnabled(true);
            // Non-editable with index 0 preselected, so getSelectedIndex in savePolicy always
            // returns 0, 1 or 2 rather than -1 or free text.
            combox_defAF.setEditable(false);
            combox_defAF.setBackground(Color.white);
            // A heavyweight popup can paint over heavyweight components, which a lightweight popup
            // cannot.
            combox_defAF.setLightWeightPopupEnabled(false);
            
            label_defAOD = new JLabel(guiLabels.getString("DEFAULT_FILTER_CONDN_LABEL"));
            combox_defAOD = new JComboBox(aodChoices);

            // Set selection and attributes of combo box
            combox_defAOD.setSelectedIndex(0);
            combox_defAOD.setEnabled(true);
            combox_defAOD.setEditable(false);
            combox_defAOD.setBackground(Color.white);
            combox_defAOD.setLightWeightPopupEnabled(false);
            
            // Build panels
            buildContentPanel(gbl_content, panel_content);
            // panel_browse was already added to panel_content empty; filling it afterwards still
            // shows its contents because the content panel holds the same container.
            buildBrowsePanel(gbl_browse, panel_browse);
            setUpButtonsPanel();
            // Must run before buildInnerPanel, which places panel_bottom, just as
            // setUpButtonsPanel must precede buildMainPanel, which places panel_buttons.
            setUpBottomPanel("naasEventPolicy");
            
            // Set up the inner panel
            panel_inner = new JPanel();
            GridBagLayout gbl_inner = new GridBagLayout();
            panel_inner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            panel_inner.setLayout(gbl_inner);
            // panel_inner has to be filled before buildMainPanel adds it to the main panel.
            buildInnerPanel(gbl_inner, panel_inner);
            
            buildMainPanel(gbl_main, panel_main);
            
            // Add to container
            Container c2 = getContentPane();
            c2.add(panel_main);
            
            // Must follow component creation, because the override adds listeners to tf_template
            // and both combo boxes.
            fixFocus();
            // pack() sizes the window to its components' preferred sizes, and that size is then
            // frozen by making the window non-resizable.
            pack();
            setResizable(false);
            // Relies on button_OK, which setUpButtonsPanel has already created.
            setAccessibility();
            // The dialog stays hidden after construction; the snap-in shows it by calling
            // launch().
            this.setVisible(false);
        
        // The _one_ catchall error handler
        } catch (Exception eAll) {
            String msg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
            // The error is reported and the constructor returns normally, so the caller still gets
            // an object.
            errorHandler.handle(msg, eAll);
        }
    }
        
        
    /**
            Browse for a template object.
    */
    private void browseForTemplate() {
        // Restricts the browser to template objects.
        String[] targetClasses = { "naasEventPolicyTemplate" };
        FQDN[] results = browser.launch(false, targetClasses, false);
        // A null or empty result (nothing picked) leaves the current template text unchanged.
        if (results == null || results.length == 0)
            return;         
                
                // Only the first selection is used, even if several are returned.
                tf_template.setText(results[0].toString());
                return;
        }


    /**
     *   Builds the "Browse" panel.
     */
    private void buildBrowsePanel(GridBagLayout gbl, Container panel) {

        // A single constraints object is reused; setConstraints stores a copy, so changing c
        // afterwards does not affect components already placed.
        GridBagConstraints c = new GridBagConstraints();
                Insets i = new Insets(1, 1, 1, 1);
                c.insets = i;
                
                c.gridx = 0;
                c.gridy = 0;
                // Extra horizontal space is split 70/30 between the text field and the button.
                c.weightx = 0.70;
                gbl.setConstraints(tf_template, c);
                panel.add(tf_template);

        c.gridx = 1;
        c.gridy = 0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.weightx = 0.30;
        gbl.setConstraints(button_browseForTemplate, c);
        panel.add(button_browseForTemplate);

    }
    
    
        /**
     *   Adds components to the "Content" panel.
     */
    private void buildContentPanel(GridBagLayout gbl, Container panel) {

        // Settings carry over from row to row. Fill BOTH, weights of 1.0 and 5-pixel insets apply
        // to the first two rows, and from row 2 on fill becomes HORIZONTAL.
        GridBagConstraints c = new GridBagConstraints();
        
        // Name field
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(label_name, c);
        panel.add(label_name);
        
        c.gridx = 1;
        c.gridy = 0;
        // REMAINDER makes the value the last cell in its row; later label cells reset gridwidth to
        // RELATIVE so the value can follow them.
        c.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(tf_name, c);
        panel.add(tf_name);
        
        // Child template field
        c.gridx = 0;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(label_template, c);
        panel.add(label_template);
        
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = GridBagConstraints.REMAINDER;
        // The value column of this row is the nested browse panel, not a single field.
        gbl.setConstraints(panel_browse, c);
        panel.add(panel_browse);
        
        // Default action field
        c.gridx = 0;
        c.gridy = 2;
        c.gridwidth = GridBagConstraints.RELATIVE;
        // The combo rows stretch only horizontally, so they keep their natural height.
        c.fill = GridBagConstraints.HORIZONTAL;
        gbl.setConstraints(label_defAF, c);
        panel.add(label_defAF);
        
        c.gridx = 1;
        c.gridy = 2;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(combox_defAF, c);
        panel.add(combox_defAF);
        
        // Default filter condition field
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.RELATIVE;
        gbl.setConstraints(label_defAOD, c);
        panel.add(label_defAOD);
        
        c.gridx = 1;
        c.gridy = 3;
        c.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(combox_defAOD, c);
        panel.add(combox_defAOD);

    }
        

    /**
     *  Adds components to the "Inner" panel.
     */
    private void buildInnerPanel(GridBagLayout gbl, Container panel) {
        GridBagConstraints c = new GridBagConstraints();
        
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0.5;
        c.weighty = 0.5;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(5, 5, 5, 5);
        gbl.setConstraints(panel_content, c);
        panel.add(panel_content);
        
        c.gridx = 0;
        c.gridy = 1;
        // The bottom panel takes every remaining row and column, below the content panel at row 0.
        c.gridheight = GridBagConstraints.REMAINDER;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.anchor = GridBagConstraints.SOUTHWEST;
        gbl.setConstraints(panel_bottom, c);
        panel.add(panel_bottom);
    
    }

    
    /**
     *  Adds components to the "Main" panel.
     */
    
    private void buildMainPanel(GridBagLayout gbl, Container panel) {

        GridBagConstraints c = new GridBagConstraints();
    
        c.insets = new Insets(5,5,5,5);
        // Reads the static constants through the instance; this is equivalent to
        // GridBagConstraints.NORTHWEST.
        c.anchor = c.NORTHWEST;
        c.gridx = 0;
        c.gridy = 0;
        gbl.setConstraints(panel_inner, c);
        panel.add(panel_inner);

        // The buttons sit to the right of the inner panel, in the top-right corner of their cell.
        c.anchor = c.NORTHEAST;
        c.gridx = 1;
        c.gridy = 0;
        gbl.setConstraints(panel_buttons, c);
        panel.add(panel_buttons);
    }


        /**
         * Prepares this dialog for creation of another object to the same specifications.
         */
        protected void createAnother() {
        // Only the text fields are cleared; both combo selections stay as they were, so the next
        // object gets the same default action and condition.
        tf_name.setText("");
        tf_template.setText("");
        }


        /**
         * Adds a FocusListener to key components.
         */
        protected void fixFocus() {
        // Keeps the superclass listeners and adds the same focusListener to this dialog's extra
        // input components.
        super.fixFocus();
        tf_template.addFocusListener(focusListener);
            combox_defAF.addFocusListener(focusListener);
            combox_defAOD.addFocusListener(focusListener);
        }


        /**
     * Saves the NAAS Event Policy object to the directory.
     * @return true if saved; false if any error (reported to user) occurred.
     */
    protected boolean savePolicy() {
        
        // Check name
        if (!setPolicyFQDN())
            return false;
        
        // Check template child name
        FQDN childNAASObjectName = null;
        try {
                // The template text is parsed as typed; if FQDN rejects it with
                // InvalidParameterException, an error is shown and nothing is created.
                childNAASObjectName = new FQDN(tf_template.getText());
        } catch (InvalidParameterException ipe) {
            helper.displayErrorMsg(
                errorMsgs.getString("ERROR_INVALID_TEMPLATE_NAME"));
            return false;
        }
            // These are raw indexes into afChoices and aodChoices; for example, choosing the third
            // action passes 2.
            int defAF = combox_defAF.getSelectedIndex();
                int defAOD = combox_defAOD.getSelectedIndex();
        
            try {
                EventPolicy eventPolicy = new EventPolicy(
                   polFQDN, childNAASObjectName, defAF, defAOD);
                // The object is created under the container entry this dialog was opened for.
                eventPolicy.createInNDS(parentOE);
                return true;
                
            } catch (Exception eAll) {
                String msg = errorMsgs.getString("ERROR_CREATING_OBJECT");
                errorHandler.handle(msg, eAll);
            }
        // Reached only after a creation failure has been reported.
        return false;
        
        }


    /**
     * Sets accessibility (mnemonics, etc.) for this dialog.
     */
    private void setAccessibility() {

        // Registered outside the try below, so it is installed even if a mnemonic lookup fails.
        this.addKeyListener(keyListener);

        try {
            
            // Pressing Enter in the dialog activates OK.
            this.getRootPane().setDefaultButton(button_OK);
            label_template.setLabelFor(tf_template);
            label_defAF.setLabelFor(combox_defAF);
            label_defAOD.setLabelFor(combox_defAOD);
            
            // The first character of each resource string becomes the mnemonic; if any lookup
            // throws, the remaining mnemonics are skipped and the error is reported.
            label_template.setDisplayedMnemonic(accessibilityResources
                    .getString("MNEMONIC_LABEL_TEMPLATE").charAt(0));
                    
            label_defAF.setDisplayedMnemonic(accessibilityResources
                    .getString("MNEMONIC_LABEL_DEFAULTACTION").charAt(0));
                    
            label_defAOD.setDisplayedMnemonic(accessibilityResources
                    .getString("MNEMONIC_LABEL_FILTERCONDITION").charAt(0));
            
                button_browseForTemplate.setMnemonic(accessibilityResources
                    .getString("MNEMONIC_BUTTON_BROWSE").charAt(0));
                
        } catch (Exception eAll) {
            String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(msg, eAll);
        }
    }
        
        
    /**
     * The `browse' button listener.
     */
    protected class BrowseButtonListener implements ActionListener {
            
        public void actionPerformed(ActionEvent event) {
            
            Object source = event.getSource();
            
            // Compares the source by identity, so only this one button triggers a browse.
            if (source == button_browseForTemplate) 
                browseForTemplate();
        }
            
    }
    
}
