/*
 * Builds and runs a Swing form that collects a policy name, a list of start DNs, and optional
 * limits (partition boundary, a maximum depth, a list of end DNs), then stores them as an
 * AuditorQueryDomain object. The constructor creates every component, and the build* helpers place
 * them into nested GridBagLayout panels. Two shared listeners handle events. The button listener
 * edits two Vectors that mirror the two JLists. The checkbox listener enables or disables the
 * depth and end-DN controls. savePolicy reads those Vectors and controls, validates them, and
 * returns false on any failure.
 */
package audit.utility.ui;

import audit.common.AuditorQueryDomain;
import audit.common.FQDN;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

class CreateAuditorRightsDomainDialog extends CreatePolicyFrame {
    /**
     * Help identifier handed to the superclass constructor together with the shell, frame and
     * object entry.
     */
    static final String HELP_ID = "audit_query_domain_n";

    //panels making up the dialog
    private JPanel panel_main = null;
    private JPanel panel_content = null;
    private JPanel panel_name = null;
    private JPanel panel_params = null;
    private JPanel panel_roots = null;
    private JPanel panel_DomainLimits = null;
    private JPanel panel_ObjectButtons = null;
    private JPanel panel_RootButtons = null;
    private JPanel panel_inner = null;

    private JScrollPane scrPane_startDNs = null;
    private JList list_startDNs = null;

    private JButton button_addStartDNs = null;
    private JButton button_deleteStartDNs = null;

    private JCheckBox chebox_partitionBoundary = null;
    private JCheckBox chebox_depth = null;
    private JLabel label_depth = null;
    private JTextField tf_depth = null;
    private JCheckBox chebox_endDNs = null;
    private JScrollPane scrPane_endDNs = null;
    private JList list_endDNs = null;

    private JButton button_addEndDNs = null;
    private JButton button_deleteEndDNs = null;

    /**
     * These are field initializers, so they run after super() returns but before the constructor
     * body, and the listeners already exist when the buttons and checkboxes are created and
     * registered.
     */
    protected MyActionListener1 actionListener1 = new MyActionListener1();
    protected MyItemListener1 itemListener1 = new MyItemListener1();

    /**
     * Backing stores for the two JLists, with an initial capacity of 10 that grows by 5.
     * savePolicy reads these Vectors, not the list models, so every add or delete must keep each
     * Vector in step with its list.
     */
    private Vector startDNs = new Vector(10,5);
    private Vector endDNs = new Vector(10,5);

    /**
     * Lets the user browse for end DNs and appends them to the end-DN list and its Vector. The
     * button that calls this is enabled only while the end-DN checkbox is selected.
     */
    protected void addEndDNs()
    {
    FQDN[]newDNs = browser.launch(true, null, false);
    // A cancelled or empty browse returns null or a zero-length array, and the list is left
    // untouched.
    if (newDNs == null || newDNs.length == 0)
        return;

    helper.addDataToList (newDNs, list_endDNs, endDNs);
    }

    /**
     * Same flow as addEndDNs, but it fills the always-enabled start-DN list and the startDNs
     * Vector.
     */
    protected void addStartDNs()
    {
    FQDN[]newDNs = browser.launch(true, null, false);
    if (newDNs == null || newDNs.length == 0)
        return;

    helper.addDataToList (newDNs, list_startDNs, startDNs);
    }

    private void buildContentPanel(GridBagLayout tempGBL, Container discoT)
    {

    // GridBagLayout.setConstraints stores a copy of the constraints, so one object is reused and
    // only the changed fields are set before each component is placed.
    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    contentConstraints.insets = new Insets (5, 5, 5, 5);
    // Row 0 holds the name label in column 0 and the name text field in column 1.
    tempGBL.setConstraints(label_name, contentConstraints);
    discoT.add(label_name);

    contentConstraints.gridx = 1;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(tf_name, contentConstraints);
    discoT.add(tf_name);

    }

    /**
     * Lays out the limits group as a grid. The partition and depth checkboxes sit in rows 0 and 1.
     * The depth label and field share row 2. The end-DN checkbox is in row 4. The end-DN scroll
     * pane and its button column share row 5.
     */
    private void buildDomainLimits(GridBagLayout tempGBL, Container discoT)
    {

    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    contentConstraints.insets = new Insets (3, 3, 3, 3);
    tempGBL.setConstraints( chebox_partitionBoundary, contentConstraints);
    discoT.add( chebox_partitionBoundary);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 1;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(chebox_depth, contentConstraints);
    discoT.add(chebox_depth);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 2;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(label_depth, contentConstraints);
    discoT.add(label_depth);

    contentConstraints.gridx = 1;
    contentConstraints.gridy = 2;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(tf_depth, contentConstraints);
    discoT.add(tf_depth);

    // Row 3 holds no component, so the end-DN controls simply follow the depth row in the grid.
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 4;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(chebox_endDNs, contentConstraints);
    discoT.add(chebox_endDNs);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 5;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(scrPane_endDNs, contentConstraints);
    discoT.add(scrPane_endDNs);

    contentConstraints.gridx = 1;
    contentConstraints.gridy = 5;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(panel_ObjectButtons, contentConstraints);
    discoT.add(panel_ObjectButtons);

    }

    /**
     * Stacks four sections vertically in column 0: the name panel, the roots panel, the limits
     * panel and the bottom panel.
     */
    private void buildInnerPanel(GridBagLayout tempGBL,
                           Container discoT) {
    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.insets = new Insets (1, 1, 1, 1);
    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    // weightx is left at its default of 0, so these rows get no extra horizontal space. The
    // HORIZONTAL fill still stretches each one to the widest row.
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(panel_content, contentConstraints);
    discoT.add(panel_content);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 1;
    tempGBL.setConstraints(panel_roots, contentConstraints);
    discoT.add(panel_roots);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 2;
    tempGBL.setConstraints(panel_DomainLimits, contentConstraints);
    discoT.add(panel_DomainLimits);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 3;
    // The bottom panel is the last component, so it takes the remaining rows and columns of the
    // grid.
    contentConstraints.gridheight = GridBagConstraints.REMAINDER;
    contentConstraints.gridwidth = GridBagConstraints.REMAINDER;
    tempGBL.setConstraints(panel_bottom, contentConstraints);
    discoT.add(panel_bottom);

    }

    //building the main panel with the right and left halves
    private void buildMainPanel(GridBagLayout tempGBL, Container discoT) {

    // The stacked form panel goes in column 0, anchored at the top left. The superclass button
    // panel goes in column 1, anchored at the top right.
    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.insets = new Insets (1, 1, 1, 1);
    contentConstraints.anchor = GridBagConstraints.NORTHWEST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(panel_inner, contentConstraints);
    // Both components are added to panel_main directly. The discoT parameter is not used in this
    // method.
    panel_main.add(panel_inner);

    contentConstraints.anchor = GridBagConstraints.NORTHEAST;
    contentConstraints.gridx = 1;
    contentConstraints.gridy = 0;
    tempGBL.setConstraints(panel_buttons, contentConstraints);
    panel_main.add(panel_buttons);
    }

    /**
     * Places the Add and Delete buttons for end DNs in a single column, Add in row 0 and Delete in
     * row 1.
     */
    private void buildObjectButtons(GridBagLayout tempGBL, Container discoT)
    {

    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    contentConstraints.insets = new Insets (5, 5, 5, 5);
    tempGBL.setConstraints(button_addEndDNs, contentConstraints);
    discoT.add(button_addEndDNs);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 1;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(button_deleteEndDNs, contentConstraints);
    discoT.add(button_deleteEndDNs);

    }

    /**
     * Same two-row button column as buildObjectButtons, here for the start-DN list.
     */
    private void buildRootsButtonsPanel(GridBagLayout tempGBL,
                            Container discoT)
    {

    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    contentConstraints.insets = new Insets (5, 5, 5, 5);
    tempGBL.setConstraints(button_addStartDNs, contentConstraints);
    discoT.add(button_addStartDNs);

    contentConstraints.gridx = 0;
    contentConstraints.gridy = 1;
    contentConstraints.fill = GridBagConstraints.HORIZONTAL;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(button_deleteStartDNs, contentConstraints);
    discoT.add(button_deleteStartDNs);

    }

    /**
     * Puts the start-DN scroll pane in column 0 and its button column in column 1, both stretched
     * with BOTH fill. panel_RootButtons must be filled before this is called.
     */
    private void buildRootsPanel(GridBagLayout tempGBL, Container discoT)
    {
    GridBagConstraints contentConstraints = new GridBagConstraints();

    contentConstraints.anchor = GridBagConstraints.EAST;
    contentConstraints.gridx = 0;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    contentConstraints.insets = new Insets (3, 3, 3, 3);
    tempGBL.setConstraints(scrPane_startDNs, contentConstraints);
    discoT.add(scrPane_startDNs);

    contentConstraints.gridx = 1;
    contentConstraints.gridy = 0;
    contentConstraints.fill = GridBagConstraints.BOTH;
    contentConstraints.weightx = 1.0;
    contentConstraints.weighty = 1.0;
    tempGBL.setConstraints(panel_RootButtons, contentConstraints);
    discoT.add(panel_RootButtons);

    }

    /**
     * Resets the form to its initial empty state so another object can be entered.
     */
    protected void createAnother() {
    tf_name.setText("");
    startDNs.removeAllElements();
    // Passing the cleared Vector back to setListData refreshes the displayed list so it matches
    // the empty store.
    list_startDNs.setListData(startDNs);
    // JCheckBox.setSelected fires an ItemEvent only when the state actually changes. Deselecting
    // the depth and end-DN checkboxes therefore lets MyItemListener1 disable their dependent
    // controls again.
    chebox_partitionBoundary.setSelected(false);
    chebox_depth.setSelected(false);
    tf_depth.setText("");
    chebox_endDNs.setSelected(false);
    endDNs.removeAllElements();
    list_endDNs.setListData(endDNs);
    }

    /**
     * Removes the selected end-DN entries from both the list and the endDNs Vector.
     */
    protected void deleteEndDNs()
    {helper.deleteSelectedItemsFromList ( list_endDNs, endDNs);}

    protected void deleteStartDNs()
    {helper.deleteSelectedItemsFromList ( list_startDNs, startDNs);}

    /**
     * Runs the superclass focus setup first, then registers the shared focusListener on this
     * dialog's own inputs. The four Add/Delete buttons get no focus listener here.
     */
    protected void fixFocus(){
    super.fixFocus();
    list_startDNs.addFocusListener(focusListener);
    chebox_partitionBoundary.addFocusListener(focusListener);
    chebox_depth.addFocusListener(focusListener);
    tf_depth.addFocusListener(focusListener);
    chebox_endDNs.addFocusListener(focusListener);
    list_endDNs.addFocusListener(focusListener);
    }

    /**
     * Validates the form and creates the object, returning false at the first failure. The order
     * is name/tree, then start DNs, then depth, then end DNs, then creation. Start DNs are
     * optional. When the Vector is empty, null is passed rather than a zero-length array.
     */
    protected boolean savePolicy(){

     FQDN[] temp_startDNs = null;
     int temp_depth;
     boolean temp_boundary;
     FQDN[] temp_endDNs = null;

        //set the policy name and policy tree, if it passes, then continue
        if( !setPolicyFQDN()) return false;

    //get the startDN's, if any, from the Vector
        if( !startDNs.isEmpty() ){
        // The Vector holds only FQDN objects added through addDataToList, which is why the
        // unchecked cast below works.
        temp_startDNs = new FQDN[startDNs.size()];
        for(int i=0; i<startDNs.size();i++)
            temp_startDNs[i] = (FQDN)startDNs.elementAt(i);
        }

    //partition boundary flag
        temp_boundary = false;
        // The partition checkbox has no listener branch of its own. Its state is read only here,
        // at save time.
        if( chebox_partitionBoundary.isSelected() )
        temp_boundary = true;

    //domain depth, -8547 is default, if not -8547, then set it properly.
        temp_depth = -8547;
        // When the depth checkbox is clear, the field's text is ignored and -8547 is passed. When
        // it is checked, the text is parsed as a decimal int. For example, "3" gives 3, while "",
        // "abc" or " 3" (leading space) throws NumberFormatException, which shows an error and
        // aborts the save.
        if( chebox_depth.isSelected() )
        try{
            temp_depth = (new Integer(tf_depth.getText())).intValue();
        }catch(NumberFormatException e){
            String message =
            errorMsgs.getString("ERROR_INVALID_DOMAIN_DEPTH");
            helper.displayErrorMsg(message);
            return false;
            }

    //get the endDN's, if a vector has them
        if( chebox_endDNs.isSelected()){
            // Selecting the end-DN option but adding no DNs is rejected. When the option is clear,
            // null is passed even if the Vector still holds entries from earlier.
            if (endDNs.isEmpty()) {
             String message =
             errorMsgs.getString("ERROR_INVALID_END_DNS");
             helper.displayErrorMsg(message);
             return false;
            }
            temp_endDNs = new FQDN[endDNs.size()];
            for(int j=0; j<endDNs.size();j++)
            temp_endDNs[j] = (FQDN)endDNs.elementAt(j);
        }


        //create an console object with the data and return the value determined
        try{
            // Any exception from constructing the object or from createInNDS is reported through
            // errorHandler, and the method returns false.
            AuditorQueryDomain temp_policy = new AuditorQueryDomain
              (polFQDN, temp_startDNs,temp_boundary,temp_depth,temp_endDNs);
        temp_policy.createInNDS(parentOE);
        return true;
        }catch(Exception e) {
            String message =
            errorMsgs.getString("ERROR_CREATING_OBJECT");
        errorHandler.handle(message, e);
        return false;
        }
    }

    private void setAccessibility()
    {
        // The key listener goes on the dialog itself, and the OK button is made the default so
        // Enter triggers it.
        this.addKeyListener(keyListener);
        this.getRootPane().setDefaultButton(button_OK);
        try
        {
            label_depth.setLabelFor(tf_depth);
            // Each mnemonic is the first character of its resource string.
            label_depth.setDisplayedMnemonic(accessibilityResources.getString
                    ("MNEMONIC_LABEL_MAXDEPTH").charAt(0));

            chebox_partitionBoundary.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_LABEL_PARTITION_BOUNDARY").charAt(0));

            chebox_depth.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_LABEL_DEPTH").charAt(0));

            chebox_endDNs.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_LABEL_SPECIFIC_OBJECTS").charAt(0));

            button_addStartDNs.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_BUTTON_ADD_STARTDNS").charAt(0));

            button_deleteStartDNs.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_BUTTON_DELETE_STARTDNS").charAt(0));

            button_addEndDNs.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_BUTTON_ADD_END_DNS").charAt(0));

            button_deleteEndDNs.setMnemonic(accessibilityResources.getString
                    ("MNEMONIC_BUTTON_DELETETO").charAt(0));

            // The start-DN list uses the same resource string for both its accessible name and
            // description.
            af.listAccess(list_startDNs,
                      accessibilityResources.getString("LIST_DOMAIN_ROOTS_NAME"),
                      accessibilityResources.getString("LIST_DOMAIN_ROOTS_NAME"));

            af.listAccess(list_endDNs,
                  accessibilityResources.getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_NAME"),
                  accessibilityResources.getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_DESCRIPTION"));

            af.buttonAccess(button_addEndDNs,
                    accessibilityResources.getString("BUTTON_ADDEND_DN_NAME"),
                    accessibilityResources.getString("BUTTON_ADDEND_DN_DESCRIPTION"));

            af.buttonAccess(button_deleteEndDNs,
                    accessibilityResources.getString("BUTTON_DELETEEND_DN_NAME"),
                    accessibilityResources.getString("BUTTON_DELETEEND_DN_DESCRIPTION"));

            af.buttonAccess(button_addStartDNs,
                    accessibilityResources.getString("BUTTON_ADDSTART_DN_NAME"),
                    accessibilityResources.getString("BUTTON_ADDSTART_DN_DESCRIPTION"));

            af.buttonAccess(button_deleteStartDNs,
                    accessibilityResources.getString("BUTTON_DELETESTART_DN_NAME"),
                    accessibilityResources.getString("BUTTON_DELETESTART_DN_DESCRIPTION"));

            af.labelAccess(label_depth,
                                   accessibilityResources.getString("LABEL_DEPTH_NAME"),
                                   accessibilityResources.getString("LABEL_DEPTH_DESCRIPTION"),
                                   tf_depth);

            af.checkBoxAccess(chebox_partitionBoundary,
                    accessibilityResources.getString("CHKBOX_PARTITION_BOUNDARY_NAME"),
                    accessibilityResources.getString("CHKBOX_PARTITION_BOUNDARY_DESCRIPTION"));

            af.checkBoxAccess(chebox_depth,
                    accessibilityResources.getString("CHKBOX_DEPTH_NAME"),
                    accessibilityResources.getString("CHKBOX_DEPTH_DESCRIPTION"));

            af.checkBoxAccess(chebox_endDNs,
                  accessibilityResources.getString("CHKBOX_SPECIFIC_OBJETCS_NAME"),
                  accessibilityResources.getString("CHKBOX_SPECIFIC_OBJETCS_DESCRIPTION"));

            af.textfieldAccess(tf_depth,
                                   accessibilityResources.getString("TEXTFIELD_DEPTH_NAME"),
                                   accessibilityResources.getString("TEXTFIELD_DEPTH_DESCRIPTION"));
        }
        catch(Exception e) {
            // Any exception thrown inside the try skips every accessibility setting after it and
            // is reported, but the dialog is still kept.
            String message =
                errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(message, e);
        }
    }

    CreateAuditorRightsDomainDialog(Shell s,
                                  JFrame pFrame,
             ObjectEntry oe) {

        // The superclass receives the shell, parent frame, object entry and HELP_ID before any
        // component here is built.
        super(s, pFrame, oe, HELP_ID);

    try{
        // Title is the NEW_LABEL text, a space, and then the AUDITOR_DOMAIN_CLASS text.
        setTitle( new StringBuffer
          (String.valueOf(guiLabels.getString("NEW_LABEL"))). append(" ").
        append(guiLabels.getString("AUDITOR_DOMAIN_CLASS")).toString());
        getContentPane().setLayout(new GridBagLayout());

        //create the content panel holding the name field
        panel_content = new JPanel();
        GridBagLayout tempGBL = new GridBagLayout();
        panel_content.setLayout(tempGBL);
    label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
        tf_name = new JTextField(20);
    tf_name.setEditable(true);
        // Each sub-panel gets its own GridBagLayout, and tempGBL is reassigned before each new
        // panel. A layout object must only be used with the container it was set on.
        buildContentPanel(tempGBL, panel_content);

    //build roots' panel
    panel_roots = new JPanel();
    tempGBL = new GridBagLayout();
    panel_roots.setLayout(tempGBL);
    panel_roots.setBorder( BorderFactory.createCompoundBorder(
                 BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                         guiLabels.getString("DOMAIN_ROOTS_LABEL")),
                 BorderFactory.createEmptyBorder(5, 5, 5, 5)) );

        //scroll pane for the Start DNs
    list_startDNs = new JList();
    scrPane_startDNs = new JScrollPane(list_startDNs);
    // Both DN lists get a fixed preferred size of 180 by 70 pixels, so pack() does not size them
    // from their contents.
    scrPane_startDNs.setPreferredSize( new Dimension(180, 70));

        //roots buttons in a panel
    panel_RootButtons = new JPanel();
    GridBagLayout rootButtonsGBL = new GridBagLayout();
    panel_RootButtons.setLayout(rootButtonsGBL);
        button_addStartDNs =
             new
             JButton(guiLabels.getString
             ("ADD_BUTTON_LABEL"));
        button_addStartDNs.addActionListener(actionListener1);

        button_deleteStartDNs =
             new
             JButton(guiLabels.getString
             ("DELETE_BUTTON_LABEL"));
        button_deleteStartDNs.addActionListener(actionListener1);

        // The button column is filled before buildRootsPanel adds it to panel_roots.
        buildRootsButtonsPanel(rootButtonsGBL, panel_RootButtons);

    //put the DN scroller and the buttons in panel
    buildRootsPanel(tempGBL, panel_roots);

    //build domain limits
    panel_DomainLimits = new JPanel();
    tempGBL = new GridBagLayout();
    panel_DomainLimits.setLayout(tempGBL);
        panel_DomainLimits.setBorder( BorderFactory.createCompoundBorder(
             BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                     guiLabels.getString("DOMAIN_LIMITS_LABEL")),
             BorderFactory.createEmptyBorder(5, 5, 5, 5)) );

    chebox_partitionBoundary =
             new
             JCheckBox(guiLabels.getString
             ("PARTITION_BOUNDARY_CHEBOX_LABEL"));
        chebox_partitionBoundary.setEnabled(true);
        chebox_partitionBoundary.addItemListener(itemListener1);

    chebox_depth =
             new
             JCheckBox(guiLabels.getString
             ("DOMAIN_DEPTH_CHEBOX_LABEL"));
        chebox_depth.setEnabled(true);
        chebox_depth.addItemListener(itemListener1);

    label_depth = new JLabel(guiLabels.getString("MAX_DEPTH_LABEL"));
    // The depth label and field start disabled, matching the depth checkbox's initial unselected
    // state. MyItemListener1 toggles them from then on.
    label_depth.setEnabled(false);
        tf_depth = new JTextField();
    tf_depth.setEnabled(false);
    tf_depth.setEditable(true);

    chebox_endDNs =
             new
             JCheckBox(guiLabels.getString
             ("END_DNS_CHEBOX_LABEL"));
        chebox_endDNs.setEnabled(true);
        chebox_endDNs.addItemListener(itemListener1);

    list_endDNs = new JList();
    // The end-DN list and its two buttons start disabled for the same reason and are enabled only
    // while the end-DN checkbox is selected.
    list_endDNs.setEnabled(false);
    scrPane_endDNs = new JScrollPane(list_endDNs);
    scrPane_endDNs.setPreferredSize( new Dimension(180, 70));

        //object buttons in a panel
    panel_ObjectButtons = new JPanel();
    GridBagLayout objectButtonsGBL = new GridBagLayout();
    panel_ObjectButtons.setLayout(objectButtonsGBL);
        button_addEndDNs =
             new
             JButton(guiLabels.getString
             ("ADD_BUTTON_LABEL"));
        button_addEndDNs.addActionListener(actionListener1);
    button_addEndDNs.setEnabled(false);

        button_deleteEndDNs =
             new
             JButton(guiLabels.getString
             ("DELETE_BUTTON_LABEL"));
        button_deleteEndDNs.addActionListener(actionListener1);
    button_deleteEndDNs.setEnabled(false);

    // The end-DN button column must be built before buildDomainLimits places panel_ObjectButtons
    // in row 5.
    buildObjectButtons(objectButtonsGBL, panel_ObjectButtons);

    buildDomainLimits(tempGBL, panel_DomainLimits);

    // init the main panel for the dialog
    panel_main = new JPanel();
    tempGBL = new GridBagLayout();
    panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5) );
    panel_main.setLayout(tempGBL);
    // The two superclass setup calls run before buildInnerPanel and buildMainPanel, which place
    // panel_bottom and panel_buttons.
    setUpButtonsPanel();
    setUpBottomPanel("naasAuditorQueryDomain");

    //inner panel
    panel_inner = new JPanel();
        GridBagLayout innerGBL =  new GridBagLayout();
        panel_inner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5) );
    panel_inner.setLayout(innerGBL);

    // The inner panel is assembled before the main panel, because buildMainPanel adds panel_inner
    // as one of its two cells.
    buildInnerPanel(innerGBL, panel_inner);

    buildMainPanel(tempGBL, panel_main);

    getContentPane().add(panel_main);

        getRootPane().setDefaultButton(button_OK);

        fixFocus();
    // pack() sizes the window from the preferred sizes set above, and the size is then fixed by
    // turning off resizing.
    pack();
        setResizable( false );
        setAccessibility();

        // The dialog stays hidden after construction. The snapin calls launch() on it to display
        // it.
        setVisible(false);

    }catch(Exception e) {
        // If construction fails, the error is reported and the constructor returns with the dialog
        // only partly built.
        String message =
            errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
        errorHandler.handle(message, e);
        return;
    }


    }

    /**
     * A single listener serves all four DN buttons. It dispatches by comparing the event source
     * against each button by identity, and any other source is ignored.
     */
    protected class MyActionListener1 implements ActionListener {

        public void actionPerformed(final ActionEvent e) {
            Object obj = e.getSource();
            if(obj == button_addStartDNs){
                addStartDNs();
            } else if (obj == button_deleteStartDNs){
                deleteStartDNs();
            } else if (obj == button_addEndDNs){
                addEndDNs();
            } else if (obj == button_deleteEndDNs){
                deleteEndDNs();
            }
        }
    }

    /**
     * Enables or disables the controls that depend on the depth and end-DN checkboxes. Events from
     * the partition checkbox reach this method but match neither branch.
     */
    protected class MyItemListener1 implements ItemListener {
    public void itemStateChanged (ItemEvent ie)
    {
        Object obj = ie.getSource();
        if(obj == chebox_depth){
        // Editability is toggled together with the enabled state, so re-enabling the field also
        // makes it editable again.
        if (chebox_depth.isSelected()){
            label_depth.setEnabled(true);
            tf_depth.setEnabled(true);
            tf_depth.setEditable(true);
        } else {
            label_depth.setEnabled(false);
            tf_depth.setEnabled(false);
            tf_depth.setEditable(false);
            }
        } else if (obj == chebox_endDNs){
        // The list and both of its buttons are switched together, so entries can be changed only
        // while the option is selected.
        if (chebox_endDNs.isSelected()){
            list_endDNs.setEnabled(true);
            button_addEndDNs.setEnabled(true);
        button_deleteEndDNs.setEnabled(true);
        } else {
            list_endDNs.setEnabled(false);
            button_addEndDNs.setEnabled(false);
            button_deleteEndDNs.setEnabled(false);
        }
        }
    }
    }
}
