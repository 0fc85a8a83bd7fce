/*
 * Builds and drives a property-page tab that edits a query domain: a list of start DNs, a
 * stop-at-partition-boundary flag, an optional depth and an optional list of end DNs.
 * layoutControls creates and arranges the controls, and readData must follow it, because readData
 * loads the object through AuditorQueryDomain.readFromNDS, writes the loaded values into those
 * controls and only then installs the listeners. User edits flow through the inner listener
 * classes into the add and delete methods and objectModified, which sets isModified. saveData
 * copies the control state back into the same domain object, checks it step by step and writes it
 * with saveChanges, clearing isModified only when every step succeeds.
 */
package audit.utility.ui;

import audit.common.AuditorQueryDomain;
import audit.common.FQDN;
import audit.common.InvalidParameterException;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is the main page for the Rights Domain tab on the Auditor
 * Rights object. Handles all the UI interaction.
 *
 */

public class AuditorRightsDomainPage extends AuditPolicyPage
{

    /**
     * Start-DN controls; the list and both buttons are never disabled anywhere in this class,
     * unlike the end-DN controls below.
     */
    private JLabel label_startDNs = null;
    private JScrollPane scrPane_startDNs = null;
    private JList list_startDNs = null;
    private JButton button_addStartDNs = null;
    private JButton button_deleteStartDNs = null;

    /**
     * Domain-limit controls; the depth label and field and the end-DN list and buttons start
     * disabled and are enabled only while their checkbox is selected, either by readData or by
     * MyItemListener.
     */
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
     * One listener instance of each kind is shared by all controls of that kind; each one tells
     * controls apart by comparing the event source with the fields above.
     */
    private MyActionListener actionListener = new MyActionListener();
    private MyItemListener itemListener = new MyItemListener();
    private MyDocumentListener documentListener = new MyDocumentListener();

    /**
     * Loaded at the end of layoutControls and read only by setAccessibility, which takes a
     * mnemonic character from each entry.
     */
    protected PropertyResourceBundle accessibilityResources = null;
    protected AccessFunctions af = null;

    /**
     * True once any edit has happened since the last read or successful save; saveData writes
     * nothing while it is false.
     */
    private boolean isModified = false;

    /**
     * Set by readData and reused by saveData, which pushes the edited values into this same
     * object, so readData must have succeeded before a save.
     */
    private AuditorQueryDomain domain = null;
    /**
     * Backing vectors of FQDN objects kept beside the JLists. The helper add and delete calls
     * receive both a JList and its vector, and saveData reads only the vectors. endDNs keeps its
     * entries even while the end-DN checkbox is cleared.
     */
    private Vector startDNs = new Vector(5, 5);
    private Vector endDNs = new Vector(5, 5);

    /**
     * Constructor
     */

    public AuditorRightsDomainPage(InitSnapinInfo snapInfo, 
                                   AdminPageSnapin snapin,
                                   NSObject obj)
    {
        // Builds no controls itself; they are created in layoutControls.
        super(snapInfo, snapin, obj);
    }

    /**
     * Invoked when the "Add..." button is clicked against the end DNs
     * JList
     */

    protected void addEndDNs()
    {
        // Asks the browser to show leaf objects with no type-name filter; launch returns null when
        // the shell is missing, nothing is chosen or browsing fails, and an empty array is treated
        // the same way.
        FQDN selectedFQDNs[] = super.browser.launch(true, null, false);
        if ((selectedFQDNs == null) || (selectedFQDNs.length == 0))
        {
            return;
        }

        // Only a change reported by the helper marks the page modified, so an add that changes
        // nothing leaves isModified as it was.
        boolean modified = super.helper.addDataToList(
                selectedFQDNs, list_endDNs, endDNs);
        if (modified){
            objectModified();
        }
    }

    /**
     * Invoked when the "Add..." button is clicked against the start DNs
     * (domain roots) JList
     */

    protected void addStartDNs()
    {
        // Same flow as addEndDNs, but against the start-DN list and vector.
        FQDN selectedFQDNs[] = super.browser.launch(true, null, false);
        if ((selectedFQDNs == null) || (selectedFQDNs.length == 0))
        {
            return;
        }
        boolean modified = super.helper.addDataToList(
                selectedFQDNs, list_startDNs, startDNs);
        if (modified)
        {
            objectModified();
        }
        return;
    }

    /**
     * Deletes those FQDNs which are selected in the end DNs JList
     */

    protected void deleteEndDNs()
    {
        // Removes the rows selected in list_endDNs from the list and from endDNs; only a reported
        // change marks the page modified.
        boolean modified = super.helper.deleteSelectedItemsFromList(
                list_endDNs, endDNs);
        if (modified){
            objectModified();
        }
    }

    /**
     * Deletes those FQDNs which are selected in the start DNs JList
     */

    protected void deleteStartDNs()
    {
        boolean modified = super.helper.deleteSelectedItemsFromList(
                list_startDNs, startDNs);
        if (modified){
            objectModified();
        }
    }

    /**
     * Gets the names of all attrs that this page handles
     */

    public String[] getHandledAttributeNames()
    {
        // The directory attribute names for the four values this page edits. A new array is built
        // on every call.
        String attrNames[] =
        {
                "naasStartDN" ,
                "naasStopAtPartitionBoundary",
                "naasEndDN",
                "naasSearchLevel"
        };
        return attrNames;
    }

    /**
     * Does the layout of all the controls on this page
     */

    protected void layoutControls()
    {
        try
        {
            // The start-DN list gets a fixed preferred size of 150 by 75 pixels inside its scroll
            // pane; the end-DN pane below has none and takes whatever space its BorderLayout cell
            // gives it.
            list_startDNs = new JList<Object>(); 
            scrPane_startDNs = new JScrollPane(list_startDNs);
            scrPane_startDNs.setPreferredSize(
                    new Dimension(150, 75));
            button_addStartDNs =
                    new JButton(super.guiLabels.getString("ADD_BUTTON_LABEL"));
            button_addStartDNs.addActionListener(actionListener);
            button_deleteStartDNs =new JButton(
                    super.guiLabels.getString("DELETE_BUTTON_LABEL"));
            button_deleteStartDNs.addActionListener(actionListener);

            chebox_partitionBoundary =
                    new JCheckBox(
                            super.guiLabels.getString("PARTITION_BOUNDARY_CHEBOX_LABEL"));
            // No item listeners are attached to the checkboxes here. readData adds them after it
            // sets the initial selection, so loading fires no change events.
            chebox_partitionBoundary.setEnabled(true);
            chebox_depth =
                    new JCheckBox(
                            super.guiLabels.getString("DOMAIN_DEPTH_CHEBOX_LABEL"));
            chebox_depth.setEnabled(true);
            label_depth =new JLabel(super.guiLabels.getString("MAX_DEPTH_LABEL"));
            // The depth label and field start disabled; readData or the depth checkbox listener
            // enables them.
            label_depth.setEnabled(false);
            tf_depth =new JTextField("", 26);
            tf_depth.setEnabled(false);
            tf_depth.setEditable(true);

            chebox_endDNs =
                    new JCheckBox(super.guiLabels.getString("END_DNS_CHEBOX_LABEL"));
            chebox_endDNs.setEnabled(true);
            list_endDNs = new JList<Object>();
            // The end-DN list and both of its buttons start disabled until chebox_endDNs is
            // selected.
            list_endDNs.setEnabled(false);
            scrPane_endDNs = new JScrollPane(list_endDNs);
            button_addEndDNs =new JButton(super.guiLabels.getString("ADD_BUTTON_LABEL"));
            button_addEndDNs.addActionListener(actionListener);
            button_addEndDNs.setEnabled(false);
            button_deleteEndDNs = new JButton(
                    super.guiLabels.getString("DELETE_BUTTON_LABEL"));
            button_deleteEndDNs.addActionListener(actionListener);
            button_deleteEndDNs.setEnabled(false);

            // layout the panels  
            this.setLayout(new FlowLayout(FlowLayout.LEFT));

            // this panel is for the contents of the tab
            Container mainPanel = new JPanel();
            // This is a fixed preferred size for the tab content; the left-aligned FlowLayout on
            // this panel lays it out at that size rather than stretching it.
            mainPanel.setPreferredSize(new Dimension(400, 375));
            mainPanel.setLayout(new BorderLayout(5, 5));

            // this panel holds the controls for the first part (domain roots) of the tab 
            JPanel tempPanel = new JPanel();
            tempPanel.setLayout(new BorderLayout(5, 5));
            tempPanel.setBorder(
                    BorderFactory.createCompoundBorder(
                            BorderFactory.createTitledBorder(
                                    BorderFactory.createEtchedBorder(),
                                    super.guiLabels.getString("DOMAIN_ROOTS_LABEL")),
                            BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            tempPanel.add(scrPane_startDNs, BorderLayout.CENTER);
            Container tempPanel2 = new JPanel();
            tempPanel2.setLayout(new BorderLayout());
            Container tempPanel3 = new JPanel();
            tempPanel3.setLayout(new GridLayout(0, 1, 5, 5));
            tempPanel3.add(button_addStartDNs);
            tempPanel3.add(button_deleteStartDNs);
            // In the NORTH slot the button grid keeps its preferred height at the top of the
            // column instead of filling the list's height.
            tempPanel2.add(tempPanel3, BorderLayout.NORTH);
            tempPanel2.add(new JPanel(), BorderLayout.CENTER);
            tempPanel.add(tempPanel2, BorderLayout.EAST);

            // this panel holds the controls for the second part (Domain Limits) of the tab
            JPanel tempPanel4 = new JPanel();
            tempPanel4.setLayout(new BorderLayout(5, 5));
            tempPanel4.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(
                            BorderFactory.createEtchedBorder(), 
                            super.guiLabels.getString("DOMAIN_LIMITS_LABEL")),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            // relative to tempPanel4 
            Container tempPanel5 = new JPanel();
            tempPanel5.setLayout(new BorderLayout(5, 5));

            // relative to tempPanel5 
            Container tempPanel6 = new JPanel();
            tempPanel6.setLayout(new BorderLayout(5, 5));
            tempPanel6.add(chebox_endDNs, BorderLayout.NORTH);
            // An empty panel in WEST indents the end-DN list under its checkbox.
            tempPanel6.add(new JPanel(), BorderLayout.WEST);
            tempPanel6.add(scrPane_endDNs, BorderLayout.CENTER);
            Container tempPanel7 = new JPanel();
            tempPanel7.setLayout(new BorderLayout());
            Container tempPanel8 = new JPanel();
            tempPanel8.setLayout(new GridLayout(0, 1, 5, 5));
            tempPanel8.add(button_addEndDNs);
            tempPanel8.add(button_deleteEndDNs);
            tempPanel7.add(tempPanel8, BorderLayout.NORTH);
            tempPanel7.add(new JPanel(), BorderLayout.CENTER);
            tempPanel6.add(tempPanel7, BorderLayout.EAST);

            // relative to tempPanel5
            Container tempPanel9 = new JPanel();
            tempPanel9.setLayout(new BorderLayout(5, 5));

            // relative to tempPanel9
            Container tempPanel10 = new JPanel();
            tempPanel10.setLayout(new BorderLayout(5, 5));
            Container tempPanel11 = new JPanel();
            tempPanel11.setLayout(new BorderLayout(5, 5));
            tempPanel11.add(new JPanel(), BorderLayout.WEST);
            tempPanel11.add(label_depth, BorderLayout.CENTER);
            Container tempPanel12 = new JPanel();
            tempPanel12.setLayout(new FlowLayout(FlowLayout.LEFT));
            tempPanel12.add(tf_depth);
            tempPanel10.add(tempPanel11, BorderLayout.NORTH);
            tempPanel10.add(tempPanel12, BorderLayout.CENTER);
            tempPanel10.add(new JPanel(), BorderLayout.WEST);
            tempPanel10.add(new JPanel(), BorderLayout.EAST);
            tempPanel9.add(chebox_depth, BorderLayout.NORTH);
            tempPanel9.add(tempPanel10, BorderLayout.CENTER);

            // relative to tempPanel4
            tempPanel5.add(tempPanel6, BorderLayout.CENTER);
            // Depth controls go above the end-DN controls, and the partition checkbox sits above
            // both inside the Domain Limits border.
            tempPanel5.add(tempPanel9, BorderLayout.NORTH);
            tempPanel4.add(tempPanel5, BorderLayout.CENTER);
            tempPanel4.add(chebox_partitionBoundary, BorderLayout.NORTH);

            // relative to mainPanel 

            mainPanel.add(tempPanel, BorderLayout.NORTH);
            mainPanel.add(tempPanel4, BorderLayout.CENTER);

            // relative to "this" panel
            this.add(mainPanel);

            // The accessibility bundle is loaded after every control has been added. If it can't
            // be found, the exception reaches the catch below while the layout is already
            // complete, and setAccessibility is skipped.
            accessibilityResources = (PropertyResourceBundle)
                    ResourceBundle.getBundle("audit.resources.AcceessibilityLabels",
                            Locale.getDefault());
            setAccessibility();
        }
        catch(Exception e)
        {
            // Failures are reported through the shared error handler rather than thrown, so the
            // method always returns normally, possibly with the page only partly built.
            String msg = super.errorMsgs.getString("ERROR_SHOWING_DOMAIN_PAGE");
            super.errorHandler.handle(msg, e);
        }
        return;
    }

    /**
     * Called always after a control's state is changed
     */

    private void objectModified()
    {
        if (!isModified)
        {
            // Only the first change tells the property book. A successful saveData clears the flag,
            // so the next edit after a save notifies it again.
            propertyBook.setModified(true, pageSnapin);
            isModified = true;
        }
        return;
    }

    /**
     * Handles readFromNDS
     */

    protected void readData()
    {
        try
        {
            // Every step below writes into the controls built by layoutControls, so that method
            // must have run first. An exception on any step jumps to the catch and leaves the
            // remaining controls and the listeners unset.
            domain = AuditorQueryDomain.readFromNDS(super.thisOE);

            FQDN startDnsArray[] = domain.getStartDNs();
            boolean partitionBoundary = domain.getStopAtPartitionBoundaryFlag();
            int domainDepth = domain.getDepth();
            FQDN endDnsArray[] = domain.getEndDNs();

            // Fills the start-DN list and vector together. The helper's changed flag is ignored
            // here, because loading is not an edit.
            super.helper.addDataToList(startDnsArray, list_startDNs, startDNs);
            if (partitionBoundary)
            {
                chebox_partitionBoundary.setSelected(true);
            }
            else
            {
                chebox_partitionBoundary.setSelected(false);
            }
            // -8547 is the same value saveData writes when the depth checkbox is clear. Any other
            // value selects the checkbox, enables the field and shows the number; for example, a
            // depth of 3 shows "3".
            if (domainDepth != -8547)
            {
                chebox_depth.setSelected(true);
                label_depth.setEnabled(true);
                tf_depth.setEnabled(true);
                tf_depth.setText(String.valueOf(domainDepth));
            }
            // A null or empty end-DN array leaves the checkbox clear and the list controls
            // disabled, as layoutControls created them.
            if ((endDnsArray != null) && (endDnsArray.length > 0))
            {
                chebox_endDNs.setSelected(true);
                list_endDNs.setEnabled(true);
                button_addEndDNs.setEnabled(true);
                button_deleteEndDNs.setEnabled(true);
                super.helper.addDataToList(endDnsArray, list_endDNs, endDNs);
            }

            // install listeners now only
            chebox_partitionBoundary.addItemListener(itemListener);
            chebox_depth.addItemListener(itemListener);
            tf_depth.getDocument().addDocumentListener(documentListener);
            chebox_endDNs.addItemListener(itemListener);
        }
        catch(Exception e)
        {
            // After a failure here, domain may still be null and the controls partly filled; the
            // error is reported, not thrown.
            String msg = super.errorMsgs.getString("ERROR_READING_DOMAIN_OBJECT");
            errorHandler.handle(msg, e);
        }
    }

    /**
     * Saves the information in this snapin to the directory.
     */

    public boolean saveData()
    {
        boolean retVal = true;
        // Nothing was edited since the last read or successful save, so nothing is written and
        // the save reports success.
        if (!isModified)
        {
            return retVal;
        }

        // Set all start DNs into the object. We need this conversion step because 
        // methods of AuditorQueryDomain take FQDNs as input, not Vectors.

        FQDN startDnsArray[] = null;
        // An empty start list is passed on as null, not as a zero-length array, and setStartDNs
        // decides whether to accept it.
        if (!startDNs.isEmpty())
        {
            startDnsArray = new FQDN[startDNs.size()];
            for (int i = 0; i < startDNs.size(); i++)
            {
                startDnsArray[i] = (FQDN) startDNs.elementAt(i);
            }
        }
        try
        {
            // The setters run in the order start DNs, partition flag, depth, end DNs. A rejection
            // shows an error dialog and returns false, leaving the earlier setters applied to
            // domain, nothing saved and isModified still true.
            domain.setStartDNs(startDnsArray);
        }
        catch(InvalidParameterException ipe)
        {
            super.helper.displayErrorMsg(super.errorMsgs.getString(
                    "ERROR_INVALID_START_DNS"));
            return false;
        }

        // stopAtPartitionBoundary

        boolean partition_boundary = false;
        if (chebox_partitionBoundary.isSelected())
        {
            partition_boundary = true;
        }
        domain.setStopAtPartitionBoundaryFlag(partition_boundary);

        // depth

        int depth = -8547;
        if (chebox_depth.isSelected()) // the depth should have a proper value
        {
            try
            {
                // Parses the whole text as a decimal int: "5" gives 5 and "-2" gives -2, while "",
                // " 5" or "five" throw NumberFormatException and abort the save.
                depth = (new Integer(tf_depth.getText())).intValue();
            }
            catch(NumberFormatException nfe)
            {
                super.helper.displayErrorMsg(super.errorMsgs.getString(
                        "ERROR_INVALID_DOMAIN_DEPTH"));
                return false;
            }
        }
        try
        {
            // Range checking is left to setDepth; an InvalidParameterException from it shows the
            // same depth error as a parse failure.
            domain.setDepth(depth);
        }
        catch(InvalidParameterException ipe)
        {
            super.helper.displayErrorMsg(super.errorMsgs.getString(
                    "ERROR_INVALID_DOMAIN_DEPTH"));
            return false;
        }

        // set endDNs

        FQDN endDnsArray[] = null;
        // With the checkbox clear, null is written even if endDNs still holds entries from before
        // it was cleared. With it selected, an empty list is refused here, before the domain
        // object sees it.
        if (chebox_endDNs.isSelected())
        {
            if (!endDNs.isEmpty())
            {
                endDnsArray = new FQDN[endDNs.size()];
                for (int j = 0; j < endDNs.size(); j++)
                {
                    endDnsArray[j] = (FQDN) endDNs.elementAt(j);
                }
            }
            else
            {
                super.helper.displayErrorMsg(super.errorMsgs.getString(
                        "ERROR_INVALID_END_DNS"));
                return false;
            }
        }
        try
        {
            domain.setEndDNs(endDnsArray);
        }
        catch(InvalidParameterException ipe)
        {
            super.helper.displayErrorMsg(super.errorMsgs.getString(
                    "ERROR_INVALID_END_DNS"));
            return false;
        }

        // now save through saveChanges() of AuditorQueryDomain
        try
        {
            // Any exception from saveChanges, checked or not, is reported through errorHandler,
            // and the save returns false with isModified still set.
            domain.saveChanges();
        }
        catch(Exception e)
        {
            String msg = super.errorMsgs.getString("ERROR_SAVING_DOMAIN_OBJ");
            super.errorHandler.handle(msg, e);
            return false;
        }

        // The flag is cleared only after saveChanges succeeds, so the next edit sets it again.
        isModified = false;
        return true;
    }

    /**
     * Sets the accessibility mnemonics and labelFor properties for the
     * controls on this page.
     */

    private void setAccessibility()
    {
        try
        {
            // Links the label to the field, so the label's mnemonic moves focus to tf_depth.
            label_depth.setLabelFor(tf_depth);
            // Each mnemonic is the first character of its resource string. A missing key or an
            // empty value throws, and the catch then skips every mnemonic after that one.
            label_depth.setDisplayedMnemonic(
                     accessibilityResources.getString("MNEMONIC_LABEL_MAXDEPTH").charAt(0));

            chebox_partitionBoundary.setMnemonic(
                    accessibilityResources.getString(
                    "MNEMONIC_LABEL_PARTITION_BOUNDARY").charAt(0));
            chebox_depth.setMnemonic(
                    accessibilityResources.getString(
                    "MNEMONIC_LABEL_DEPTH").charAt(0));
            chebox_endDNs.setMnemonic(
                        accessibilityResources.getString(
                        "MNEMONIC_LABEL_SPECIFIC_OBJECTS").charAt(0));
            button_addStartDNs.setMnemonic(
                        accessibilityResources.getString(
                        "MNEMONIC_BUTTON_ADD_STARTDNS").charAt(0));
            button_deleteStartDNs.setMnemonic(
                        accessibilityResources.getString(
                        "MNEMONIC_BUTTON_DELETE_STARTDNS").charAt(0));
            button_addEndDNs.setMnemonic(
                        accessibilityResources.getString(
                        "MNEMONIC_BUTTON_ADD_END_DNS").charAt(0));
            button_deleteEndDNs.setMnemonic(
                        accessibilityResources.getString(
                        "MNEMONIC_BUTTON_DELETETO").charAt(0));
        }
        catch(Exception e)
        {
            // Reports the error without rethrowing, so layoutControls carries on normally after a
            // mnemonic failure.
            String msg = super.errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(msg, e);
        }
        return;
    }

    /**
     * Inner class: Listens to JButton clicks.
     */

    protected class MyActionListener implements ActionListener
    {
        /**
         * Events whose source matches none of the four buttons are ignored.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();
            if (src == button_addStartDNs)
            {
                addStartDNs();
            }
            else if (src == button_deleteStartDNs)
            {
                deleteStartDNs();
            }
            else if (src == button_addEndDNs)
            {
                addEndDNs();
            }
            else if (src == button_deleteEndDNs)
            {
                deleteEndDNs();
            }
        }
    }

    /**
     * Inner class: Listens to JCheckBox clicks
     */

    protected class MyItemListener implements ItemListener
    {
        public void itemStateChanged(ItemEvent e)
        {
            Object src = e.getSource();
            // Selecting or clearing a checkbox switches its dependent controls on or off. The
            // partition checkbox has no dependents and only reaches objectModified.
            if (src == chebox_depth)
            {
                if (chebox_depth.isSelected()) // it was unchecked before
                {
                    label_depth.setEnabled(true);
                    tf_depth.setEnabled(true);
                    tf_depth.setEditable(true);
                }
                else // it was checked before
                {
                    label_depth.setEnabled(false);
                    tf_depth.setEnabled(false);
                    tf_depth.setEditable(false);
                }
            }
            else if (src == chebox_endDNs)
            {
                if (chebox_endDNs.isSelected()) // it was unchecked before
                {
                    list_endDNs.setEnabled(true);
                    button_addEndDNs.setEnabled(true);
                    button_deleteEndDNs.setEnabled(true);
                }
                else // it was checked before
                {
                    list_endDNs.setEnabled(false);
                    button_addEndDNs.setEnabled(false);
                    button_deleteEndDNs.setEnabled(false);
                }
            }
            // Every item event on the three checkboxes counts as an edit, even one that toggles a
            // box back to its loaded state.
            objectModified();
        }
    }

    /**
     * Inner class: Listens to JTextField typing.
     */

    class MyDocumentListener implements DocumentListener
    {
        /**
         * Any change to the depth field's text, including deleting it to empty, marks the page
         * modified; the value is checked only in saveData.
         */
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
}
