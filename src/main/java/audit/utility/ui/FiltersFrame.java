/*
 * Swing window that lists the stored audit report filters, shows what the selected filter
 * contains, and offers new, edit, rename, delete, help and close actions. The constructor builds
 * the window hidden; populate() then loads every filter into a two-column MultiList as "name;type"
 * strings, selects the first row, and shows the window only if AuditUtility is authenticated and
 * has a server. Selecting a row splits out the name and type and calls a panel builder that reads
 * the filter from the database into selectedFilter and rebuilds the contents panel. Edit and
 * rename work on selectedFilter, while delete, rename and refresh reload the list and return to
 * the first row.
 */
package audit.utility.ui;

import audit.common.InvalidParameterException;
import audit.utility.AuditUtility;
import audit.utility.DataFilter;
import audit.utility.EventFilter;
import audit.utility.ReportFilter;
import audit.utility.ReportFilterSet;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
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
import java.beans.PropertyVetoException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

import symantec.itools.awt.MultiList;

public class FiltersFrame extends JFrame  {

	//Declaration of controls in the FiltersFrame
	private JPanel panel_main = null;
	private JPanel panel_server = null;
	private JLabel label_server = null;
	private JComboBox combox_server = null;
    private MultiList mlist_filters = null;
	private JPanel panel_filterContents = null;

    private JPanel panel_filterButtons = null;
	private JPanel panel_filterOperation = null;
    private JPanel emptyPanel = null;
	private JPanel panel_close = null;
	private JScrollPane scrPane_filtersList = null;
	private JScrollPane scrPane_filterContents = null;
	private JList list_contents_data = null;
	private JScrollPane scrPane_contents_data = null;
	private JPanel panel_contents_event = null;
	private JScrollPane scrPane_contents_event = null;

	private JList list_contents_set = null;
	private JScrollPane scrPane_contents_set = null;

	private String selectedFilterName = null;
	private String selectedFilterType = null;
	/**
	 * The filter last read by one of the update*Panel methods. It is set to null before each read,
	 * so a failed read leaves it null rather than pointing at the previously selected filter.
	 */
	private ReportFilter selectedFilter = null;


	private JButton newFilter;
	private JButton editFilter;
	private JButton renameFilter;
	private JButton deleteFilter;
	private JButton closeScreen;
	private JButton helpFilter;

  private JButton emptySpace1;
	private JButton emptySpace2;
	private JButton emptySpace3;

	//Local variables
    private MyListener listener = new MyListener();

	/**
	 * Toggled on every item event from the filter list by changeSelectedFilter, and set back to
	 * true by setSelectedRow.
	 */
	private boolean rowSelected = true;

    /**
     * Display labels indexed by the integer condition codes of an event filter: 0 is don't care, 1
     * is AND, 2 is OR.
     */
    private final String aod_flags[] = new String[3];

	private String defServer = null;
	private String currServer = null;



	private Helper helper = null;

	/**
	 * Set by updateFiltersList when no filters come back. It makes setSelectedRow do nothing and
	 * leads callers to disable rename and delete.
	 */
	private boolean listIsEmpty = false;

	//Size adjustment flag

	private boolean frameSizeAdjusted = false;

	private ErrorHandler errorHandler = null;
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;

	private JFrame consoleOneFrame = null;
	private Shell shell = null;

	private ObjectEntry objectEntry = null;

	/**
	 * Cleared by getFilters when reading the filter list throws; populate then disposes the frame
	 * instead of showing it.
	 */
	private boolean displayScreen = true;

	//helpID
	final static String helpID = "filter";

	private AuditUtility au = null;

	/**
	 * Kept so that populate can initialize AuditUtility with the same object entry the frame was
	 * built for.
	 */
	private ObjectEntry thisOE = null;

	//Focus listeners

	private MyFocusListener focusListener = new MyFocusListener();
    private MyKeyListener keyListener = new MyKeyListener();


	protected PropertyResourceBundle accessibilityResources = null;
	protected AccessFunctions af = null;

	//Constructor
	public FiltersFrame(JFrame frame1, Shell shell, ObjectEntry oe,
							boolean jsFlag) {
		this.shell = shell;
		this.objectEntry = oe;

		this.thisOE = oe;

		this.consoleOneFrame = frame1;

		// Must run before any other setup, because it loads guiLabels and errorMsgs, and the rest
		// of the constructor reads both.
		initialize(frame1,shell,oe);

	    helper = new Helper();

		// The order of these labels must match the condition codes used as indexes in
		// updateEventPanel.
		aod_flags[0] = guiLabels.getString("DONT_CARE_OPTION");
	    aod_flags[1] = guiLabels.getString("AND_OPTION");
	    aod_flags[2] = guiLabels.getString("OR_OPTION");

         setTitle(guiLabels.getString("REPORT_FILTERS_TITLE"));

		//Setup Tables of the Frame
		CompoundBorder border = BorderFactory.createCompoundBorder(
        BorderFactory.createEmptyBorder(5, 5, 5, 5),
            BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5,5,5,5)));

		panel_main = new JPanel();
		panel_main.setLayout(new BoxLayout(panel_main, BoxLayout.X_AXIS));
		Border outsideBorder = BorderFactory.createEmptyBorder(5,5,5,5);
		TitledBorder insideBorder =
	 		BorderFactory.createTitledBorder(
				BorderFactory.createLineBorder(Color.black),
				guiLabels.getString("FILTERS_TITLE"));

		panel_main.setBorder(
	 		BorderFactory.createCompoundBorder(insideBorder, outsideBorder));

		// Creates mlist_filters, which must exist before the scroll pane below wraps it and before
		// registerListeners attaches to it.
		getFiltersList();//Setup the MultiList

		panel_filterContents = new JPanel();


		scrPane_filtersList =  new JScrollPane(mlist_filters);
		scrPane_filtersList.setBorder(border);

		//Set border of FilterContentsPanel
		panel_filterContents.setBorder(border);
        panel_filterContents.setPreferredSize(new Dimension(170, 200));


		//Populate FilterContentsPanel with Label, ScrollPane
		setDefaultContentsPanel();

        //Empty Panel - so that the panel_filterOperation is positioned appropriately
		emptyPanel = new JPanel();
		emptyPanel.setPreferredSize(new Dimension(10,100));



		//Setup panel holding the filter buttons

		panel_filterOperation = new JPanel();
		// Two equal rows: the button panel fills the top half and an empty panel fills the bottom
		// half, so the buttons sit in the upper part of the column.
		panel_filterOperation.setLayout(new GridLayout(2,1,5,5));

		//Setup panel_filterButtons and create buttons
		panel_filterButtons = new JPanel();
         //Reposition buttons
        JPanel emptyPanel1 = new JPanel();


		newFilter = new JButton(guiLabels.getString("NEW_LABEL"));
		editFilter = new JButton(guiLabels.getString("EDIT_LABEL"));
		renameFilter = new JButton(guiLabels.getString("RENAME_LABEL"));
		deleteFilter = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));

		emptySpace1 = new JButton("");


        //Layout manager based on GridBagLayout
       GridBagLayout gridBag = new GridBagLayout();
       panel_filterButtons.setLayout(gridBag);
       panel_filterButtons.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

       buildButtonsPanel(gridBag, panel_filterButtons);

       //Add panel_filterButtons and empty panel to panel_filterOperation
       panel_filterOperation.add(panel_filterButtons);
       panel_filterOperation.add(emptyPanel1);

		emptySpace1.setVisible(false);


		//Setup panel_close and buttons

		panel_close = new JPanel();
		panel_close.setLayout(new FlowLayout(FlowLayout.RIGHT, 5,5));

		closeScreen = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
		helpFilter = new JButton(guiLabels.getString("HELP_BUTTON_LABEL"));

		//Adding buttons to panel_close
		panel_close.add(closeScreen);
		panel_close.add(helpFilter);

		//Add panels to the main panel
		panel_main.add(scrPane_filtersList);
		panel_main.add(panel_filterContents);
		panel_main.add(emptyPanel);
		panel_main.add(panel_filterOperation);

		//Empty panels around the main panel for spacing
        JPanel emptyPanel2 = new JPanel();

		JPanel emptyPanel3 = new JPanel();

		JPanel emptyPanel4 = new JPanel();

		getContentPane().add(emptyPanel2, BorderLayout.NORTH);
		getContentPane().add(emptyPanel4, BorderLayout.EAST);
		getContentPane().add(emptyPanel3, BorderLayout.WEST);
		getContentPane().add(panel_main, BorderLayout.CENTER);
		getContentPane().add(panel_close, BorderLayout.SOUTH);

        //Set up menus
		setMenus();

		//Accessibilty setup
        setAccessibility();

		//Registration of Listeners
		registerListeners();
		// Registered on the frame itself, so Enter, Escape and F1 are handled while the frame has
		// focus.
		addKeyListener(keyListener);

		pack();


		// The frame stays hidden here; populate decides whether it is shown, and launch positions
		// it.
		setVisible(false);

	}

	/**
	 * Grows the frame once, after its native peer exists, so the content keeps its recorded size
	 * and the insets and menu bar are added around it.
	 */
	public void addNotify() {
    // Record the size before the peer is created.
    Dimension size = getSize();
    super.addNotify();

    // Only the first peer creation adjusts the size; later calls would otherwise keep growing the
    // frame by the insets each time.
    if (frameSizeAdjusted)
        return;
    frameSizeAdjusted = true;

    // Adjust size of frame according to the insets and menu bar
    Insets insets = getInsets();
    javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
    int menuBarHeight = 0;
    if (menuBar != null)
        menuBarHeight = menuBar.getPreferredSize().height;
    // For example, a recorded size of 400x300 with insets of 30 top, 4 on each other side, and no
    // menu bar gives 408x334.
    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
  }

	/**
	 * Stacks the four filter buttons in column 0, rows 0 to 3. Each button fills its cell and has
	 * equal weights, so the buttons share the panel's space evenly.
	 */
	private void buildButtonsPanel(GridBagLayout gbag, Container cont) {
    //Use GridBagConstraints object for laying out/specifying the buttons
	  GridBagConstraints gbc = new GridBagConstraints();
	  gbc.anchor = GridBagConstraints.EAST;
	  gbc.gridx = 0;
	  gbc.gridy = 0;
      gbc.fill = GridBagConstraints.BOTH;
	  gbc.weightx = 0.5;
	  gbc.weighty = 0.5;

      gbc.insets = new Insets(1, 1, 1, 1);


	  //BUTTON 1
	  gbag.setConstraints(newFilter, gbc);
      cont.add(newFilter);

      //BUTTON 2

	  gbc.gridx = 0;
	  gbc.gridy = 1;


      gbag.setConstraints(editFilter, gbc);
      cont.add(editFilter);


      //BUTTON 3

	  gbc.gridx = 0;
	  gbc.gridy = 2;
	  gbag.setConstraints(renameFilter, gbc);
      cont.add(renameFilter);

      //BUTTON 4

	  gbc.gridx = 0;
	  gbc.gridy = 3;

      // A gridwidth of 0 equals GridBagConstraints.REMAINDER, which marks the delete button as the
      // last one in its row.
      gbc.gridwidth = 0;
      gbag.setConstraints(deleteFilter, gbc);
      cont.add(deleteFilter);

	}

	/**
	 * Each item event flips the flag, so the selection is applied only on every second event.
	 * Starting from true, the first event sets false and does nothing, and the second sets true
	 * and loads the selected row.
	 */
	void changeSelectedFilter()
	{
		rowSelected = !rowSelected;
		if (rowSelected)
		  setSelectedRow(mlist_filters.getSelectedRow());
	}


	/**
	 * Opens the create dialog and reloads the filter list when setVisible returns. If the dialog
	 * cannot be built, the error is reported and the list is left as it is.
	 */
	void createNewFilter()
	{

		try
		{
		    CreateFilterFrame createfilterframe = new CreateFilterFrame(this, false, shell, objectEntry);
            createfilterframe.setVisible(true);
		}
		catch (Exception exception)
		{
			String str = errorMsgs.getString("ERROR_DISPLAYING_NEW_FILTER");
			errorHandler.handle(str, exception);
			return;
		}
		// The refresh picks up any filter the dialog saved, but it does not change which row is
		// selected.
		updateFiltersList();
	}

	/**
	 * Asks for confirmation before deleting the filter named in selectedFilterName. The two try
	 * blocks are separate, so the list is reloaded and reselected even when the delete itself
	 * fails.
	 */
	void deleteFilter()
	{
		if(helper.displayConfirmationMsg(errorMsgs.getString("DELETE_FILTER_MESSAGE")))
		{
		  try
		  {
    		ReportFilter.delete(selectedFilterName, null);

    		updateSetPanel();
		  }

		  catch (Exception e)
		  {
		     String str = errorMsgs.getString("ERROR_DELETING_FILTER");
		     errorHandler.handle(str, e);
	      }

		  // Reloading sets listIsEmpty, which decides whether rename and delete remain enabled
		  // after the last filter is removed.
		  try
		  {


    		updateFiltersList();

    		if (listIsEmpty)
    		{
        		renameFilter.setEnabled(false);
        		deleteFilter.setEnabled(false);
    		}
    		else
    		{
        		renameFilter.setEnabled(true);
        		deleteFilter.setEnabled(true);
    		}

    		// Goes back to the first row; setSelectedRow returns at once when the list is now
    		// empty.
    		setSelectedRow(0);

	  	}
			catch(Exception exception)
			{
				String str = errorMsgs.getString("ERROR_UPDATING_FILTERS");
		    errorHandler.handle(str, exception);
			}

		}

	}

	/**
	 * Works only on the filter that the last panel update loaded. If no row has been loaded or the
	 * last read failed, an error message is shown instead.
	 */
	void editFilter()
	{
		if (selectedFilter != null) {
			EditFilterFrame editfilterframe = new EditFilterFrame(selectedFilter,
																	this, false, true);
			editfilterframe.launch();
		}
		else
		{
			String str = errorMsgs.getString("ERROR_SELECTING_FILTER");
			helper.displayErrorMsg(str);
		}
	}

    /**
     * Hides the frame without disposing it, so a later populate can show it again.
     */
    void exitFiltersFrame() {
		this.setVisible(false);
    }

	/**
	 * Returns one "name;type" string per stored filter, or null when there are none or the read
	 * fails. While the filters are read, the console frame shows a wait cursor, and every exit
	 * path restores the default cursor.
	 */
	String[] getFilters() {
		try {
        consoleOneFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		  	String list[] = ReportFilter.listAll(null);
		  	// A null list is treated as no filters; the caller sees null and marks the list empty.
		  	if (list == null) {
		  		consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		    	return null;
		  	}

		  	// Types are paired with names by index, so type[k] describes list[k].
		  	String type[] = ReportFilter.getTypes(list, null);

				//Each entry is "name;type"
				String objs[] = new String[list.length];
				for (int k = 0; k < list.length; k++)
				{
			 		// For example, a filter named Logins of type data becomes "Logins;data", which
			 		// setSelectedRow later splits at the semicolon.
			 		String obj = new String(list[k]+";"+type[k]);
			 		objs[k] = obj;
				}
            consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		  return objs;
		}
		catch (Exception exception) {
            consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			String str = errorMsgs.getString("ERROR_GETTING_FILTERS");
		    errorHandler.handleReportMessages(str, exception);
			// Stops populate from showing the frame after a failed read.
			displayScreen = false;
			exception.printStackTrace();
		}
		return null;
	}

	//Sets up the list of filters while incorporating labels
	void getFiltersList()
	{
		// Creates a new single-selection MultiList with name and type headings. A vetoed property
		// change is reported, and mlist_filters may then be only partly set up.
		try {
			mlist_filters = new MultiList();
			mlist_filters.setMultipleMode(false);
		    String[] colHeadings = new String[2];
			colHeadings[0] = guiLabels.getString("FILTER_NAME");
			colHeadings[1] = guiLabels.getString("FILTER_TYPE");
			mlist_filters.setHeadings (colHeadings);

      	//Set BG to white
	mlist_filters.setCellBg(Color.white);
	mlist_filters.setBackground(Color.lightGray);
		} catch (PropertyVetoException ex ) {
            String str = errorMsgs.getString("ERROR_DISPLAYING_FILTERS");
            errorHandler.handle(str, ex);
        }



	}

    /**
     * Loads the three resource bundles and makes sure AuditUtility is initialized. If no audit
     * server is chosen yet, it opens the server selection dialog. Any failure is reported through
     * errorHandler.
     */
    public void initialize(JFrame frame1, Shell shell, ObjectEntry oe) {
        try {
            AuditUtility au = AuditUtility.getInstance();

            errorHandler = ErrorHandler.getInstance();
            errorMsgs = (PropertyResourceBundle)
                                  ResourceBundle.getBundle(
                                           "audit.resources.AuditErrorMsgs",
										   Locale.getDefault());

			guiLabels = (PropertyResourceBundle)
                                  ResourceBundle.getBundle(
                                           "audit.resources.AuditGUILabels",
										   Locale.getDefault());

			accessibilityResources = (PropertyResourceBundle)
                                      ResourceBundle.getBundle(
                                               "audit.resources.AcceessibilityLabels",
											   Locale.getDefault());

			// Initialization with the object entry happens only once; populate repeats this check
			// later.
			if (!au.isInitialized())
            	au.initialize(oe);

			// The dialog is the place where a server gets chosen; populate later checks
			// serverIsSet before showing the frame.
			if (!au.serverIsSet()) {
            	AuditServerSelectionDialog asd = new AuditServerSelectionDialog(
            						au.getAuditorName(), frame1, shell, oe);
            	asd.launch();
			}

		} catch (Exception e) {
        	String str = errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY");
             errorHandler.handle(str, e);
        }

	}

	/**
	 * Centers this frame over the console frame; it uses the current size, so it must run after
	 * pack.
	 */
	void launch()
	{
			JFrame f = consoleOneFrame;

		//To center filtersframe in the consoleone frame
		Rectangle bounds = f.getBounds();
        Rectangle d = this.getBounds();

        int x, y;

		// For example, a console frame at x=100 with width 800 and a filter frame of width 400
		// gives x = 100 + (800-400)/2 = 300.
		x = bounds.x + (bounds.width - d.width)/2;
		y = bounds.y + (bounds.height - d.height)/2;

		FiltersFrame.this.setLocation(x, y);
	}


	void launchHelp()
	{
		//Display help
		helper.launchHelp(shell, helpID, consoleOneFrame);

	}

	/**
	 * Resets displayScreen before reloading, so an earlier failed read does not keep the frame
	 * hidden. The order matters: updateFiltersList sets listIsEmpty and displayScreen, and the
	 * steps below read both.
	 */
	public void populate() {
		displayScreen = true;
		//Update FiltersList
		updateFiltersList();

		// Loads the first filter's contents into the panel and sets selectedFilter; nothing
		// happens when the list is empty.
		setSelectedRow(0);

        // updateFiltersList only enables these buttons, so they are disabled here for the empty
        // case.
        if (listIsEmpty) {
        	renameFilter.setEnabled(false);
        	deleteFilter.setEnabled(false);
        } else {
        	renameFilter.setEnabled(true);
        	deleteFilter.setEnabled(true);
        }

		//Take care of authentication also:
       au = AuditUtility.getInstance();

        try {
             if (!au.isInitialized())
             au.initialize(thisOE);
        } catch (Exception e) {
	         errorHandler.handle(errorMsgs.getString("ERROR_INITIALIZING_AUDIT_UTILITY"), e);
         }

      // The frame is shown only when authenticated, a server is set and the filter read succeeded.
      // Otherwise it is disposed without being shown.
      if ((au.isAuthenticated()) && (au.serverIsSet()) && displayScreen)
	  {
	      //Take care of launch also
       		launch();
       		setVisible(true);
			consoleOneFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	  }
	   else
	   {
	       setVisible(false);
	       dispose();
	   }

	}

	/**
	 * Reloads the list and goes back to the first row. Unlike populate and deleteFilter, it does
	 * not update the rename and delete buttons when the list becomes empty.
	 */
	void refresh()
	{
		//Update FiltersList
		updateFiltersList();
		setSelectedRow(0);//Take to the first row of Filter Frame
	}

   /**
    * Sends every button and the filter list to the single MyListener, which dispatches on the
    * event source.
    */
   void registerListeners() {
      //Register all the listeners with the above components
      mlist_filters.addItemListener(listener);

      newFilter.addActionListener(listener);
      editFilter.addActionListener(listener);
      renameFilter.addActionListener(listener);
      deleteFilter.addActionListener(listener);
      closeScreen.addActionListener(listener);
      helpFilter.addActionListener(listener);


    }

	/**
	 * Asks for a new name for the selected filter. A cancelled dialog returns null and does
	 * nothing; a blank or all-space name is rejected with an error message.
	 */
	void renameFilter()
	{
		String newName =
			      JOptionPane.showInputDialog(guiLabels.getString("FILTER_RENAME_MESSAGE"));
		if (newName == null)
			return;
		if (newName.trim().length() == 0)
		{
			String str = errorMsgs.getString("ERROR_FILTER_NAME");
        		helper.displayErrorMsg(str);
        		return;
		}

		try
		{

			// Falls back to reading the filter by name if no panel update has loaded it.
			if(selectedFilter == null)
				selectedFilter = ReportFilter.readFromDatabase(selectedFilterName, null);
			selectedFilter.rename(newName);
		} catch (InvalidParameterException e1) {
			String str = errorMsgs.getString("ERROR_RENAMING_FILTER");
		    errorHandler.handle(str, e1);
			return;
		} catch (Exception e) {
			String str = errorMsgs.getString("ERROR_RENAMING_FILTER");
		    errorHandler.handle(str, e);
			return;
		}
		// Reached only after a successful rename. It reloads the list so the new name appears and
		// selects the first row.
		refresh(); //Refresh after renaming.

	}

	/**
	 * Makes New the default button and sets each button's mnemonic from the first character of its
	 * resource string. If anything here throws, the error is reported and the remaining mnemonics
	 * are not set.
	 */
	private void setAccessibility() {
		try {
			new AccessFunctions();

			//set a default button
			getRootPane( ).setDefaultButton(newFilter);

			newFilter.setMnemonic(accessibilityResources.getString(
					"MNEMONIC_BUTTON_NEWFILTER").charAt(0));
			editFilter.setMnemonic(accessibilityResources
					.getString("MNEMONIC_BUTTON_EDITFILTER").charAt(0));
			renameFilter.setMnemonic(accessibilityResources.getString(
					"MNEMONIC_BUTTON_RENAMEFILTER").charAt(0));
			deleteFilter.setMnemonic(accessibilityResources.getString(
					"MNEMONIC_BUTTON_DELETEFILTER").charAt(0));

			helpFilter.setMnemonic(accessibilityResources
					.getString("MNEMONIC_BUTTON_HELP").charAt(0));



		} catch (Exception exp) {
			String str = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
	    	errorHandler.handle(str, exp);
		}
	}


	/**
	 * Shows the values label over an empty list until a filter is selected and one of the
	 * update*Panel methods replaces the contents.
	 */
	void setDefaultContentsPanel()
	{
		  panel_filterContents.setLayout(new BorderLayout());
		  Container contents_label = new JPanel();
		  contents_label.setLayout(new FlowLayout(FlowLayout.LEFT));
		  contents_label.add(new JLabel(guiLabels.getString("FILTER_VALUES")));

		  panel_filterContents.add(contents_label, BorderLayout.NORTH);

		  //Make an empty list
		  list_contents_data = new JList();
		  scrPane_contents_data = new JScrollPane(list_contents_data);
	 	  panel_filterContents.add(scrPane_contents_data, BorderLayout.CENTER);

	}

	void setMenus() {

	}

	/**
	 * Selects the given row and splits its "name;type" text at the first semicolon. For example,
	 * "Logins;data" gives the name Logins and the type data. The type then picks which panel
	 * builder to call.
	 */
	void setSelectedRow(int row)
	{
		if (listIsEmpty)
			return;

		// Clamps a row past the end to the last row; for example, row 5 in a 3-row list becomes
		// row 2.
		if (row >= mlist_filters.getNumberOfRows())
                                row = mlist_filters.getNumberOfRows()-1;
		mlist_filters.setSelectedRow(row);

	   String[] listItems = mlist_filters.getListItems();
       String currentItem = listItems[row];
       int separator = currentItem.indexOf(";");
       selectedFilterName = currentItem.substring(0, separator);
       selectedFilterType = currentItem.substring(separator + 1);

	   // Resets the toggle so that the next item event from the list is ignored by
	   // changeSelectedFilter.
	   rowSelected = true;
       // Any type starting with "data" counts as a data filter, while event and set must match
       // exactly, ignoring case. A type that matches none of them leaves the panel and
       // selectedFilter unchanged.
       if (selectedFilterType.toLowerCase().startsWith("data"))
		   updateDataPanel();
	   if (selectedFilterType.toLowerCase().equals("event"))
		   updateEventPanel();
	   if (selectedFilterType.toLowerCase().equals("set"))
		   updateSetPanel();
	}

	/**
	 * Reads the selected data filter, stores it in selectedFilter, and rebuilds the contents panel
	 * as the values label over a list of its values. A failed read is reported and leaves the
	 * panel emptied.
	 */
	void updateDataPanel()
	{
		try
		{
    		panel_filterContents.removeAll();
    		panel_filterContents.repaint();
    		panel_filterContents.setLayout(new BorderLayout());

    		selectedFilter = null;
    		DataFilter dfNew = (DataFilter)ReportFilter.readFromDatabase(selectedFilterName, null);
    		selectedFilter = (DataFilter)dfNew;
    		Container contents_label = new JPanel();
    		contents_label.setLayout(new FlowLayout(FlowLayout.LEFT));
    		contents_label.add(new JLabel(guiLabels.getString("FILTER_VALUES")));
    		panel_filterContents.add(contents_label, BorderLayout.NORTH);

    		String[] data_values = dfNew.getValues();

    		panel_filterContents.add(new JLabel());
    		// A filter with no values shows an empty list.
    		if (data_values != null)
    			list_contents_data = new JList(data_values);
    		else
    			list_contents_data = new JList();
    		list_contents_data.setSelectedIndex(0);
    		scrPane_contents_data = new JScrollPane(list_contents_data);

    		scrPane_contents_data.setPreferredSize(new Dimension(200,200));
    		panel_filterContents.add(scrPane_contents_data, BorderLayout.CENTER);

    		panel_filterContents.validate();
		}
		catch (Exception e)
		{
			String str = errorMsgs.getString("ERROR_DISPLAYING_DATA_FILTER");
		    errorHandler.handle(str, e);
			return;
		}
	}

	/**
	 * Reads the selected event filter and shows its events in a two-column table, pairing each
	 * event with its condition label.
	 */
	void updateEventPanel()
	{
		try
		{
        	panel_filterContents.removeAll();
        	panel_filterContents.repaint();
        	panel_filterContents.setLayout(new BorderLayout());

			selectedFilter = null;
			EventFilter efNew = (EventFilter)ReportFilter.readFromDatabase(selectedFilterName, null);
    		selectedFilter = (EventFilter)efNew;

			String[] colNames = new String[2];
			colNames[0] = guiLabels.getString("FILTER_COLUMN_EVENT");
        	colNames[1] = guiLabels.getString("FILTER_CONDITION");

			String[] events = efNew.getEvents();
			int[] filters = efNew.getFilterCondns();

			String[] conditions = null;
            if (events != null)
			{
        		conditions = new String[events.length];
        		for (int i = 0; i < events.length; i++)
        		{
					// Each condition code indexes aod_flags, so code 1 shows the AND label;
					// filters[i] belongs to events[i].
					conditions[i] = aod_flags[filters[i]];
        	    }
				scrPane_contents_event = new EventTable(colNames, events, conditions).getTable();
            }
			else
			{
            	// A filter with no events still shows the column headings over an empty table.
            	String[] events1 = new String[0];
            	String[] conditions1 = new String[0];
				scrPane_contents_event = new EventTable(colNames, events1, conditions1).getTable();
			}
			panel_filterContents.add(scrPane_contents_event, BorderLayout.CENTER);
            panel_filterContents.validate();
		}
		catch (Exception e)
		{
			String str = errorMsgs.getString("ERROR_DISPLAYING_EVENT_FILTER");
		    errorHandler.handle(str, e);
			return;
		}
	}

    /**
     * Replaces the rows of the filter list with the result of getFilters and records whether that
     * result was empty.
     */
    void updateFiltersList() {
    	// The list is cleared first, so old rows do not remain when the new read returns nothing
    	// or fails.
    	mlist_filters.clear();
		String data1[] = getFilters();

		// This early return skips the revalidate below and leaves the enabled state of rename and
		// delete to the caller.
		if (data1 == null || data1.length == 0)
		{
    	    listIsEmpty = true;
			return;
		}
		listIsEmpty = false;
		try {
    		mlist_filters.setListItems(data1);
    		renameFilter.setEnabled(true);
    		deleteFilter.setEnabled(true);

    		listIsEmpty = false;
		} catch (Exception e) {
       		String str = errorMsgs.getString("ERROR_UPDATING_FILTERS");
	 		errorHandler.handle(str, e);
		}
	  panel_main.revalidate();
	}

	/**
	 * Reads the selected filter set and lists the names of the filters it contains under the
	 * components label. When it fails, the method returns without showing a message, leaving the
	 * panel emptied.
	 */
	void updateSetPanel()
	{
		try
		{
    		panel_filterContents.removeAll();
    		panel_filterContents.repaint();
    		panel_filterContents.setLayout(new BorderLayout());

    		selectedFilter = null;
    		ReportFilterSet dfSetNew = (ReportFilterSet)ReportFilter.readFromDatabase(selectedFilterName, null);
    		selectedFilter = (ReportFilterSet)dfSetNew;
    		Container contents_label = new JPanel();
    		contents_label.setLayout(new FlowLayout(FlowLayout.LEFT));
    		contents_label.add(new JLabel(guiLabels.getString("FILTER_COMPONENTS_LABEL")));
    		panel_filterContents.add(contents_label, BorderLayout.NORTH);

    		String[] set_values = dfSetNew.getFilterNames();

    		if (set_values != null)
    			list_contents_set = new JList(set_values);
    		else
    			list_contents_set = new JList();
    		scrPane_contents_set = new JScrollPane(list_contents_set);

    		//Add focus listeners to data/bean inputs
			list_contents_data.removeFocusListener(focusListener);
			// Each listener is removed before it is added again on components that survive between
			// calls, so repeated selections do not register it twice. The set list is new on each
			// call and only needs adding.
			list_contents_data.addFocusListener(focusListener);
			list_contents_set.addFocusListener(focusListener);
            mlist_filters.removeFocusListener(focusListener);
            mlist_filters.addFocusListener(focusListener);


    		panel_filterContents.add(scrPane_contents_set, BorderLayout.CENTER);

    		panel_filterContents.validate();
		}
		catch (Exception e)
		{
			errorMsgs.getString("ERROR_DISPLAYING_SET_FILTER");
			return;
		}
	}


	 /**
	  * Receives the button and list events and calls the matching frame method, comparing the
	  * event source by identity.
	  */
	 class MyListener implements ActionListener, ItemListener {

     	public void actionPerformed( ActionEvent e )
       {
          Object source = e.getSource();

          //Actions for New button
          if ( source == newFilter )
          {
             createNewFilter();
        	}

          //Actions for Rename button
          else if ( source == renameFilter )
          {
              renameFilter();
          }

          //Actions for Delete button
          else if ( source == deleteFilter )
          {
              deleteFilter();
          }


          //Actions for Close button
          else if ( source == closeScreen ) {
              exitFiltersFrame();
          }


          //Actions for Edit button
          else if ( source == editFilter )
          {
               editFilter();
          }
          //Actions for Help Button
          else if ( source == helpFilter )
          {
              launchHelp();
          }



       }

       //	Actions for List
       public void itemStateChanged(ItemEvent e) {
			// Row changes in the filter list go through the alternating toggle in
			// changeSelectedFilter.
			Object source = e.getSource();

			//Change State for first multi list
		    if (source == mlist_filters) {
      			changeSelectedFilter();
		    }


			//Other changes
		    if (source == combox_server) {
				// Records the chosen server name in currServer.
				currServer = (String) combox_server.getSelectedItem();
		    }

       }

   }


	/**
	 * Builds a scrolled, non-editable JTable from two parallel arrays: the row names and the
	 * conditions, which must be at least as long as the row names.
	 */
	class EventTable
	{
		private JTable eventTable = null;
		private JScrollPane tablePane = null;

		public EventTable(String[] colNames, String[] rowNames1, String[] rowNames2)
		{

            String[] rowNames = rowNames1;
			// One row per event and one column per heading; with two headings, column 0 holds the
			// event and column 1 its condition.
			Object data[][] = new Object[rowNames.length][colNames.length];
			int i,j;
			// The inner loop fills every column with the event name, and the last column (index
			// j-1 once the loop ends) is then overwritten with the condition.
			for (i = 0; i < rowNames.length; i++)
			{
				for (j = 0; j < colNames.length; j++)
					data[i][j] = rowNames[i];
				//Last column holds the condition
				data[i][j-1] = rowNames2[i];
			}
			// Auto-resize is switched off, so columns keep their default widths and the scroll
			// pane scrolls horizontally when needed.
			eventTable =
				new JTable(new EventTableModel(data, colNames));
			eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    		tablePane = new JScrollPane(eventTable);
		}

		public JScrollPane getTable()
		{
			return tablePane;
		}
	}

	/**
	 * A read-only table model backed directly by the array it is given. Row and column counts come
	 * from the data and heading arrays.
	 */
	static class EventTableModel extends AbstractTableModel {
        Object rowData[][] = null;
		String columns[] = null;

        public EventTableModel(Object data[][], String column_names[]) {
            rowData = data;
			columns = column_names;
        }
        /**
         * The column class is taken from the value in the first row, so the table renders each
         * column according to what that row holds.
         */
        public Class getColumnClass(int cellcol) {
            return getValueAt(0,cellcol).getClass();
        }
        public int getColumnCount() {
            return columns.length;
        }
        public String getColumnName(int columnIndx) {
            return columns[columnIndx];
        }
        public int getRowCount() {
            return rowData.length;
        }
        public Object getValueAt(int row, int column) {
            return rowData[row][column];
        }
        public boolean isCellEditable (int row, int column) {
			return false;
        }
    }

    // The following are used for accessibility
    class MyKeyListener implements KeyListener {
		/**
		 * Enter opens the new-filter dialog, Escape hides the frame, and F1 opens help. The three
		 * checks are independent, but a single key event matches at most one of them.
		 */
		public void keyPressed(KeyEvent e) {

        	if(e.getKeyCode() == KeyEvent.VK_ENTER) {
             	createNewFilter();
        	}
        	if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          		exitFiltersFrame();
        	}

        	if(e.getKeyCode() == KeyEvent.VK_F1) {
         		launchHelp();
        	}
		}
		public void keyReleased(KeyEvent e) {
		}
		public void keyTyped(KeyEvent e) {
		}
    }

  /**
   * Attached to the filter and contents lists by updateSetPanel.
   */
  class MyFocusListener implements FocusListener {
    public void focusGained(FocusEvent evt) {
        // Makes New the default button again whenever one of those lists gains focus, so Enter
        // still triggers it.
        getRootPane( ).setDefaultButton(newFilter);
    }

    public void focusLost(FocusEvent evt) {
    }

  }

}
