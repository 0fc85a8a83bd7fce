package audit.utility.ui;

import audit.common.Auditor;
import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.utility.AuditUtility;

import com.novell.admin.ndssnapins.classes.auxclass.AuxiliaryClassSnapin;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Class to display the GUI used
 * for managing the data attached with
 * the object when auditor aux class
 * is added to it
 *
 * Supported attributes -
 * naasDomainList
 * naasSelectedDomain
 * naasServersList
 */

public class AuditorAuxClassSnapin extends AuxiliaryClassSnapin
{
    //help id for this snapin page
    static final String HELP_ID = "auditor_p";

    //Different UI components
   
    private JPanel panel_outer = null;
    private JPanel panel_main = null;    
    private JList list_domains = null;
    private JScrollPane scrPane_domains = null;
    private JButton button_addDomains = null;
    private JButton button_deleteDomains = null;
    private JButton button_setSelectedDomain = null;
    private JLabel label_selectedDomain = null;
    private JTextField tf_selectedDomain = null;
    private JList list_servers = null;
    private JScrollPane scrPane_servers = null;
    private JButton button_addServers = null;
    private JButton button_deleteServers = null;

    //Object holding the list of servers to
    //display
    private Vector servers = new Vector(10,10);

    //Object holding the list of domains to
    //display
    private Vector domains = new Vector(10,10);


    //Object that provides some common functions
    //to work with GUI elements
    private Helper helper = new Helper();

    //The Browser object
    private Browser browser = null;    

    //The shell object, needed to launch help
    //and to access the ObjectEntry
    private Shell shell = null;

    //The ObjectEntry corresponding to this
    //snapin instance
    private ObjectEntry thisOE = null;

    //The PropertyBook object to mark whether
    //objects is modified or not
    private PropertyBook propertyBook = null;

    //The action listener for this snapin's GUI
    private MyActionListener actionListener = new MyActionListener();

    //Resource bundles for accessibility
    private PropertyResourceBundle accessibilityResources = null;

    //Auditor object representing the auditor aux class
    Auditor auditor = null;

    //boolean indicating whether this object already has
    //auditor aux class attached to it
    boolean alreadyAuditor = true;    

    //Resource bundles for GUI labels and error msgs
    PropertyResourceBundle guiLabels = null;
    PropertyResourceBundle errorMsgs = null;

    //The error handler
    ErrorHandler errorHandler = null;

    //Constructor
    public AuditorAuxClassSnapin()
    {
	super();
	errorHandler = ErrorHandler.getInstance();

	// getBundle throws MissingResourceException if a bundle is absent, and then the snapin cannot
	// be constructed.
	guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
	errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());

	accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());
    }

     /**
      * Launches the DSBrowser to select
      * new domains to add to the list of
      * domains    
      */
    protected void addDomains()
    {
	String[] attributes = { "naasAuditorQueryDomain" };

	FQDN[] fqdns = browser.launch(true, attributes, false);

	// objectModified is called only when the helper reports that the list changed.
	if(helper.addDataToList(fqdns, list_domains, domains))
	    objectModified();
    }

    /**
     * Launches the DSBrowser to select
     * new servers to add to the list of
     * servers
     */
    protected void addServers()
    {
	String[] attributes = { "naasServer" };

	FQDN[] fqdns = browser.launch(true, attributes, false);

	if(helper.addDataToList(fqdns, list_servers, servers))
	    objectModified();
    }

    /**
     * Always true; the checks on the preferred domain are made in saveData instead.
     */
    public boolean canSave()
    {
	return true;
    }

    /**
     * Delete the selected domains from the
     * list of domains
     * Do not allow the user to delete the
     * selected domain ( preferred domain )
     * from the list of domains
     */
    protected void deleteDomains()
    {
	Object[] array = list_domains.getSelectedValues();

	//Check whether any of these domains is
	//the selected domain
	if(array != null)
	{
	    for(int i=0; i<array.length; i++)
	    {
		// Matching is on trimmed display text against the preferred-domain field, so an entry
		// equal to it blocks the whole delete and nothing at all is removed.
		if(((FQDN)array[i]).toString().trim().equals(tf_selectedDomain.getText().trim()))
		{
		    helper.displayErrorMsg(errorMsgs.getString("ERROR_CANT_DELETE_PREF_DOMAIN"));
		    return;
		}
	    }
	}
	
	// Reached only when none of the selected entries is the preferred domain.
	if(helper.deleteSelectedItemsFromList(list_domains, domains))
	    objectModified();
    }

    /**
     * Delete the selected servers from the
     * list of servers
     */
    protected void deleteServers()
    {
	if(helper.deleteSelectedItemsFromList(list_servers, servers))
	    objectModified();
    }

    public String[] getHandledAttributeNames()
    {
	// These names must stay in step with the three values saveData writes through the Auditor.
	return new String[] { "naasDomainList",
			      "naasSelectedDomain",
			      "naasServersList" };
    }

    public String getMenuName()
    {
	return guiLabels.getString("AUDITOR_AUX_SNAPIN_TAB_LABEL");
    }

    public Component getPage()
    {
	//Initialize the AuditUtility object

	try
	{
	    // The shared AuditUtility is initialized only once, with the ObjectEntry of whichever page
	    // gets here first; later pages reuse it.
	    if(!AuditUtility.getInstance().isInitialized())
		//Pass the ObjectEntry
		AuditUtility.getInstance().initialize(thisOE);
	}
	catch(Exception e)
	{
	    String msg = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");

	    errorHandler.handle(msg, e);

	    // An empty panel is returned on failure, so the tab still appears, but none of the
	    // controls exist.
	    return new JPanel();
	}

	try
	{
	    browser = new Browser(shell, thisOE);

	    //Set up the Domains panel - consists
	    //of multiselect for domains, buttons
	    //for adding (using ds browser) and deleting
	    //domains and a textfield showing the preferred
	    //domain

	    //List of domains
	    list_domains = new JList();

	    scrPane_domains = new JScrollPane(list_domains);
	    scrPane_domains.setPreferredSize(new Dimension(150, 75));

	    //Button to add new domains
	    button_addDomains = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
	    
	    button_addDomains.addActionListener(actionListener);

	    //Button to delete the selected domains
	    button_deleteDomains = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
	    
	    button_deleteDomains.addActionListener(actionListener);

	    //Button to set the preferred domain
	    button_setSelectedDomain = new JButton(guiLabels.getString("SET_PREF_SERVER_BUTTON_LABEL"));

	    button_setSelectedDomain.addActionListener(actionListener);

	    //Label for the textfield showing
	    //the preferred domain
	    label_selectedDomain = new JLabel(guiLabels.getString("PREF_DOMAIN_LABEL"));

	    //Textfield to set the preferred domain
	    tf_selectedDomain = new JTextField("", 20);
	    // Read-only, so the field changes only through setSelectedDomain; saveData still rejects
	    // it when empty.
	    tf_selectedDomain.setEditable(false);

	    //Set up the Servers panel - consists
	    //of multiselect for servers and buttons
	    //for adding and deleting servers

	    //List of servers
	    list_servers = new JList();

	    scrPane_servers = new JScrollPane(list_servers);
	    scrPane_servers.setPreferredSize(new Dimension(150, 75));

	    //Button to add new servers
	    button_addServers = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));

	    button_addServers.addActionListener(actionListener);

	    //A button to delete the selected
	    //servers
	    button_deleteServers = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));

	    button_deleteServers.addActionListener(actionListener);

	    //Create the panel containing the domain
	    //settings controls
	    JPanel domainsPanel = new JPanel();
	    domainsPanel.setLayout(new BorderLayout(5,5));
	    domainsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), guiLabels.getString("DOMAIN_LIST_LABEL")), BorderFactory.createEmptyBorder(5,5,5,5)));
	    
	    JPanel panel_domainsView = new JPanel();
	    panel_domainsView.setLayout(new BorderLayout(5,5));
	    panel_domainsView.add(scrPane_domains, BorderLayout.CENTER);
	    JPanel panel_domainsButtons = new JPanel();
	    panel_domainsButtons.setLayout(new BorderLayout());
	    JPanel panel_domainsButtonsGrid = new JPanel();
	    // Zero rows with one column stacks the buttons vertically, one per row, at equal height.
	    panel_domainsButtonsGrid.setLayout(new GridLayout(0,1,5,5));
	    panel_domainsButtonsGrid.add(button_addDomains);
	    panel_domainsButtonsGrid.add(button_deleteDomains);
	    panel_domainsButtonsGrid.add(button_setSelectedDomain);
	    panel_domainsButtons.add(panel_domainsButtonsGrid, BorderLayout.NORTH);
	    // The empty filler in CENTER keeps the button grid at the top at its natural height.
	    panel_domainsButtons.add(new JPanel(), BorderLayout.CENTER);
	    panel_domainsView.add(panel_domainsButtons, BorderLayout.EAST);
	    
	    JPanel panel_domainsText = new JPanel();
	    panel_domainsText.setLayout(new BorderLayout(5,5));
	    panel_domainsText.add(label_selectedDomain, BorderLayout.WEST);
	    panel_domainsText.add(tf_selectedDomain, BorderLayout.CENTER);
	    
	    domainsPanel.add(panel_domainsView, BorderLayout.CENTER);
	    domainsPanel.add(panel_domainsText, BorderLayout.SOUTH);
	    
	    //Now, create another JPanel for servers' settings
	    JPanel serversPanel = new JPanel();
	    serversPanel.setLayout(new BorderLayout(5,5));
	    serversPanel.setBorder(BorderFactory.createCompoundBorder(
				       BorderFactory.createTitledBorder(
					   BorderFactory.createEtchedBorder(), guiLabels.getString("PREF_SERVERS_LABEL")
					   ), BorderFactory.createEmptyBorder(5,5,5,5)));
	    
	    serversPanel.add(scrPane_servers, BorderLayout.CENTER);
	    
	    JPanel panel_serversButtons = new JPanel();
	    panel_serversButtons.setLayout(new BorderLayout());
	    
	    JPanel panel_serversButtonsGrid = new JPanel();
	    panel_serversButtonsGrid.setLayout(new GridLayout(0,1,5,5));
	    panel_serversButtonsGrid.add(button_addServers);
	    panel_serversButtonsGrid.add(button_deleteServers);
	    
	    panel_serversButtons.add(panel_serversButtonsGrid, BorderLayout.NORTH);
	    panel_serversButtons.add(new JPanel(), BorderLayout.CENTER);
	    
	    serversPanel.add(panel_serversButtons, BorderLayout.EAST);
	    
	    //Finally, create the outermost panel
	    
	    //First, create the inner panel
	    panel_main = new JPanel();
	    panel_main.setPreferredSize(new Dimension(450, 350));
	    panel_main.setLayout(new BorderLayout(5,5));
	    
	    panel_main.add(domainsPanel, BorderLayout.CENTER);
	    panel_main.add(serversPanel, BorderLayout.SOUTH);
	    
	    //Finally, create the outer panel
	    panel_outer = new JPanel();
	    
	    // FlowLayout keeps panel_main at its preferred 450 by 350 size instead of stretching it to
	    // fill the tab.
	    panel_outer.setLayout(new FlowLayout(FlowLayout.LEFT));
	    panel_outer.add(panel_main);
	    
	    //Before returning, check whether the object already
	    //has auditor aux class. If yes,
	    //initialize the GUI elements with their
	    //values
	    
	    alreadyAuditor = Auditor.isAuditor(thisOE);
	    
	    if(alreadyAuditor)
	    {
		//read the data from the object
		//and initialize the GUI fields
		//with the values
		
		auditor = Auditor.readFromNDS(thisOE);
		
		FQDN[] domainList = auditor.getDomainList();
		FQDN selectedDomain = auditor.getSelectedDomain();
		FQDN[] serversList = auditor.getServersList();
		
		if(domainList != null && domainList.length > 0)
		{
		    for(int i=0; i<domainList.length; i++)
			domains.addElement(domainList[i]);
		
		    // The JList and the helper calls work on the same Vector, so adds and deletes through
		    // the helper act on what the list shows.
		    list_domains.setListData(domains);
		}

		// The text field is the only place the preferred domain is held between load and save;
		// saveData reads it back from here.
		tf_selectedDomain.setText(selectedDomain.toString());

		if(serversList != null && serversList.length > 0)
		{
		    for(int i=0; i<serversList.length; i++)
			servers.addElement(serversList[i]);
		
		    list_servers.setListData(servers);
		}
	    }
	    
	    setAccessibility();
	    
	    return panel_outer;
	}
	catch(Exception e)
	{
	    String msg = errorMsgs.getString("ERROR_SHOWING_AUDITOR_PAGE");

	    errorHandler.handle(msg, e);

	    // Same fallback as above; any controls already built are dropped.
	    return new JPanel();
	}
    }

    public String getSnapinDescription()
    {
	return guiLabels.getString("AUDITOR_AUX_CL_SNAPIN_DESCRIPTION");
    }

    public String getSnapinName()
    {
	return guiLabels.getString("AUDITOR_AUX_CL_SNAPIN_NAME");
    }

    public boolean hasHelp()
    {
	return true;
    }

    public boolean initSnapin(InitSnapinInfo info)
    {
        shell = info.getShell();
	
	//Use this object's context available
	//with the shell
	thisOE = shell.getCurrentSelections().getFirstElement();
	// Falls back to the tree selection when the console reports no current selection.
	if( thisOE == null )
	    thisOE = shell.getTreeSelection();

	PageSnapinContext psc = (PageSnapinContext)info.getSnapinContext();

	propertyBook = psc.getPropertyBook();
	
	return true;
    }

    public boolean killActive()
    {
	return true;
    }

    public void objectModified()
    {
	// Marks the page as changed in the property book, with this snapin given as the changed page.
	propertyBook.setModified(true, this);
    }

    /**
     * Save the data entered by the user
     * for the three attributes
     */
    public boolean saveData()
    {
	FQDN[] domainsNew = null;
	FQDN selectedDomainNew = null;
	FQDN[] serversNew = null;

	//Set the new FQDN values
	
	//Values for domains
	if(domains.isEmpty())
	    domainsNew = null;
	else
	{
	    domainsNew = new FQDN[domains.size()];
	    
	    for(int i=0; i<domains.size(); i++)
		domainsNew[i] = (FQDN)domains.elementAt(i);
	}
	
	//Value for the selected domain
	
	try
	{
	    String s = tf_selectedDomain.getText().trim();

	    // A new auditor with no preferred domain set stops here, before any value is written to
	    // the object.
	    if(s.length() == 0)
	    {
		helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_PREF_DOMAIN"));
		return false;
	    }

	    selectedDomainNew = new FQDN(s);
	}
	catch(InvalidParameterException e)
	{
	    helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_PREF_DOMAIN"));
	    return false;
	}
	
	//Values for servers
	
	if(servers.isEmpty())
	    serversNew = null;
	else
	{
	    serversNew = new FQDN[servers.size()];
	    
	    for(int i=0; i<servers.size(); i++)
		serversNew[i] = (FQDN)servers.elementAt(i);
	}
	
	//Check whether this object already has auditor
	//aux class attached to it
	
	if(!alreadyAuditor)
	{
	    //Make the object auditor by adding
	    //the object class		
	    try
	    {
		//Create an Auditor object and
		//add auditor aux class to the object
		
		auditor = Auditor.makeAuditor(thisOE, domainsNew, selectedDomainNew, serversNew);
		
		//No saveChanges call here, just set the flag to true
		
		alreadyAuditor = true;
		
		// No saveChanges call on this path; setting the flag sends every later save through the
		// update branch on the Auditor just created.
		return true;
	    }
	    catch(Exception e)
	    {
		String msg = errorMsgs.getString("ERROR_ADDING_AUDITOR_AUX_CLASS");

		errorHandler.handle(msg, e);

		return false;   
	    }
	}
	else
	{
	    //Save the data using Auditor object
	    
	    try
	    {
		// All three values are set before the single saveChanges call, so a failure there reports
		// one error for the whole page.
		auditor.setDomainList(domainsNew);
		auditor.setSelectedDomain(selectedDomainNew);
		auditor.setServersList(serversNew);
		
		auditor.saveChanges();

		return true;
	    }
	    catch(Exception e)
	    {
		String msg = errorMsgs.getString("ERROR_SAVING_CHANGES");

		errorHandler.handle(msg, e);

		return false;
	    }
	}
    }

    /*
     * Set the accessibility info
     */
    private void setAccessibility() 
    {
	// Any failure here is only reported; getPage still returns the built page.
	try
	{
	    //Select the first entry in the
	    //list of domains
	    list_domains.setSelectedIndex(0);
	    
	    //Setting mnemonics for buttons
	    button_addDomains.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADDEVENT").charAt(0));
	    button_deleteDomains.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_END_DNS").charAt(0));
	    button_setSelectedDomain.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SERVERS").charAt(0));
	    
	    //Set the mnemonics for various labels
	    //for various components
	    label_selectedDomain.setLabelFor(tf_selectedDomain);
	    label_selectedDomain.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_PERIOD").charAt(0));
	    
	    list_servers.setSelectedIndex(0);
	    
	    button_addServers.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADDTO").charAt(0));
	    button_deleteServers.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETEDATAPOL").charAt(0));
	}
	catch(Exception e)
	{
	    String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");

	    errorHandler.handle(msg, e);
	}
    }
    
    public void setActive(boolean active)
    {
    }

    /**
     * Sets the name of the selected
     * domain as the preffered domain
     * In order for this to work, 
     * there should be one and only one
     * domain that's highlighted in
     * the list of domains.
     * If user has not selected anything
     * or more than one domain, then 
     * display appropriate error msgs
     */
    protected void setSelectedDomain()
    {
	Object[] array = list_domains.getSelectedValues();

	// Exactly one highlighted domain is required; an empty or multiple selection only shows a
	// message and changes nothing.
	if(array == null || array.length == 0)
	{
	    helper.displayErrorMsg(errorMsgs.getString("ERROR_SELECT_DOMAIN_FROM_LIST"));
	    return;
	}
	else if(array.length > 1)
	{
	    helper.displayErrorMsg(errorMsgs.getString("ERROR_SELECT_ONLY_ONE_DOMAIN_FROM_LIST"));
	    return;
	}

	// Only the display text is kept here; saveData parses it back into an FQDN and refuses to save
	// if that fails.
	tf_selectedDomain.setText(((FQDN)array[0]).toString());
	objectModified();
    }

    public void showHelp()
    {
	helper.launchHelp(shell, HELP_ID, null);
    }

    public void shutdownSnapin()
    {
    }

    protected class MyActionListener implements ActionListener
    {
	public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();

	    // Dispatch is by object identity, because the add and delete buttons of both panels share
	    // the same labels.
	    if(source == button_addDomains)
		addDomains();
	    else if(source == button_deleteDomains)
		deleteDomains();
	    else if(source == button_setSelectedDomain)
		setSelectedDomain();
	    else if(source == button_addServers)
		addServers();
	    else if(source == button_deleteServers)
		deleteServers();
        }
    }
}
