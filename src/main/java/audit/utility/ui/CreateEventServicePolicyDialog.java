/*
 * Builds a dialog that collects a policy name, an event channel name and a list of server names,
 * then creates one event service policy object under the parent container. The server names live
 * in a Vector that mirrors the on-screen list. The Add button opens a string-input frame that
 * calls back into addValues, and the Delete button removes the selected entries through the
 * helper. savePolicy copies the Vector into an array, null when it is empty, and passes it with
 * the channel text to EventServicePolicy. That object is then created in the directory.
 */
package audit.utility.ui;

import audit.common.EventServicePolicy;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
    Custom dialog for creating single NAAS Event Service Policy objects.
*/
class CreateEventServicePolicyDialog extends CreatePolicyFrame 
    implements StringInputFrameCaller {

    /** The context-sensitive help ID string for this dialog*/
    final static String HELP_ID = "event_ser_pol_n";
    
    /**
     * Backing store for the server list. savePolicy reads this Vector, not the JList, so every
     * change must update both; the helper calls receive both for that reason.
     */
    private Vector servers = null;

    private JPanel panel_main = null;
    
    private JPanel panel_content = null;
    
    private JPanel panel_name = null;
    
    private JPanel panel_params = null;
    
    private JLabel label_channel = null;
    
    private JTextField tf_channel = null;
    
    private JLabel label_servers = null;
    
    private JScrollPane scrPane_servers = null;
    
    private JList list_servers = null;
    
    private JButton button_addServers = null;
    
    private JButton button_deleteServers = null;
    
    /**
     * One listener serves both server buttons and tells them apart by event source.
     */
    private ServerButtonListener serverButtonListener = new ServerButtonListener();
    
    /**
     * This is the instance setAccessibility registers on the dialog.
     */
    private MyKeyListener keyListener = new MyKeyListener();

        
    
    /**
     *  Creates and returns a new instance of this dialog.
     *  @param shell
     *              The ConsoleOne shell.
     *  @param frame
     *              The parent frame (used for the browser dialog).
     *  @param parent
     *              The ObjectEntry of the container for new objects. 
     */
    
    CreateEventServicePolicyDialog(Shell shell, JFrame frame, ObjectEntry parent) {
        
        super(shell, frame, parent, HELP_ID);
        // Created before the try, so the Vector exists even if building the UI fails; it starts
        // with room for 5 names and grows in steps of 5.
        servers = new Vector(5, 5);
        try {
        
            this.setTitle(guiLabels.getString("NEW_LABEL") + " " + "naasEventServicePolicy");
            // The window keeps this fixed 500x250 size; no pack() call follows to resize it.
            this.setSize(new Dimension(500, 250));

            Container c = getContentPane();
            // The content pane stacks its children vertically; panel_main, added near the end, is
            // its only child.
            c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
            panel_main = new JPanel();
            panel_main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            panel_main.setLayout(new BorderLayout());
            
            panel_content = new JPanel();
            panel_content.setLayout(new BorderLayout());
            // Name panel
            panel_name = new JPanel();
            panel_name.setLayout(new BorderLayout());
            // The 5-pixel bottom gap separates the name row from the parameter area.
            panel_name.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
            label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
            tf_name = new JTextField();
            tf_name.setEditable(true);
            
            panel_name.add(label_name, BorderLayout.WEST);
            // In the CENTER slot the name field stretches to fill the width left after the label.
            panel_name.add(tf_name, BorderLayout.CENTER);
            panel_content.add(panel_name, BorderLayout.NORTH);
            
            // Parameter panels
            panel_params = new JPanel();
            label_channel = new JLabel(guiLabels.getString("EVENT_CHANNEL_NAME_LABEL"));
            tf_channel = new JTextField(24);
            tf_channel.setEditable(true);
            label_servers = new JLabel(guiLabels.getString("EVENT_SERVERS_LABEL"));
            // The list starts empty; entries are supplied later through addValues.
            list_servers = new JList();
            list_servers.setSelectedIndex(0);
        
            scrPane_servers = new JScrollPane(list_servers);
            button_addServers = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
            button_addServers.addActionListener(serverButtonListener);
            button_addServers.setMaximumSize(new Dimension(75, 25));
            button_deleteServers = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
            button_deleteServers.addActionListener(serverButtonListener);
            button_deleteServers.setMaximumSize(new Dimension(75, 25));
            
            panel_params.setLayout(new BorderLayout());
            
            JPanel panel_channel = new JPanel();
            panel_channel.setLayout(new BorderLayout());
            panel_channel.add(label_channel, BorderLayout.WEST);
            panel_channel.add(tf_channel, BorderLayout.CENTER);
            
            JPanel panel_servers = new JPanel();
            panel_servers.setLayout(new BorderLayout());
            panel_servers.add(label_servers, BorderLayout.NORTH);
            panel_servers.add(scrPane_servers, BorderLayout.CENTER);
            
            JPanel panel_serversButtons = new JPanel();
            panel_serversButtons.setLayout(new BorderLayout());
            panel_serversButtons.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));

            JPanel panel = new JPanel();
            // Zero rows means as many rows as needed in one column, so both buttons get equal size
            // with 5-pixel gaps.
            panel.setLayout(new GridLayout(0, 1, 5, 5));
            panel.add(button_addServers);
            panel.add(button_deleteServers);
            panel_serversButtons.add(panel, BorderLayout.NORTH);
            // The empty filler takes the remaining height in CENTER, keeping the buttons pinned at
            // the top at their preferred height.
            panel_serversButtons.add(new JPanel(), BorderLayout.CENTER);
            
            // The button column sits to the right of the scrolling server list.
            panel_servers.add(panel_serversButtons, BorderLayout.EAST);
            
        
            panel_params.add(panel_channel, BorderLayout.NORTH);
            panel_params.add(panel_servers, BorderLayout.CENTER);
            panel_content.add(panel_params, BorderLayout.CENTER);
            
            // Back to whole UI
            setUpButtonsPanel();
            setUpBottomPanel("naasEventServicePolicy");
            // The bottom panel sits under the parameters, and the OK/Cancel button panel goes to
            // the east of all content.
            panel_content.add(panel_bottom, BorderLayout.SOUTH);
            panel_main.add(panel_content, BorderLayout.CENTER);
            panel_main.add(panel_buttons, BorderLayout.EAST);
            
            // Relies on button_OK, which setUpButtonsPanel has already created.
            setAccessibility();
            fixFocus();
            // Adding panel_main last means the dialog appears only once everything is assembled.
            getContentPane().add(panel_main);
            this.setVisible(false);
                        
        // The _one_ catchall error handler
        } catch (Exception eAll) {
            String msg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
            // The error is reported and the constructor returns normally, leaving the dialog
            // partly built.
            errorHandler.handle(msg, eAll);
        }
    }
    
    
    /**
     * Allows the user to input names of servers to add.
     */
    protected void addServers() {
        // Returns at once; the list changes later, when the input frame calls addValues.
        new StringInputFrame(this, parentFrame).launch();
    }
    
    
        /**
     *  This implementation of `addValues' is called when the user
     *  presses `OK' in the string input frame, launched from
     *  the `addServers' method above. The input strings are added
     *  to the list box.
     *  @param values
     *          The new strings.
     */
    public void addValues(String[] values) {
        // Passes both the JList and the Vector so the two stay in step.
        helper.addDataToList(values, list_servers, servers);
    }
    

    /**
         * Prepares this dialog for creation of another object to the same specifications.
         */
    protected void createAnother() {
        tf_name.setText("");
        tf_channel.setText("");
        // The same now-empty Vector is then pushed to the list, clearing both views; the name and
        // channel are also reset.
        servers.removeAllElements();
        list_servers.setListData(servers);
    }


    /**
         * Removes the indicated servers.
         */
    protected void deleteServers() {
        // Uses the list's current selection to remove entries from both the list and the Vector.
        helper.deleteSelectedItemsFromList(list_servers, servers);
    }
        
    
        /**
         * Adds a FocusListener to key components.
         */
    protected void fixFocus() {
        super.fixFocus();
        // Keeps the superclass listeners and adds the same focusListener to the channel field and
        // the server list.
        tf_channel.addFocusListener(focusListener);
        list_servers.addFocusListener(focusListener);
    }


    /**
     * Saves the NAAS Event Service Policy object to the directory.
     * @return true if saved; false if any error (reported to user) occurred.
     */
    protected boolean savePolicy() {
        
        // Check name
        if (!setPolicyFQDN())
            return false;
        
            // Stays null, not an empty array, when no servers were added, and is passed to
            // EventServicePolicy as is.
            String[] serverNames = null;
            if (servers.size() > 0) {
                serverNames = new String[servers.size()];
                // Copies in list order, so two added servers become a two-element array in the
                // same order; every element must be a String or the cast fails.
                for (int i = 0; i < servers.size(); i++)
                    serverNames[i] = (String) servers.elementAt(i);
            }

        // Get other attribute values
            String channelName = tf_channel.getText();
        
            try {
                EventServicePolicy eventServicePolicy 
                    = new EventServicePolicy(polFQDN, serverNames, channelName);
                // The object is created under the container entry this dialog was opened for.
                eventServicePolicy.createInNDS(parentOE);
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

        try {
                        
            // Unlike the event-policy dialog, the key listener is added inside the try, so it is
            // added before any mnemonic lookup can fail.
            addKeyListener(keyListener);
            this.getRootPane().setDefaultButton(button_OK);
            label_channel.setLabelFor(tf_channel);
            label_servers.setLabelFor(list_servers);
            // Each mnemonic is the first character of its resource string; if any lookup throws,
            // the rest are skipped and the error is reported.
            label_channel.setDisplayedMnemonic(accessibilityResources
                .getString("MNEMONIC_LABEL_CHANNEL").charAt(0));
            label_servers.setDisplayedMnemonic(accessibilityResources
                .getString("MNEMONIC_LABEL_SERVERS").charAt(0));
            button_addServers.setMnemonic(accessibilityResources
                .getString("MNEMONIC_BUTTON_ADD_OBJECT").charAt(0));
            button_deleteServers.setMnemonic(accessibilityResources
                .getString("MNEMONIC_BUTTON_DELETE_OBJECT").charAt(0));
                
        } catch (Exception eAll) {
            String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
            errorHandler.handle(msg, eAll);
        }
    }
        
    
    /**
     * Listener for all buttons having to do with the server list list box
     */
    protected class ServerButtonListener implements ActionListener {
    
        public void actionPerformed(ActionEvent e) {
            
            Object source = e.getSource();
            // Compares by identity with the two fields; events from any other source are ignored.
            if (source == button_addServers)
                addServers();
            else if (source == button_deleteServers) {
                deleteServers();
                
            } 
        }
            
    }

}
