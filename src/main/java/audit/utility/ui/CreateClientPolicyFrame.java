/*
 * Builds and runs a dialog that collects the settings for a new agent policy and creates that
 * policy under the parent object. The settings are a name, commit period, fragment size,
 * compression yes/no, cache size and threshold, and a list of server objects. The constructor
 * creates each leaf component before the build method that places it, then nests the panels from
 * the inside out. The add and delete buttons route through one listener to addServers and
 * deleteServers, which pass both the JList and the servers Vector to the helper. savePolicy parses
 * the fields in a fixed order, stops at the first bad value, and otherwise builds an
 * AuditClientPolicy and calls createInNDS on it.
 */
package audit.utility.ui;

import audit.common.AuditClientPolicy;
import audit.common.FQDN;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A dialog for creating a policy for the audit agent.
 */ 
 
@SuppressWarnings({"unchecked", "UnusedAssignment"})
class CreateClientPolicyFrame extends CreatePolicyFrame {
	
	// Display strings for the compression combo box, in a fixed order: index 0 is the localized
	// "yes" and index 1 is "no". savePolicy relies on this order, because it treats index 0 as
	// compressed.
	private String[] compressionChoices = null;
	
	// Holds the chosen servers; savePolicy casts each element to FQDN. It is the data behind
	// list_servers, and createAnother, addServers and deleteServers all act on the two together.
	private Vector servers = null;
	
	// Passed to the superclass constructor as this dialog's help id.
	static final String HELP_ID = "agent_pol_n";
	
	private JPanel panel_main = null;
	private JPanel panel_content = null;
	private JPanel panel_name = null;
	private JPanel panel_params = null;
	private JPanel panel_commit = null;
	private JLabel label_period = null;
	private JLabel label_fragment = null;
	private JLabel label_compression = null;
	private JTextField tf_period = null;
	private JTextField tf_fragment = null;
	private JComboBox combox_compression = null;
	private JPanel panel_cache = null;
	private JLabel label_cacheSize = null;
	private JLabel label_servers = null;
	private JLabel label_cacheThreshold = null;
	private JTextField tf_cacheSize = null;
	private JTextField tf_cacheThreshold = null;
	private JPanel panel_servers = null;
	private JPanel panel_servers_main = null;
	private JScrollPane scrPane_servers = null;
	private JList list_servers = null;
	private JPanel panel_servers_buttons = null;
	private JButton button_add = null;
	private JButton button_delete = null;
	
	// One instance is shared by the add and delete buttons and tells them apart by event source.
	// It is a field initializer, so it exists before the constructor body registers it.
	private MyActionListener1 actionListener1 = new MyActionListener1();

	/**
	 * Constructor for the creator for an agent policy.
	 *
	 * @param shell The Shell that the snapin is running in
	 * @param parent The parent frame for the dialog
	 * @param parentOE The parent ObjectEntry which is used to obtain the parent FQDN
	 */
	
	CreateClientPolicyFrame(Shell shell, JFrame parent, ObjectEntry parentOE){
		// The superclass must be constructed first, because guiLabels, errorMsgs, errorHandler,
		// tf_name, label_name and the other members used below are not declared in this class.
		super(shell,parent,parentOE, CreateClientPolicyFrame.HELP_ID);
		// Initial capacity 5, growing by 5 elements each time it fills.
		servers = new Vector(5,5);
		// If any step below throws, the message is reported through errorHandler and the dialog is
		// left partly built.
		try {
			compressionChoices = new String[2];
			compressionChoices[0] = guiLabels.getString("YES_OPTION_LABEL");
			compressionChoices[1] = guiLabels.getString("NO_OPTION_LABEL");
			// The title is the localized NEW_LABEL, a space and the object class name; with a
			// label of "New" it reads "New naasAgentPolicy".
			setTitle(	new StringBuffer(
						String.valueOf(guiLabels.getString("NEW_LABEL")))
						.append(" ")
						.append("naasAgentPolicy")
						.toString());
			getContentPane().setLayout(new GridBagLayout());
			
			// main panel
			panel_main = new JPanel();
			panel_main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			GridBagLayout gridbagLayout1 = new GridBagLayout();
			panel_main.setLayout(gridbagLayout1);
			
			// top level panel
			panel_content = new JPanel();
			GridBagLayout gridbagLayout2 = new GridBagLayout();
			panel_content.setLayout(gridbagLayout2);		
			// name label -- it is cached in the superclass for later use, so its constructed here
			label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
			// name text field -- it is cached in the superclss for later use so it's constructed here
			tf_name = new JTextField(20);
			tf_name.setEditable(true);
			tf_name.setRequestFocusEnabled(true);
			tf_name.requestDefaultFocus();
			// label_name and tf_name must exist before this call, because buildContentPanel places
			// them in the content panel.
			buildContentPanel(gridbagLayout2,panel_content);									
	
			// parameters panel
	
			panel_params = new JPanel();
			GridBagLayout gridbagLayout2a = new GridBagLayout();
			panel_params.setLayout(gridbagLayout2a);
			panel_params.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),guiLabels.getString("ATTRIBUTES_LABEL")));
	
			//commit panel
			panel_commit = new JPanel();
			panel_commit.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,5,0,5),BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),guiLabels.getString("COMMIT_LABEL"))));
			GridBagLayout gridbagLayout3 = new GridBagLayout();
			panel_commit.setLayout(gridbagLayout3);
			
			// period label
			label_period = new JLabel(guiLabels.getString("PERIOD_LABEL"));
			// fragment label
			label_fragment = new JLabel(guiLabels.getString("FRAGMENT_SIZE_LABEL"));
			// compression label
			label_compression = new JLabel(guiLabels.getString("COMPRESSION_LABEL"));
			// text fields and combox go here
			tf_period = new JTextField(15);
			tf_period.setEditable(true);
			tf_fragment = new JTextField(15);
			tf_fragment.setEditable(true);
			// The combo box shows the two compressionChoices and starts at index 0, so an
			// untouched dialog saves the policy with compression on. It cannot be edited, so only
			// those two indexes are possible.
			combox_compression = new JComboBox(compressionChoices);
			combox_compression.setSelectedIndex(0);
			combox_compression.setEnabled(true);
			combox_compression.setEditable(false);
			combox_compression.setBackground(Color.white);
			combox_compression.setOpaque(true);
			// A heavyweight popup is used instead of Swing's lightweight one.
			combox_compression.setLightWeightPopupEnabled(false);
			// Runs after the three labels, the two text fields and the combo box exist, because it
			// adds them to the commit panel.
			buildCommitPanel(gridbagLayout3,panel_commit);
	
			// cache panel
	
			panel_cache = new JPanel();
			panel_cache.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,5,0,5),BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),guiLabels.getString("CACHE_LABEL"))));
			GridBagLayout gridbagLayout4 = new GridBagLayout();
			panel_cache.setLayout(gridbagLayout4);
			label_cacheSize =new JLabel(guiLabels.getString("SIZE_LABEL"));
			label_cacheThreshold =new JLabel(guiLabels.getString("THRESHOLD_LABEL"));
			//text fields go here
			tf_cacheSize = new JTextField(15);
			tf_cacheSize.setEditable(true);
			tf_cacheThreshold = new JTextField(15);
			tf_cacheThreshold.setEditable(true);
			
			// Runs after the cache labels and fields exist, because it adds them to the cache
			// panel.
			buildCachePanel(gridbagLayout4,panel_cache);
			
			//servers panel
			
			panel_servers = new JPanel();
			panel_servers.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0,5,0,5),BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),guiLabels.getString("SERVERS_LABEL"))));
			GridBagLayout gridbagLayout5 = new GridBagLayout();
			panel_servers.setLayout(gridbagLayout5);
			label_servers = new JLabel(guiLabels.getString("SERVERS_LABEL"));
			//servers list goes here
			list_servers = new JList();
			scrPane_servers = new JScrollPane(list_servers);
			scrPane_servers.setBorder(BorderFactory.createEmptyBorder(0,5,5,0));
			// Sets a fixed preferred size for the server list area, which pack later honours.
			scrPane_servers.setPreferredSize(new Dimension(250,70));
			panel_servers_buttons = new JPanel();
			panel_servers_buttons.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
			GridBagLayout gridbagLayout_servers_buttons = new GridBagLayout();
			panel_servers_buttons.setLayout(gridbagLayout_servers_buttons);
			button_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_add.addActionListener(actionListener1);
			button_add.setMaximumSize(new Dimension(75,25));
			button_delete = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_delete.addActionListener(actionListener1);
			button_delete.setMaximumSize(new Dimension(75,25));
			// The buttons panel must be filled before buildServersPanel places it beside the
			// scroll pane.
			buildServerButtonsPanel(gridbagLayout_servers_buttons,panel_servers_buttons);
			buildServersPanel(gridbagLayout5,panel_servers);
	
	
			// build parameters panel
	
			buildParamsPanel(gridbagLayout2a,panel_params);
	
			// buildMainPanel reads panel_bottom and panel_buttons, so this call and
			// setUpButtonsPanel must come before it.
			setUpBottomPanel("naasAgentPolicy");
			
			// buttons go here
			setUpButtonsPanel();
			
			buildMainPanel(gridbagLayout1,panel_main);
			getContentPane().add(panel_main);
			
			// Runs after every field exists, because the override attaches the shared focus
			// listener to them.
			fixFocus();
			
			// keyboard stuff
			getRootPane().setDefaultButton(button_OK);
			
			// pack sizes the dialog to its preferred layout before resizing is turned off. The
			// dialog stays hidden; the caller shows it later.
			pack();
			setResizable(false);
			setVisible(false);
			addKeyListener(keyListener);
			// Comes last, because it needs every label, field and button, including button_help.
			setAccessibility();
		} catch(Exception e){
			String exceptionMsg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
			errorHandler.handle(exceptionMsg,e);
		}						
	}
	
	
	/**
	* list the class names for servers
	* then pass those class names to the browser
	* and then pass the fqdns that it returns to the helper method
	**/ 
	protected void addServers(){
		// The browser is limited to the naasServer object class. A null or empty result leaves
		// both the list and the vector unchanged.
		String[] serverClasses = { "naasServer" };
		FQDN[] fqdmList = null;
		fqdmList = browser.launch(true,serverClasses,false);
		if (fqdmList != null && fqdmList.length > 0){
			helper.addDataToList(fqdmList,list_servers,servers);
		}
	}
	
		 	
	/**
	 * This method determines the position of the components in the 
	 * cache panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The cache panel
	 */	
	
	private void buildCachePanel(GridBagLayout gridbagLayout, Container container){
		
		// Lays out a two-row grid with labels in column 0 and fields in column 1. The one
		// constraints object is reused, so the 5-pixel insets set for the first cell carry over to
		// every later cell.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		
		// cache size label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_cacheSize,gridbagConstraints);
		container.add(label_cacheSize);
		// cache size field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_cacheSize,gridbagConstraints);
		container.add(tf_cacheSize);
		// cache threshold label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(label_cacheThreshold,gridbagConstraints);
		container.add(label_cacheThreshold);
		// cache threshold field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_cacheThreshold,gridbagConstraints);
		container.add(tf_cacheThreshold);
	}/*end buildCachePanel()*/
	
	
	
	/**
	 * This method determines the position of the components in the 
	 * commit parameters panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The commit parameters panel
	 */	
	
	private void buildCommitPanel(GridBagLayout gridbagLayout, Container container){
		
		// Lays out three label/field rows (period, fragment size, compression) in a two-column
		// grid, reusing one constraints object for every cell.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		
		// period label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_period,gridbagConstraints);
		container.add(label_period);
		// period field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_period,gridbagConstraints);
		container.add(tf_period);
		// fragment label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_fragment,gridbagConstraints);
		container.add(label_fragment);
		// fragment field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_fragment,gridbagConstraints);
		container.add(tf_fragment);
		//compression label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_compression,gridbagConstraints);
		container.add(label_compression);
		//compression field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(combox_compression,gridbagConstraints);
		container.add(combox_compression);
	}/*end buildCommitPanel()*/
	
	
	/**
	 * This method determines the position of the components in the 
	 * content panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The content panel
	 */	
	
	private void buildContentPanel(GridBagLayout gridbagLayout, Container container){
		
		// Lays out a single row: the name label in column 0 and the name field in column 1, each
		// weighted 1.0.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		
		//name label
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(label_name,gridbagConstraints);
		container.add(label_name);
		//name field
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(tf_name,gridbagConstraints);
		container.add(tf_name);
	}/*end buildContentPanel()*/
	
	
	
	/**
	 * This method determines the position of the components in the main panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The main panel
	 */
	
	private void buildMainPanel(GridBagLayout gridbagLayout,Container container){
		
		// Places the content panel at row 0, the attributes panel at row 1 and the bottom panel at
		// row 2, all in column 0. The buttons go at column 1, row 0. Values carry over between
		// cells, so the buttons inherit the bottom panel's REMAINDER spans and horizontal fill.
		// The method adds to panel_main directly; the constructor passes that same panel as
		// container.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.insets = new Insets(1,1,1,1);
		gridbagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// content panel
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagLayout.setConstraints(panel_content,gridbagConstraints);
		
		panel_main.add(panel_content);
	
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		// RELATIVE makes the attributes panel span up to the next-to-last column of its row.
		gridbagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagLayout.setConstraints(panel_params,gridbagConstraints);
		panel_main.add(panel_params);
	
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridbagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridbagLayout.setConstraints(panel_bottom,gridbagConstraints);
		panel_main.add(panel_bottom);
		
		gridbagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagLayout.setConstraints(panel_buttons,gridbagConstraints);
		panel_main.add(panel_buttons);
	}/*end buildMainPanel()*/
	
	
	
	/**
	 * This method determines the position of the components in the 
	 * attributes panel.
	 *
	 * @param gridbagLayout The grid bag layout.
	 * @param container The attributes panel
	 */	
	
	private void buildParamsPanel(GridBagLayout gridbagLayout, Container container){
		
		// Stacks the commit, cache and servers panels in column 0, rows 0 to 2. Horizontal fill
		// stretches each one to the widest of them, so their borders line up.
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.insets = new Insets(1,1,1,1);
		gridbagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagLayout.setConstraints(panel_commit,gridbagConstraints);
		container.add(panel_commit);
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagLayout.setConstraints(panel_cache,gridbagConstraints);
		container.add(panel_cache);
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 2;
		gridbagConstraints.gridwidth = GridBagConstraints.RELATIVE;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagLayout.setConstraints(panel_servers,gridbagConstraints);
		container.add(panel_servers);
	}/*end buildParamsPanel()*/

	
	// Puts the add button above the delete button in one column with 5-pixel insets.
	private void buildServerButtonsPanel(GridBagLayout gridbagLayout, Container container){
		
		GridBagConstraints gridbagConstraints = new GridBagConstraints();
		gridbagConstraints.anchor = GridBagConstraints.EAST;
		
		// add
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(5,5,5,5);
		gridbagLayout.setConstraints(button_add,gridbagConstraints);
		container.add(button_add);

		// delete 
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 1;
		gridbagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(button_delete,gridbagConstraints);
		container.add(button_delete);							
	}/*end buildServerButtonsPanel()*/			



	// Puts the list's scroll pane in column 0 and the buttons panel in column 1. Both have weight
	// 1.0, so extra width is split evenly between them. The anchor is set twice; WEST is the value
	// in force when the scroll pane is placed.
	private void buildServersPanel(GridBagLayout gridbagLayout, Container container){

		GridBagConstraints gridbagConstraints = new GridBagConstraints();

		gridbagConstraints.anchor = GridBagConstraints.NORTHWEST;
		
		gridbagConstraints.gridx = 0;
		gridbagConstraints.gridy = 0;
		
		gridbagConstraints.fill = GridBagConstraints.BOTH;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.anchor = GridBagConstraints.WEST;
		gridbagConstraints.weighty = 1.0;
		gridbagConstraints.insets = new Insets(1,1,1,1);
		
		gridbagLayout.setConstraints(scrPane_servers,gridbagConstraints);
		container.add(scrPane_servers);		
		
		
		
		gridbagConstraints.gridx = 1;
		gridbagConstraints.gridy = 0;
		gridbagConstraints.fill = GridBagConstraints.BOTH;
		gridbagConstraints.anchor = GridBagConstraints.NORTHEAST;
		gridbagConstraints.weightx = 1.0;
		gridbagConstraints.weighty = 1.0;
		gridbagLayout.setConstraints(panel_servers_buttons,gridbagConstraints);
		container.add(panel_servers_buttons);				
	}
		

	// Empties the text fields so the same dialog can create another policy.
	protected void createAnother(){
		tf_name.setText("");
		tf_period.setText("");
		tf_fragment.setText("");
		tf_cacheSize.setText("");
		tf_cacheThreshold.setText("");
		//clear the vector and then the list itself
		servers.removeAllElements();
		// Resets the list to the now-empty vector so that the display matches the data.
		list_servers.setListData(servers);	
	}


	// Both the JList and its backing vector are passed, so the helper can remove the selected
	// entries from each.
	protected void deleteServers(){
		helper.deleteSelectedItemsFromList(list_servers,servers);
	}
	
	protected void fixFocus(){
		// The superclass wiring runs first, then this class adds the shared focusListener to each
		// of its own input components.
		super.fixFocus();
		tf_period.addFocusListener(focusListener);
		tf_fragment.addFocusListener(focusListener);
		combox_compression.addFocusListener(focusListener);
		tf_cacheSize.addFocusListener(focusListener);
		tf_cacheThreshold.addFocusListener(focusListener);
		list_servers.addFocusListener(focusListener);		
	}


	// Returns true only when the object was created. setPolicyFQDN runs first and a false result
	// stops the save. The numeric fields are then checked in order: period, fragment size, cache
	// size, threshold. The first one that fails shows its own message and returns false before
	// anything is written.
	protected boolean savePolicy(){
		FQDN[] fqdmList = null;
		AuditClientPolicy agentPolicy = null; 
		int commitPeriod = 0;
		int commitFragment = 0;
		boolean isCommitCompressed = false;
		int cacheSize = 0;
		int cacheThreshold = 0; 
		if(!setPolicyFQDN()) return false;
		try{
			// A string is accepted only if it is a whole decimal int: "10" gives 10, while "", "
			// 10", "1.5", "abc" or a value above Integer.MAX_VALUE throw NumberFormatException.
			// Negative numbers pass.
			commitPeriod = new Integer(tf_period.getText()).intValue();
		}
		catch (NumberFormatException nfe){
			helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_COMMIT_PERIOD"));
			return false;
		}
		
		try{
			commitFragment = new Integer(tf_fragment.getText()).intValue();
		}
		catch (NumberFormatException nfe){
			helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_COMMIT_FRAGMENT_SIZE"));
			return false;
		}		

		// Relies on the order of compressionChoices: index 0 ("yes") means compressed and index 1
		// means not compressed.
		if (combox_compression.getSelectedIndex() == 0 ) isCommitCompressed = true;
		else isCommitCompressed = false;		

		try{
			cacheSize = new Integer(tf_cacheSize.getText()).intValue();
		}
		catch (NumberFormatException nfe){
			helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_CACHE_SIZE"));
			return false;
		}
		
		try{
			cacheThreshold = new Integer(tf_cacheThreshold.getText()).intValue();
		}
		catch (NumberFormatException nfe){
			helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_CACHE_THRESHOLD"));
			return false;
		}
		// With no servers, fqdmList stays null and null is what the policy receives. Otherwise the
		// FQDNs are copied in list order; for example, three entries fill slots 0 to 2.
		if (servers.size() > 0){
			fqdmList = new FQDN[servers.size()];
			for(int x = 0;x < servers.size();x++){
				fqdmList[x] = (FQDN)servers.elementAt(x);
			}
		}
		try{
			// The constructor takes cacheThreshold before cacheSize, the reverse of the order the
			// fields are read in, so keep this argument order when changing the call.
			agentPolicy = 
				new AuditClientPolicy(polFQDN,commitPeriod,commitFragment,isCommitCompressed,cacheThreshold,cacheSize,fqdmList);
			// The policy is created under parentOE. Any exception from building or creating it is
			// reported, and the method returns false.
			agentPolicy.createInNDS(parentOE);	
			return true;
		}
		catch(Exception e){
			String exceptionMsg = errorMsgs.getString("ERROR_CREATING_OBJECT");
			errorHandler.handle(exceptionMsg,e);
			return false;
		}		
	}

	private void setAccessibility(){
		button_help.setMnemonic(156);
		// Each label is bound to its component with setLabelFor, so its mnemonic moves focus
		// there. Each mnemonic is the first character of a resource string. An empty string throws
		// at charAt(0); the catch reports it, and the mnemonics after it are not set.
		try {
			AccessFunctions accessFunctions = new AccessFunctions();
			label_period.setLabelFor(tf_period);
			label_fragment.setLabelFor(tf_fragment);
			label_compression.setLabelFor(combox_compression);
			label_cacheSize.setLabelFor(tf_cacheSize);
			label_cacheThreshold.setLabelFor(tf_cacheThreshold);
			label_period.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_PERIOD").charAt(0));
			label_fragment.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_FRAGMENT").charAt(0));
			label_compression.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_COMPRESSION").charAt(0));
			label_cacheSize.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_CACHESIZE").charAt(0));
			label_cacheThreshold.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_THRESHOLD").charAt(0));
			button_add.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADD_OBJECT").charAt(0));
			button_delete.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_OBJECT").charAt(0));								
		}
		catch(Exception e){
			String exceptionMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(exceptionMsg,e);
		}
	}		

	// Compares the event source by identity against the two buttons; an event from any other
	// source is ignored.
	protected class MyActionListener1 implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			Object source = ae.getSource();
			if(source == button_add){
				addServers();
			}
			else if (source == button_delete){
				deleteServers();
			}
		}
	}	
}/*end class CreateClientPolicyFrame*/
