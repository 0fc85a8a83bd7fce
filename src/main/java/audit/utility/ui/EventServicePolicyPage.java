/*
 * Shows and edits an event service policy read from the directory object: a channel name in a text
 * field, and a list of server names kept in a Vector that a JList displays. layoutControls builds
 * the controls and readData fills them, so readData needs layoutControls to have run first. Add
 * and delete buttons go through MyActionListener to Helper, which updates the Vector and the list
 * together. Each real change goes through objectModified to mark the property book. saveData
 * pushes both values into the policy object, saves it and clears the modified flag.
 */
package audit.utility.ui;

import audit.common.EventServiceException;
import audit.common.EventServicePolicy;
import audit.common.InvalidParameterException;
import audit.common.NoEventServiceException;
import audit.common.Policy;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EventServicePolicyPage extends AuditPolicyPage
implements StringInputFrameCaller {
	
	/**
	 * Loaded by readData; saveData writes both edited values into this same object before saving
	 * it.
	 */
	private EventServicePolicy espol = null;
	/**
	 * Backing store for list_servers: Helper adds and removes items here and then rebinds the
	 * list, and saveData copies it out as the server array.
	 */
	private Vector servers = new Vector(5,5);
	/**
	 * Channel name as last read or successfully saved, while newVal_channel holds the text taken
	 * from the field for saving.
	 */
	private String currVal_channel = null;
	private String newVal_channel = null;
	private JLabel label_channel = null;
	private JTextField tf_channel = null;
	private JLabel label_servers = null;
	private JScrollPane scrPane_servers = null;
	private JList list_servers = null;

	private JButton button_addServers = null;
	private JButton button_deleteServers = null;
	private MyActionListener actionListener = new MyActionListener();
	private MyDocumentListener documentListener = new MyDocumentListener();
	private PropertyResourceBundle accessibilityResources = null;
	/**
	 * True from the first edit until a successful save; it gates both the single notification in
	 * objectModified and the early return in saveData.
	 */
	private boolean isModified = false;
	
	public EventServicePolicyPage(InitSnapinInfo info, AdminPageSnapin snapin,
		NSObject obj) {
		super(info, snapin, obj);
	}

	/**
	 * This page is handed to the frame as its StringInputFrameCaller, and the frame is owned by
	 * parentFrame.
	 */
	protected void addServers() {
		// Display the string input frame for addition of servers		
		StringInputFrame dlg_addServers = new StringInputFrame(this, parentFrame);
		dlg_addServers.launch();		
	}

	/**
	 * Merges the given strings into servers through Helper, which skips any whose text is already
	 * present; the page is marked modified only if at least one was added.
	 */
	public void addValues(String[] candidates) {
		if (super.helper.addDataToList(candidates, list_servers, servers)) {
			objectModified();
		}
	}

	/**
	 * Helper asks for confirmation first; a cancelled confirmation or an empty selection returns
	 * false and leaves the page unmodified.
	 */
	protected void deleteServers() {
		if (super.helper.deleteSelectedItemsFromList(list_servers, servers)) {
			objectModified();
		}
	}

	/**
	 * Directory attribute names this page reads and writes: the channel name and the server list.
	 */
	public String[] getHandledAttributeNames() {
		String[] names = new String[2];
		names[0] = "naasEventChannelName";
		names[1] = "naasEventServersList";
		return names;
	}

	/**
	 * Both buttons share this one listener, so it routes clicks by comparing the event source.
	 */
	protected class MyActionListener implements ActionListener {
			
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == button_addServers) {
				addServers();
			} else if (source == button_deleteServers) {
				deleteServers();
			} 
		}
	}
	
	/**
	 * Any insert, remove or attribute change in the channel field's document counts as an edit.
	 */
	class MyDocumentListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {
			objectModified();
		}
		public void insertUpdate(DocumentEvent e) {
			objectModified();
		}
		public void removeUpdate(DocumentEvent e) {
			objectModified();
		}
	}
	/**
	 * Builds the grid: channel label, spacer and text field on the first row, then a spacer row,
	 * then the servers label, the list in a scroll pane and a column of buttons. Failures here,
	 * including missing bundle keys, are reported through errorHandler rather than thrown, which
	 * can leave the page partly built.
	 */
	protected void layoutControls() {
		try {
			accessibilityResources = (PropertyResourceBundle)
				ResourceBundle.getBundle("audit.resources.AcceessibilityLabels",
				Locale.getDefault());
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTHWEST;
			// Components keep their preferred size and sit at the top left of their cells.
			gbc.fill = gbc.NONE;
		
			setLayout(gbl);	
			String label = guiLabels.getString("EVENT_CHANNEL_NAME_LABEL");
			label_channel = new JLabel(label);
			tf_channel = new JTextField("", 20);
			tf_channel.setEditable(true);
			
			label = guiLabels.getString("EVENT_SERVERS_LABEL"); 
			label_servers = new JLabel(label);
			list_servers = new JList();
			scrPane_servers = new JScrollPane(list_servers);
			scrPane_servers.setPreferredSize(new Dimension(150,75));
			
			String addLabel = guiLabels.getString("ADD_BUTTON_LABEL");
			button_addServers = new JButton(addLabel);
			button_addServers.addActionListener(actionListener);
			String deleteLabel = guiLabels.getString("DELETE_BUTTON_LABEL");
			button_deleteServers = new JButton(deleteLabel);
			button_deleteServers.addActionListener(actionListener);
	
			add(label_channel, gbc);
			add(Box.createRigidArea(new Dimension(5,0)), gbc);
			// REMAINDER ends the row after the text field, so the next rigid area gets a row of
			// its own as vertical space.
			gbc.gridwidth = gbc.REMAINDER;
			add(tf_channel, gbc);
			add(Box.createRigidArea(new Dimension(0,5)), gbc);
			gbc.gridwidth = 1;
			add(label_servers, gbc);
			add(Box.createRigidArea(new Dimension(5,0)), gbc);
			// gridheight 3 lets the scroll pane span three rows beside the buttons; it is not
			// reset, so the components added after it get it too.
			gbc.gridheight = 3;
			add(scrPane_servers, gbc);
			add(Box.createRigidArea(new Dimension(5,0)), gbc);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			
			// The nested grid stacks the two buttons in one column; HORIZONTAL fill with weightx 1
			// stretches both to the column width so they match.
			GridBagLayout subGbl = new GridBagLayout();
			GridBagConstraints subGbc = new GridBagConstraints();
			subGbc.anchor = GridBagConstraints.NORTHWEST;
			subGbc.fill = subGbc.HORIZONTAL;
			subGbc.gridwidth = subGbc.REMAINDER;
			subGbc.weightx = 1.0;
			JPanel panel = new JPanel(subGbl);
			panel.add(button_addServers, subGbc);
			panel.add(Box.createRigidArea(new Dimension(0,5)), subGbc);
			panel.add(button_deleteServers, subGbc);
			// The last spacer takes all spare vertical space, keeping the buttons at the top of
			// the panel.
			subGbc.weighty = 1.0;
			panel.add(Box.createRigidArea(new Dimension(0,1)), subGbc);
			add(panel, gbc);
			// These weights apply only to the final spacer, which soaks up the page's extra width
			// and height so the controls stay packed at the top left.
			gbc.weighty = 1.0;
			gbc.weightx = 1.0;

			// Runs once all controls exist, since it ties labels to them and sets mnemonics.
			setAccessibility();			
			add(Box.createRigidArea(new Dimension(0,5)), gbc);			
		} catch (Exception exception) {
			String errorMsg = super.errorMsgs.getString("ERROR_SHOWING_EVENT_SERVICE_POL_PAGE");
			errorHandler.handle(errorMsg, exception);		
		}
	}

	/**
	 * Only the first change after a load or save notifies the property book; later edits find the
	 * flag already set.
	 */
	private void objectModified() {
		if (!isModified) {
    		propertyBook.setModified(true, pageSnapin);
   			isModified = true;
		}
	}

	/**
	 * Loads the policy and fills the list and text field. The document listener is added after
	 * setText so that loading the stored name is not taken as an edit. Any exception is reported
	 * through errorHandler.
	 */
	protected void readData() {
		try {
			espol = (EventServicePolicy) Policy.readFromNDS(super.thisOE);
			String[] serverList = espol.getEventServersList();
			// A null server list leaves servers empty.
			if (serverList != null) {
				for (int i = 0; i < serverList.length; ++i) {
					servers.addElement(serverList[i]);
				}
			}
			currVal_channel = espol.getEventChannelName();
			newVal_channel = currVal_channel;
			list_servers.setListData(servers);
			list_servers.setSelectedIndex(0);
			tf_channel.setText(currVal_channel);
			tf_channel.getDocument().addDocumentListener(documentListener);
		} catch (Exception exception) {
			String errorString = super.errorMsgs.getString("ERROR_READING_EVENT_SERVICE_POL");
			errorHandler.handle(errorString, exception);
		}
	}
	
	/**
	 * If nothing was edited since the last successful save, nothing is written and true is returned.
	 */
	public boolean saveData() {
		if (!isModified) { return true; }
	   // An empty Vector leaves strArray null, so the policy receives null rather than a
	   // zero-length array.
	   String[] strArray = null;
	   if (servers.size() > 0) {
	    	strArray = new String[servers.size()];
			for (int i = 0; i < servers.size(); ++i) {
				strArray[i] = (String)servers.elementAt(i);
			}
		}
		// Either setter or the save can fail. Each failure reports a message and returns false
		// with isModified still true, so a later save tries again. Values already set on espol
		// before the failure stay set on that object.
		try {
			espol.setEventServersList(strArray);
		} catch(InvalidParameterException ipe) {
        	String errorMsg = super.errorMsgs.getString("ERROR_INVALID_SERVER_LIST");
        	errorHandler.handle(errorMsg, ipe);
    		return false;  
    	}
		newVal_channel = tf_channel.getText();
		try {
			espol.setEventChannelName(newVal_channel);
		} catch(InvalidParameterException ipe) {
        	String errorMsg = super.errorMsgs.getString("ERROR_INVALID_SERVER_LIST");
        	errorHandler.handle(errorMsg, ipe);
    		return false;  
    	}
		try {
			espol.saveChanges();
		} catch (NoEventServiceException nes) {
			String errMsg = super.errorMsgs.getString("NO_EVENT_SERVICE");
			errorHandler.handle(errMsg, nes);
			return false;
		} catch (EventServiceException ese) {
			String errMsg = super.errorMsgs.getString("EVENT_SERVICE_ERROR");
			errorHandler.handle(errMsg, ese);
			return false;
		} catch (Exception ex) {
   		String errorString = super.errorMsgs.getString("ERROR_SAVING_EVENT_SERVICE_POLICY");
   		errorHandler.handle(errorString, ex);
			return false;
		}
		// Reached only after saveChanges succeeds: the saved name becomes the current one, and the
		// next edit will notify the property book again.
		currVal_channel = newVal_channel;		
		isModified = false;
		return true;
	}

	/**
	 * Ties each label to its control for assistive tools and uses the first character of each
	 * bundle entry as the mnemonic; an empty entry makes charAt throw, which is reported like any
	 * other failure here.
	 */
	private void setAccessibility() {
		try {
			label_channel.setLabelFor(tf_channel);
			label_servers.setLabelFor(list_servers);
			label_channel.setDisplayedMnemonic((accessibilityResources.
				getString("MNEMONIC_LABEL_CHANNEL")).charAt(0));
			label_servers.setDisplayedMnemonic((accessibilityResources.
				getString("MNEMONIC_LABEL_SERVERS")).charAt(0));
			button_addServers.setMnemonic((accessibilityResources.
				getString("MNEMONIC_BUTTON_ADD_OBJECT")).charAt(0));
			button_deleteServers.setMnemonic((accessibilityResources.
				getString("MNEMONIC_BUTTON_DELETE_OBJECT")).charAt(0));
		} catch (Exception e) {
			String errorMsg = super.errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(errorMsg, e);
		}
	}	
}
