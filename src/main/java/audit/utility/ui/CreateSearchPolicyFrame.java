package audit.utility.ui;

import audit.common.SearchPolicy;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A frame used to create Search Policy objects.
 */
class CreateSearchPolicyFrame extends CreatePolicyFrame
{
  /**
   * The help id used for launching help for this frame.
   */
  static final String HELP_ID = "search_pol_n";
  
  /**
   * The localized labels of the search order choices shown in the combo box.
   * The index of each label selects the order code used in savePolicy().
   */
  private String[] orderStrings       	= null;
  
  private JPanel   panel_main           = null;
  private JPanel   panel_content        = null;
  private JPanel   panel_name           = null;
  private JPanel   panel_params         = null;
  private JPanel   panel_inner          = null;
  
  private JLabel   label_order          = null;
  private JLabel   label_level          = null;
  
  private JComboBox combox_order        = null;
  private JTextField tf_level           = null;
  
  /**
   * default Constructor
   */
  CreateSearchPolicyFrame (Shell shell, JFrame parent, ObjectEntry parentOE)
  {
		// Everything after super runs in one try. A missing resource key is reported, and the
		// dialog is left partly built.
		super(shell, parent, parentOE, HELP_ID);

    try
    {
    	// the labels for the combo box are stored in the gui resources file
    	orderStrings = new String[6];
    	// Position matters here. Entry i is shown at combo index i, and savePolicy maps index i to
    	// the order code in case i. Reordering this list without the switch changes which code is
    	// saved.
    	orderStrings[0] = guiLabels.getString("SEARCH_ORDER_OGC");
			orderStrings[1] = guiLabels.getString("SEARCH_ORDER_OCG");
			orderStrings[2] = guiLabels.getString("SEARCH_ORDER_GCO");
			orderStrings[3] = guiLabels.getString("SEARCH_ORDER_GOC");
			orderStrings[4] = guiLabels.getString("SEARCH_ORDER_COG");
			orderStrings[5] = guiLabels.getString("SEARCH_ORDER_CGO");

			setTitle(guiLabels.getString("NEW_LABEL") + " " + "naasSearchCriteriaPolicy");
			getContentPane().setLayout(new GridBagLayout());
			
			// construct all the components beforehand
			panel_content   = new JPanel();
    	
			GridBagLayout				bag						= new GridBagLayout();
    	
    	panel_content.setLayout(bag);
    		
			label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
			tf_name = new JTextField(20);
      
      // label_name and tf_name must exist before the next two calls, which attach mnemonics,
      // labels and focus targets to them.
      label_name.setLabelFor(tf_name);
      
      // sets the button panel.
      setUpButtonsPanel();
      
      // sets the panel that gets the additional and another strings
      setUpBottomPanel("naasSearchCriteriaPolicy");
      panel_main = new JPanel();
      
      panel_main.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			panel_main = new JPanel();

      GridBagLayout mainBag = new GridBagLayout();
      panel_main.setLayout(mainBag);
      
      // sets the panel that displays the parameters to the user
      
			panel_params = new JPanel();
			panel_params.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			GridBagLayout	bag2						= new GridBagLayout();
			panel_params.setLayout(bag2);

			label_order = new JLabel(guiLabels.getString("SEARCH_ORDER_LABEL"));
			label_level = new JLabel(guiLabels.getString("SEARCH_LEVEL_LABEL"));
			
			combox_order = new JComboBox(orderStrings);
			// Selecting index 0 up front means getSelectedIndex in savePolicy returns one of 0 to
			// 5.
			combox_order.setSelectedIndex(0);
			combox_order.setEnabled(true);
			combox_order.setEditable(false);
			combox_order.setBackground(Color.white);
			// A heavyweight popup is drawn above heavyweight components instead of being hidden
			// behind them.
			combox_order.setLightWeightPopupEnabled(false);
			
			tf_level = new JTextField(20);
			tf_level.setEditable(true);

     	// Build order matters. The content panel is filled first, the inner panel then adds it
     	// together with panel_bottom, and the main panel adds the inner panel and panel_buttons.
     	buildContentPanel(bag, panel_content);

			panel_inner = new JPanel();
			panel_inner.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
			GridBagLayout innerFrameBag = new GridBagLayout(); 
			panel_inner.setLayout(innerFrameBag);
    	
			buildInnerPanel(innerFrameBag, panel_inner);
			buildMainPanel(mainBag, panel_main);

      getContentPane().add(panel_main);
      
      // registrer the key listener
			fixFocus();
			addKeyListener(keyListener);
			
			// set accessibility
			setAccessibility();
      
      // pack runs after every panel has been added. The dialog stays hidden until launch() shows
      // it.
      pack();
      setResizable(false);
      setVisible(false);
    }

		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
			errorHandler.handle(errorMsg,e);
		}
  }
  
	/**
	 * A two-column grid with labels in column 0 and inputs in column 1. The rows are name, search
	 * order and search level, and each gets the same weight and 5-pixel insets.
	 */
	private void buildContentPanel(GridBagLayout bag, Container container)
	{
    GridBagConstraints	constraints = new GridBagConstraints();
    
    constraints.anchor        = GridBagConstraints.EAST;
    
    // setup name label
    constraints.gridx         = 0;
    constraints.gridy         = 0;
    
    constraints.fill          = GridBagConstraints.HORIZONTAL;
    constraints.weightx       = 1.0;
    constraints.weighty       = 1.0;
    
    constraints.insets        = new Insets(5,5,5,5);
    
    bag.setConstraints(label_name, constraints); container.add(label_name);
    
    // setup name field
    constraints.gridx         = 1;
    constraints.gridy         = 0;
    
    constraints.fill          = GridBagConstraints.HORIZONTAL;
    constraints.weightx       = 1.0;
    constraints.weighty       = 1.0;
    
    bag.setConstraints(tf_name, constraints); container.add(tf_name);

		// the search order label   
		constraints.gridx         = 0;
		constraints.gridy         = 1;
    
		constraints.fill          = GridBagConstraints.HORIZONTAL;
		constraints.weightx       = 1.0;
		constraints.weighty       = 1.0;
    
		bag.setConstraints(label_order, constraints); container.add(label_order);
		
		// the search order combo box   
		constraints.gridx         = 1;
		constraints.gridy         = 1;
    
		constraints.fill          = GridBagConstraints.HORIZONTAL;
		constraints.weightx       = 1.0;
		constraints.weighty       = 1.0;
    
		bag.setConstraints(combox_order, constraints); container.add(combox_order);
		
		// the search level label   
		constraints.gridx         = 0;
		constraints.gridy         = 2;
    
		constraints.fill          = GridBagConstraints.HORIZONTAL;
		constraints.weightx       = 1.0;
		constraints.weighty       = 1.0;
    
		bag.setConstraints(label_level, constraints); container.add(label_level);
		
		// the search level field   
		constraints.gridx         = 1;
		constraints.gridy         = 2;
    
		constraints.fill          = GridBagConstraints.HORIZONTAL;
		constraints.weightx       = 1.0;
		constraints.weighty       = 1.0;
    
		bag.setConstraints(tf_level, constraints); container.add(tf_level);

	}
  
	/**
	 * The content panel sits at the top left. REMAINDER makes the check-box panel the last cell in
	 * both its row and its column.
	 */
	private void buildInnerPanel(GridBagLayout bag, Container container)
	{
		GridBagConstraints	constraints = new GridBagConstraints();
    
		// add the content frame
		constraints.gridx       = 0;
		constraints.gridy       = 0;
    
		constraints.weightx     = 0.5;
		constraints.weighty     = 0.5;
    
		constraints.anchor      = GridBagConstraints.NORTHWEST;
		constraints.insets      = new Insets(5,5,5,5);
    
		bag.setConstraints(panel_content, constraints); container.add(panel_content);
    
		// add the bottom containing the cb's
		constraints.gridx       = 0;
		constraints.gridy       = 1;
		constraints.gridheight  = GridBagConstraints.REMAINDER;
		constraints.gridwidth   = GridBagConstraints.REMAINDER;
    
		constraints.anchor      = GridBagConstraints.SOUTHWEST;		
    
		bag.setConstraints(panel_bottom, constraints); container.add(panel_bottom);
		
	}

	/**
	 * The inner panel and the buttons panel share row 0, with the buttons to the right anchored to
	 * the north-east.
	 */
	private void buildMainPanel(GridBagLayout	bag, Container container)
	{
		GridBagConstraints	constraints = new GridBagConstraints();  
		
		constraints.insets      = new Insets(5,5,5,5);
		// inner panel
		constraints.anchor      = GridBagConstraints.NORTHWEST;
		constraints.gridx       = 0;
		constraints.gridy       = 0;
    	

		bag.setConstraints(panel_inner, constraints); panel_main.add(panel_inner);

		// buttons panel
		constraints.anchor      = GridBagConstraints.NORTHEAST;
		constraints.gridx       = 1;
		constraints.gridy       = 0;
		constraints.gridwidth   = GridBagConstraints.REMAINDER;   
		bag.setConstraints(panel_buttons, constraints); panel_main.add(panel_buttons);
	}

	/**
	 * Clears the name and search level fields.
	 */
	protected void createAnother()
	{
		// The search order keeps its current selection for the next object.
		tf_name.setText("");
		tf_level.setText("");
	}

	// override the fixFocus method since we got more than one textfield in the popup.
	protected void fixFocus()
	{
		super.fixFocus();
		tf_level.addFocusListener(focusListener);
		combox_order.addFocusListener(focusListener);
	}
  
	/**
	 * Creates a search policy in eDirectory from the values in this
	 * dialog window and returns whether that succeeded.
	 * 
	 * @see audit.utility.ui.CreatePolicyFrame#savePolicy()
	 */
	protected boolean savePolicy()
	{
		SearchPolicy srchPol = null;
		// The name is checked first. On failure the error has already been shown, and nothing is
		// created.
		if (!setPolicyFQDN())
		{
			return false;
		}
		int orderIndex = 0;
		String order = null;
		// map the selected search order to its digit code
		switch (orderIndex = combox_order.getSelectedIndex())
		{
			case (0):
				order = "021";
				break;		
			case (1):
				order = "012";
				break;		
			case (2):
				order = "210";
				break;
			case (3):
				order = "201";
				break;
			case (4):
				order = "102";
				break;
			case (5):
				order = "120";
				break;
			default:
				break;
		}

		
		// get the search level. Make sure it is well formed.
		int searchLevel = 0;
		try
		{
			// The text is parsed without trimming. Empty text, " 5", non-digits and values outside
			// the int range all throw NumberFormatException. Negative values are accepted.
			searchLevel = new Integer(tf_level.getText());
		}
		catch (NumberFormatException e)
		{
			helper.displayErrorMsg(errorMsgs.getString("ERROR_INVALID_SEARCH_LEVEL"));				
			return false;			
		}
		
		// Create a search policy ojbect and add it to eDirectory
		try
		{
			// Creation failures are reported here and return false, so okay() keeps the dialog
			// open instead of resetting or closing it.
			srchPol = new SearchPolicy(polFQDN, order, searchLevel);
			srchPol.createInNDS(parentOE);
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString("ERROR_CREATING_OBJECT");
			errorHandler.handle(errorMsg, e);					
			return false;
		}
		
		return true;
	}
	
	private void setAccessibility()
	{
		// A missing mnemonic resource is reported here without aborting the constructor, so pack
		// and the remaining setup still run.
		try
		{
			label_order.setLabelFor(combox_order);
			label_level.setLabelFor(tf_level);
			label_order.setDisplayedMnemonic(
					accessibilityResources.getString("MNEMONIC_LABEL_SEARCHORDER").charAt(0));
			label_level.setDisplayedMnemonic(
					accessibilityResources.getString("MNEMONIC_LABEL_SEARCHLEVEL").charAt(0));
		}
		catch (Exception e)
		{
      String errorMsg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
      errorHandler.handle(errorMsg, e);
		}		
	}		
}
