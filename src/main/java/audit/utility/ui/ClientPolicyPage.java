/*
 * Edits an audit client policy that is read from the directory object this page was opened on. The
 * page shows commit period, fragment size, compression, cache size, cache threshold and a server
 * list in Swing controls, and writes them back. The constructor keeps the object entry and its
 * namespace, and layoutControls creates and lays out every control that readData later fills.
 * readData copies the policy values into the currVal_/newVal_ fields, checks each listed server's
 * object class and warns about those that fail, then attaches listeners. Later edits go through
 * policyModified, which flags the property book once; saveData parses the fields back into the
 * policy, saves it and makes the new values current.
 */
package audit.utility.ui;

import audit.common.AuditClientPolicy;
import audit.common.EventServiceException;
import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSManager;
import audit.common.NoEventServiceException;
import audit.common.Policy;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Relies on the members guiLabels, errorMsgs, errorHandler, helper, browser and propertyBook, none
 * of which is declared in this class.
 */
public class ClientPolicyPage extends AuditPolicyPage
{
    // Fields
    private AuditClientPolicy cpol = null;

    /**
     * Each setting has a currVal_ and a newVal_ field: currVal_ holds the value last read or
     * successfully saved, and newVal_ holds the value parsed by saveData. readData makes the two
     * equal, and saveData copies newVal_ into currVal_ only after saveChanges succeeds.
     */
    private int currVal_period;
    private int newVal_period;

    private int currVal_fragment;
    private int newVal_fragment;

    private boolean currVal_compression;
    private boolean newVal_compression;

    private int currVal_cacheSize;
    private int newVal_cacheSize;

    private int currVal_cacheThreshold;
    private int newVal_cacheThreshold;

    // For servers
    protected ObjectEntry thisOE = null;
    protected NDSNamespace ndsns = null;
    /**
     * Becomes true in readData once any listed server fails the object-class check, and decides
     * whether the warning dialog is shown.
     */
    private boolean hasCorruptServer = false;
    /**
     * Per-server result passed from readAttrs (or from readData's catch) to the check that follows
     * it in readData's loop; true means the entry is not a naasServer object.
     */
    private boolean isCorruptServer;

    /**
     * Server FQDNs shown in list_servers. addServers and deleteServers change it through the
     * helper, readData appends the policy's servers to it and saveData copies it into an array. It
     * starts with capacity 5 and grows by 5.
     */
    private Vector servers = new Vector(5, 5);

    // Labels, text, etc.
    private JLabel label_commitPeriod = null;
    private JTextField tf_commitPeriod = null;

    private JLabel label_fragment = null;
    private JTextField tf_fragment = null;

    private JLabel label_compression = null;
    private JComboBox combox_compression = null;

    private JLabel label_cacheSize = null;
    private JTextField tf_cacheSize = null;

    private JLabel label_cacheThreshold = null;
    private JTextField tf_cacheThreshold = null;

    private JLabel label_servers = null;
    private JScrollPane scrPane_servers = null;
    private JList list_servers = null;

    private JButton button_addServers = null;
    private JButton button_deleteServers = null;
    private JPanel panel_buttons = null;
    private JPanel panel_servers = null;

    // Accessibility
    protected PropertyResourceBundle accessibilityResources = null;
    protected AccessFunctions af = null;

    // To keep track of whether user modifies any data on the GUI
    private boolean isModified = false;

    // Data for combo box

    private final String[] compressionChoices = { super.guiLabels.getString("ON_OPTION"), super.guiLabels.getString("OFF_OPTION") };

    // Listeners
    private MyActionListener actionListener = new MyActionListener();
    /**
     * The item and document listeners are attached only at the end of readData, so loading values
     * into the controls does not count as a user edit.
     */
    private MyItemListener itemListener = new MyItemListener();
    private MyDocumentListener documentListener = new MyDocumentListener();

    // Constructor
    public ClientPolicyPage(InitSnapinInfo info, AdminPageSnapin pageSnapin, NSObject nsObject)
    {
        super(info, pageSnapin, nsObject);

        // The entry whose policy readData loads; its object type also supplies the NDS namespace
        // used to resolve server entries.
        thisOE = nsObject.getObjectEntry();

        // get the NDS namespace.
        ndsns = (NDSNamespace) thisOE.getObjectType().getNamespace();
    }

    /**
     * Open the contents page, to allow user to select an object. Add all the
     * selected objects to the list.
     */
    protected void addServers()
    {
        // The browser is limited to objects of class naasServer.
        String[] objectClasses = { "naasServer" };
        FQDN[] fqdns = browser.launch(true, objectClasses, false);

        // The page is flagged only when the helper returns true, so a browse that adds nothing
        // leaves it unmodified.
        if (helper.addDataToList(fqdns, list_servers, servers))
        {
            policyModified();
        }
    }

    /**
     * This method sets up the buttons' panel.
     * @param gb button's panel GridBagLayout.
     * @param panelObj button's panel object.
     */
    private void buildButtonsPanel(GridBagLayout gb, Container panelObj)
    {
        // One constraints object is reused for both buttons; GridBagLayout.setConstraints stores a
        // copy, so changing c afterwards does not move a button already placed.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;

        // The buttons stack in column 0, add at row 0 and delete at row 1, and both fill
        // horizontally so they share the column width.
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 1;
        c.insets = new Insets(1, 1, 1, 1);
        gb.setConstraints(button_addServers, c);
        panelObj.add(button_addServers);

        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        c.weighty = 1;
        gb.setConstraints(button_deleteServers, c);
        panelObj.add(button_deleteServers);
    }

    /**
     * This method sets up the main content pane of this page.
     */
    private void buildMainPanel()
    {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();

        this.setLayout(gb);

        // Form layout: labels sit in column 0 with their controls in column 1 for rows 0 to 4, the
        // server label on row 5 and the server panel on row 6.
        c.anchor = GridBagConstraints.NORTHWEST;
        c.insets = new Insets(1, 1, 1, 1);

        c.gridx = 0;
        c.gridy = 0;
        // Because c is reused, this weightx of 0.1 and the insets above carry over to every
        // component added after it.
        c.weightx = 0.1;
        c.weightx = 0.1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(label_commitPeriod, c);
        this.add(label_commitPeriod);

        // From here on components are anchored WEST; only the first label uses NORTHWEST.
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(tf_commitPeriod, c);
        this.add(tf_commitPeriod);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 1;
        gb.setConstraints(label_fragment, c);
        this.add(label_fragment);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(tf_fragment, c);
        this.add(tf_fragment);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(label_compression, c);
        this.add(label_compression);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = 2;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(combox_compression, c);
        this.add(combox_compression);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(label_cacheSize, c);
        this.add(label_cacheSize);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = 3;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(tf_cacheSize, c);
        this.add(tf_cacheSize);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(label_cacheThreshold, c);
        this.add(label_cacheThreshold);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 1;
        c.gridy = 4;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(tf_cacheThreshold, c);
        this.add(tf_cacheThreshold);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 5;
        c.fill = GridBagConstraints.HORIZONTAL;
        gb.setConstraints(label_servers, c);
        this.add(label_servers);

        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 6;
        c.fill = GridBagConstraints.HORIZONTAL;
        // A gridheight of 0 equals GridBagConstraints.REMAINDER, which makes the server panel the
        // last cell of its column.
        c.gridheight = 0;
        gb.setConstraints(panel_servers, c);
        this.add(panel_servers);
    }

    /**
     * This method sets up the 'servers' panel.
     * @param gb servers panel's GridBagLayout.
     * @param panelObj servers panel object.
     */
    private void buildServersPanel(GridBagLayout gb, Container panelObj)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;

        // The scroll pane holding the server list sits in column 0, with the add/delete button
        // panel in column 1 beside it, each with weightx 0.1.
        c.gridx = 0;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.1;
        c.insets = new Insets(1, 1, 1, 1);
        gb.setConstraints(scrPane_servers, c);
        panelObj.add(scrPane_servers, c);

        c.gridx = 1;
        c.gridy = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 0.1;
        gb.setConstraints(panel_buttons, c);
        panelObj.add(panel_buttons);
    }

    /**
     * Delete the selected items from the list.
     */
    protected void deleteServers()
    {
        // check if any change has been made
        if (helper.deleteSelectedItemsFromList(list_servers, servers))
        {

            // notify the property sheet of the changes
            policyModified();
        }
    }

    /**
     * getHandledAttributeNames
     * @return String[]
     * @see <code>com.novell.admin.common.ui.AdminPage</code>
     */
    public String[] getHandledAttributeNames()
    {
        // The six directory attributes edited on this page, one per control: the four numeric
        // fields, the compression flag and the server list.
        return new String[] { "naasAgentCommitPeriod", "naasAgentCommitFragmentSize", "naasAgentCommitCompressionFlag", "naasAgentCacheSize", "naasAgentCacheThreshold", "naasServersList" };
    }

    // Resolves the server entry below the root of the given tree
    protected ObjectEntry getObjectEntry(String tree, String serverDn) throws SPIException
    {
        // Builds the tree root name with a trailing slash, then resolves the server DN as a child
        // of that root entry. For a tree "MYTREE" the base is "MYTREE/", and a null tree becomes
        // "null/" through String.valueOf.
        String base = new StringBuffer(String.valueOf(tree)).append("/").toString();
        ObjectEntry parent = ((AdminNamespace) ndsns).getObjectEntry(base);
        return ((AdminNamespace) ndsns).getObjectEntry(parent, serverDn);
    }

    /**
     * This method sets up this page's components and lays them out.
     */
    protected void layoutControls()
    {
        // Any exception while creating controls is reported once through errorHandler with
        // ERROR_SHOWING_AGENT_POL_PAGE. Components created before the failure remain, and the
        // later steps are skipped.
        try
        {
            this.setBorder(BorderFactory.createEtchedBorder());

            label_commitPeriod = new JLabel(super.guiLabels.getString("COMMIT_PERIOD"));
            tf_commitPeriod = new JTextField("", 8);
            tf_commitPeriod.setEditable(true);

            label_fragment = new JLabel(super.guiLabels.getString("COMMIT_FRAGMENT_SIZE"));
            tf_fragment = new JTextField("", 8);
            tf_fragment.setEditable(true);

            label_compression = new JLabel(super.guiLabels.getString("COMMIT_COMPRESSION"));
            // The choices hold the ON label at index 0 and OFF at index 1. readData and saveData
            // map true to index 0 and false to index 1, so this order must stay in step with them.
            combox_compression = new JComboBox(compressionChoices);
            combox_compression.setEnabled(true);
            combox_compression.setEditable(false);
            // A heavyweight popup keeps the drop-down from being hidden behind heavyweight AWT
            // components.
            combox_compression.setLightWeightPopupEnabled(false);

            label_cacheSize = new JLabel(super.guiLabels.getString("CACHE_SIZE"));
            tf_cacheSize = new JTextField("", 8);
            tf_cacheSize.setEditable(true);

            label_cacheThreshold = new JLabel(super.guiLabels.getString("CACHE_THRESHOLD"));
            tf_cacheThreshold = new JTextField("", 8);
            tf_cacheThreshold.setEditable(true);

            label_servers = new JLabel(super.guiLabels.getString("SERVER_LIST"));
            list_servers = new JList();
            scrPane_servers = new JScrollPane(list_servers);
            list_servers.setSelectedIndex(0);

            button_addServers = new JButton(super.guiLabels.getString("ADD_BUTTON_LABEL"));
            button_addServers.addActionListener(actionListener);
            button_deleteServers = new JButton(super.guiLabels.getString("DELETE_BUTTON_LABEL"));
            button_deleteServers.addActionListener(actionListener);

            af = new AccessFunctions();
            accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());
            // Must run after every label, field and button above is created and the accessibility
            // bundle is loaded, because setAccessibility uses all of them.
            setAccessibility();

            panel_buttons = new JPanel();
            GridBagLayout gb1 = new GridBagLayout();
            panel_buttons.setLayout(gb1);

            panel_servers = new JPanel();
            GridBagLayout gb2 = new GridBagLayout();
            panel_servers.setLayout(gb2);

            // Now add everything to the content pane

            buildButtonsPanel(gb1, panel_buttons);
            // The button panel is nested inside the servers panel, and buildMainPanel then places
            // the servers panel on the page.
            buildServersPanel(gb2, panel_servers);
            buildMainPanel();
        }
        catch (Exception e)
        {
            String err = super.errorMsgs.getString("ERROR_SHOWING_AGENT_POL_PAGE");
            errorHandler.handle(err, e);
        }
    }

    // Private helper methods

    private void policyModified()
    {
        // Calls the property book only on the first change after a load or a successful save. For
        // example, typing "120" fires three document events but calls setModified once, and
        // saveData clears the flag again.
        if (!this.isModified)
        {
            // notify property sheet
            propertyBook.setModified(true, pageSnapin);
            this.isModified = true;
        }
    }

    /**
     * Looks up the full details of ent and clears isCorruptServer only if some value of its
     * "Object Class" attribute equals "naasServer"; if the attribute is absent the flag stays
     * true. An SPIException from getDetails leaves before the flag is touched, so readData sets
     * the flag itself.
     */
    protected void readAttrs(ObjectEntry ent) throws SPIException
    {
        // Read the server object
        NSObject object = ((AdminNamespace) ndsns).getDetails(ent);

        String attrNames[] = { "Object Class" };
        StringValue tempsv;
        Enumeration enum2;
        ObjectAttribute t = null;

        // Set the isCorruptServer flag
        isCorruptServer = true;

        // Each value component is cast to StringValue. Any other type throws ClassCastException,
        // which readData's inner catch treats as a failed server.
        t = object.getAttribute(attrNames[0]);
        if (t != null)
        {
            for (enum2 = t.getValueComponents(); enum2.hasMoreElements();)
            {
                tempsv = (StringValue) enum2.nextElement();
                if (tempsv.getValue().equals("naasServer"))
                {
                    isCorruptServer = false;
                }
            }
        }
    }

    /**
     * Loads the policy, checks the server list, copies values into the controls and only then
     * attaches listeners. A failure anywhere outside the per-server check ends at the outer catch
     * and is reported with ERROR_READING_AGENT_POL.
     */
    protected void readData()
    {
        try
        {
            // The cast requires the policy stored on this object to be an AuditClientPolicy;
            // otherwise a ClassCastException reaches the outer catch before any control is filled.
            cpol = (AuditClientPolicy) Policy.readFromNDS(thisOE);

            String tree = NDSManager.getInstance().getTreeName();
            // Collects the corrupt server names
            String serverNames = null;

            currVal_period = cpol.getPeriodOfCommit();
            currVal_fragment = cpol.getFragmentSize();
            currVal_compression = cpol.getCompressionFlag();
            currVal_cacheSize = cpol.getCacheSize();
            currVal_cacheThreshold = cpol.getCacheThreshold();

            // A null array means no servers and leaves the vector unchanged; otherwise the entries
            // are appended to whatever servers already holds.
            FQDN[] serversArr = cpol.getServers();

            if (serversArr != null)
            {
                for (int i = 0; i < serversArr.length; i++)
                {
                    servers.addElement(serversArr[i]);
                }
            }

            for (int i = 0; i < servers.size(); i++)
            {
                // Resolving the entry happens outside the inner try, so an SPIException here ends
                // readData at the outer catch before the fields are filled or the listeners
                // attached.
                ObjectEntry ent = getObjectEntry(tree, ((FQDN) servers.elementAt(i)).toString());

                // Read the server object
                try
                {
                    // Any failure while reading the server counts as a failed check and does not
                    // stop the loop.
                    readAttrs(ent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    isCorruptServer = true;
                }

                // Collect the names of servers that are not server objects;
                // they are reported once all servers have been checked.
                if (isCorruptServer)
                {
                    // Builds a comma-separated list of failing servers. With servers srvA, srvB
                    // and srvC where srvA and srvC fail, serverNames goes from "srvA" to
                    // "srvA,srvC".
                    if (serverNames == null)
                    {
                        serverNames = ((FQDN) servers.elementAt(i)).toString();
                    }
                    else
                    {
                        serverNames = new StringBuffer(String.valueOf(serverNames)).append(",").append(((FQDN) servers.elementAt(i)).toString()).toString();
                    }
                    hasCorruptServer = true;
                }
            }

            if (hasCorruptServer)
            {
                // One warning after the loop covers every failing server: the NDSException_4
                // message, then " : ", then the collected names. The servers stay in the list.
                JOptionPane.showMessageDialog(ClientPolicyPage.this, new StringBuffer(String.valueOf(super.errorMsgs.getString("audit.common.NDSException_4"))).append(" : ").append(serverNames).toString(),
                        super.guiLabels.getString("ERROR_MESSAGE_TITLE"), JOptionPane.WARNING_MESSAGE);

            }

            // Both fields of each pair start out equal, so currVal_ and newVal_ both match the
            // loaded policy.
            newVal_period = currVal_period;
            newVal_fragment = currVal_fragment;
            newVal_compression = currVal_compression;
            newVal_cacheSize = currVal_cacheSize;
            newVal_cacheThreshold = currVal_cacheThreshold;

            // reset the text fields and combo box
            tf_commitPeriod.setText(String.valueOf(currVal_period));
            tf_fragment.setText(String.valueOf(currVal_fragment));
            // True selects index 0 (the ON label) and false selects index 1 (the OFF label),
            // matching compressionChoices.
            if (currVal_compression)
            {
                combox_compression.setSelectedIndex(0);
            }
            else
            {
                combox_compression.setSelectedIndex(1);
            }

            tf_cacheSize.setText(String.valueOf(currVal_cacheSize));
            tf_cacheThreshold.setText(String.valueOf(currVal_cacheThreshold));

            // fill the list and select the first item
            list_servers.setListData(servers);
            // JList ignores an index beyond its size, so an empty server list simply shows no
            // selection.
            list_servers.setSelectedIndex(0);

            // since model is set, now add listener
            tf_commitPeriod.getDocument().addDocumentListener(documentListener);
            // These are attached after the values are set because setText and setSelectedIndex
            // above fire document and item events, which would otherwise mark the page modified as
            // soon as it loads.
            tf_fragment.getDocument().addDocumentListener(documentListener);
            combox_compression.addItemListener(itemListener);
            tf_cacheSize.getDocument().addDocumentListener(documentListener);
            tf_cacheThreshold.getDocument().addDocumentListener(documentListener);
        }
        catch (Exception e)
        {
            String err = super.errorMsgs.getString("ERROR_READING_AGENT_POL");
            errorHandler.handle(err, e);
        }
    }

    /**
     * Returns true at once when nothing was edited. Otherwise it applies the fields to the policy
     * in order (period, fragment size, compression, cache size, threshold, servers). At the first
     * error it reports through errorHandler and returns false, so saveChanges is never reached and
     * isModified stays true.
     */
    public boolean saveData()
    {

        // check if anything has been modified on the GUI
        if (!this.isModified)
            return true;

        // set the period
        try
        {
            // new Integer parses like Integer.parseInt: "30" gives 30, while "", " 30" or "3.5"
            // throw NumberFormatException and report INVALID_COMMIT_PERIOD.
            newVal_period = (new Integer(tf_commitPeriod.getText())).intValue();

            // An InvalidParameterException means the policy rejected the parsed number; it is
            // reported with the same message as a parse failure.
            cpol.setPeriodOfCommit(newVal_period);

        }
        catch (NumberFormatException nfe)
        {
            String err = super.errorMsgs.getString("INVALID_COMMIT_PERIOD");
            errorHandler.handle(err, nfe);

            return false;
        }
        catch (InvalidParameterException e)
        {
            String err = super.errorMsgs.getString("INVALID_COMMIT_PERIOD");
            errorHandler.handle(err, e);

            return false;
        }

        // Set the fragment size
        try
        {
            newVal_fragment = (new Integer(tf_fragment.getText())).intValue();

            cpol.setFragmentSize(newVal_fragment);

        }
        catch (NumberFormatException nfe)
        {
            String err = super.errorMsgs.getString("INVALID_FRAGMENT_SIZE");
            errorHandler.handle(err, nfe);

            return false;
        }
        catch (InvalidParameterException e)
        {
            String err = super.errorMsgs.getString("INVALID_FRAGMENT_SIZE");
            errorHandler.handle(err, e);

            return false;
        }

        // Set the compression flag
        if (combox_compression.getSelectedIndex() == 0)
        {
            // Index 0 is the ON choice, so any other index, including -1 for no selection, saves
            // false.
            newVal_compression = true;
        }
        else
        {
            newVal_compression = false;
        }

        cpol.setCompressionFlag(newVal_compression);

        // Set the cache size
        try
        {
            newVal_cacheSize = (new Integer(tf_cacheSize.getText())).intValue();

            cpol.setCacheSize(newVal_cacheSize);

        }
        catch (NumberFormatException nfe)
        {
            String err = super.errorMsgs.getString("INVALID_CACHE_SIZE");
            errorHandler.handle(err, nfe);

            return false;
        }
        catch (InvalidParameterException e)
        {
            String err = super.errorMsgs.getString("INVALID_CACHE_SIZE");
            errorHandler.handle(err, e);

            return false;
        }

        // set the cache threshold
        try
        {
            newVal_cacheThreshold = (new Integer(tf_cacheThreshold.getText())).intValue();

            cpol.setCacheThreshold(newVal_cacheThreshold);
        }
        catch (NumberFormatException nfe)
        {
            String err = super.errorMsgs.getString("INVALID_CACHE_THRESHOLD");
            errorHandler.handle(err, nfe);

            return false;
        }
        catch (InvalidParameterException e)
        {
            String err = super.errorMsgs.getString("INVALID_CACHE_THRESHOLD");
            errorHandler.handle(err, e);

            return false;
        }

        // Set the servers

        FQDN[] data = null;

        // With an empty list, data stays null, so setServers receives null rather than an empty
        // array.
        if (servers.size() > 0)
        {
            data = new FQDN[servers.size()];

            for (int i = 0; i < servers.size(); i++)
            {
                data[i] = (FQDN) servers.elementAt(i);
            }
        }
        try
        {
            cpol.setServers(data);
        }
        catch (InvalidParameterException e)
        {
            String err = super.errorMsgs.getString("INVALID_SERVER_LIST");
            errorHandler.handle(err, e);

            return false;
        }

        // save the changes
        try
        {
            // Only here is the policy written back. The two service-specific failures get their
            // own messages, and any other exception is reported with ERROR_SAVING_AGENT_POLICY.
            cpol.saveChanges();
        }
        catch (NoEventServiceException e)
        {
            String err = super.errorMsgs.getString("NO_EVENT_SERVICE");
            errorHandler.handle(err, e);

            return false;
        }
        catch (EventServiceException e)
        {
            String err = super.errorMsgs.getString("EVENT_SERVICE_ERROR");
            errorHandler.handle(err, e);

            return false;
        }
        catch (Exception e)
        {
            String err = super.errorMsgs.getString("ERROR_SAVING_AGENT_POLICY");
            errorHandler.handle(err, e);

            return false;
        }

        // everything went fine, so update the current values
        currVal_period = newVal_period;
        currVal_fragment = newVal_fragment;
        currVal_compression = newVal_compression;
        currVal_cacheSize = newVal_cacheSize;
        currVal_cacheThreshold = newVal_cacheThreshold;

        // now set the modified to false, since modifications that were done
        // earlier have been saved
        this.isModified = false;

        return true;
    }

    // Private methods

    private void setAccessibility()
    {
        // Ties each label to its control with setLabelFor, so pressing a label's mnemonic moves
        // focus to that control. Each mnemonic is the first character of its bundle string. A
        // missing key throws, is reported with ERROR_SETTING_ACCESSIBILITY, and leaves the
        // remaining mnemonics unset.
        try
        {
            new AccessFunctions();

            label_commitPeriod.setLabelFor(tf_commitPeriod);
            label_fragment.setLabelFor(tf_fragment);
            label_compression.setLabelFor(combox_compression);
            label_cacheSize.setLabelFor(tf_cacheSize);
            label_cacheThreshold.setLabelFor(tf_cacheThreshold);
            label_servers.setLabelFor(list_servers);

            label_commitPeriod.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_PERIOD")).charAt(0));
            label_fragment.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_FRAGMENT")).charAt(0));
            label_compression.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_COMPRESSION")).charAt(0));
            label_cacheSize.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_CACHESIZE")).charAt(0));
            label_cacheThreshold.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_THRESHOLD")).charAt(0));
            label_servers.setDisplayedMnemonic((accessibilityResources.getString("MNEMONIC_LABEL_SERVERS")).charAt(0));

            button_addServers.setMnemonic((accessibilityResources.getString("MNEMONIC_BUTTON_ADD_OBJECT")).charAt(0));
            button_deleteServers.setMnemonic((accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_OBJECT")).charAt(0));

        }
        catch (Exception e)
        {
            String err = super.errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(err, e);
        }
    }

    // Inner listener class
    class MyActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // Both buttons share this listener, so the event source is compared by identity to
            // choose between adding and deleting servers.
            Object source = e.getSource();
            if (source == button_addServers)
            {
                addServers();
            }
            else if (source == button_deleteServers)
            {
                deleteServers();
            }
        }
    }

    class MyItemListener implements ItemListener
    {

        /**
         * A combo selection change fires a deselect event and a select event; both reach
         * policyModified, which notifies the property book only once.
         */
        public void itemStateChanged(ItemEvent e)
        {
            // notify property sheet
            policyModified();
        }

    } // class MyItemListener

    class MyDocumentListener implements DocumentListener
    {

        /**
         * All three document callbacks route to policyModified, so any insert, removal or
         * attribute change in a text field flags the page.
         */
        public void changedUpdate(DocumentEvent e)
        {
            // notify property sheet
            policyModified();
        }

        public void insertUpdate(DocumentEvent e)
        {
            // notify property sheet
            policyModified();
        }

        public void removeUpdate(DocumentEvent e)
        {
            // notify property sheet
            policyModified();
        }

    } // class MyDocumentListener

}
