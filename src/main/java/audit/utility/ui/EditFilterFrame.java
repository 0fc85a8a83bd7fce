/*
 * Shows a dialog that edits one report filter, and builds one of two layouts from the filter's
 * type string. An "event" filter gets an EventTable of events and conditions, with Save, OK and
 * Cancel buttons. A "set" filter or any other type gets a text field, an Add button and a value
 * list, plus Delete, Save, OK and Cancel buttons. One shared action listener sends each button to
 * add, delete, saveFilter, okay or closeFrame, and these work on list_values or eventTable and on
 * the filter that the constructor cast. saveFilter writes the edited values back into that filter
 * and saves it, and closeFrame hides the dialog and refreshes the calling FiltersFrame. Callers
 * construct the dialog and then call launch to centre and show it.
 */
package audit.utility.ui;

import audit.common.EventPolicyTemplate;
import audit.utility.DataFilter;
import audit.utility.EventFilter;
import audit.utility.ReportFilter;
import audit.utility.ReportFilterSet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;

public class EditFilterFrame extends JDialog
{
	/**
	 * The FiltersFrame that owns this dialog; closeFrame calls its refresh so it reflects whatever
	 * was saved.
	 */
	private FiltersFrame caller = null;

	private JPanel panel_main = null;
	private JPanel panel_buttons = null;

	private JButton button_save = null;
	private JButton button_OK = null;
	private JButton button_cancel = null;

	/**
	 * Set from the filter's getType; "event" and "set" choose the layout and save path, and any
	 * other value is handled as a data filter.
	 */
	private String filterType = null;

	/**
	 * The constructor sets only the one of these three that matches filterType; the other two stay
	 * null for the dialog's lifetime.
	 */
	private EventFilter efilter = null;
	private DataFilter dfilter = null;
	private ReportFilterSet sfilter = null;

	// Variables used for event filters
	private JPanel panel_events = null;
	private JScrollPane scrPane_events = null;

	private JLabel label_events[] = null;
	private JComboBox combox_on_off[] = null;
	private JComboBox combox_aod[] = null;

	/**
	 * Only built for event filters; saveFilter reads the chosen events and conditions back from
	 * it.
	 */
	private EventTable eventTable = null;

    final String aodChoices[] = new String[] {"DONT_CARE", "AND", "OR"};
    final String onOffChoices[] = new String[] {"ON", "OFF"};

	private JPanel panel_inner = null;
	private JPanel panel_input = null;

	private JPanel panel_enter = null;
	private JPanel panel_button_add = null;

	private JPanel panel_label_addedValues = null;
	private JPanel panel_addedValues = null;
	private JPanel panel_values = null;

	private JLabel label_values = null;

	/**
	 * Only built for set and data filters, where it holds the working copy of the values until
	 * saveFilter writes them into the filter.
	 */
	private JList list_values = null;
	private JScrollPane scrPane_values = null;

	private JLabel label_add_instr = null;
	private JTextField tf_add = null;

	private JButton button_add = null;
	private JButton button_delete = null;

	private Helper helper = null;

	/**
	 * A single instance handles every button, telling them apart by comparing the event source
	 * with each button field.
	 */
	private MyActionListener listener = new MyActionListener ();
	private PropertyResourceBundle guiLabels = null; 
	private PropertyResourceBundle errorMsgs = null; 
	private ErrorHandler errorHandler = null;

	private PropertyResourceBundle accessibilityResources = null;
	private MyKeyListener keyListener = new MyKeyListener();

	/**
	 * Attached to eventTable, tf_add and list_values; on focus it makes Save the root pane's
	 * default button.
	 */
	protected MyFocusListener focusListener = new MyFocusListener();

	/**
	 * The filter's runtime class must match its type string (EventFilter for "event",
	 * ReportFilterSet for "set", DataFilter otherwise), because the casts below follow that
	 * string. Any exception while building is passed to ErrorHandler, and the dialog is left with
	 * whatever was built before the failure.
	 */
	EditFilterFrame (ReportFilter filter, audit.utility.ui.FiltersFrame caller, boolean isNew, boolean modal)
	{
		super (caller, modal);
		this.caller = caller;
                        
        guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle ("audit.resources.AuditGUILabels", Locale.getDefault());
        errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle ("audit.resources.AuditErrorMsgs", Locale.getDefault());                               

        accessibilityResources = (PropertyResourceBundle) ResourceBundle.getBundle 
                                ("audit.resources.AcceessibilityLabels", Locale.getDefault());                        

		helper = new Helper();
		errorHandler = ErrorHandler.getInstance();

		try 
		{
			// This size holds for event filters only; the other branch later calls pack, which
			// replaces it with the preferred layout size.
			setSize(new Dimension (500, 375));

			if (isNew)
			 	 setTitle (guiLabels.getString ("NEW_FILTER_HEADING") + filter.getName());
			else	
				 setTitle (guiLabels.getString ("EDIT_FILTER_HEADING") + filter.getName());			
			
			// The dialog stays hidden until launch positions it relative to the parent and shows
			// it.
			this.setVisible (false);

			// Establish main frame contents and layout.
			getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

			filterType = filter.getType();

			if (filterType.equals ("event"))
			{
				efilter = (EventFilter) filter;

				String events[] = efilter.getEvents();				// All events
				int filterConditions[] = efilter.getFilterCondns();	// All filter conditions for all events

				// eventList is every event the filter's policy template offers, while events and
				// filterConditions are the filter's current picks; EventTable receives all three.
				String eventList[] = EventPolicyTemplate.readFromNDS (efilter.getCorrespondingEventPolicyTemplate()).getEventList();		// All events

				panel_main  = new JPanel ();
				panel_main.setLayout(new java.awt.BorderLayout());

				eventTable = new EventTable (eventList, events, filterConditions);
				eventTable.addFocusListener (focusListener);

				panel_buttons = new JPanel();
				panel_buttons.setLayout (new FlowLayout (FlowLayout.RIGHT));

				button_save = new JButton (guiLabels.getString ("SAVE_BUTTON_LABEL"));
				button_save.addActionListener (listener);
				panel_buttons.add (button_save);

				button_OK = new JButton (guiLabels.getString ("OKAY_BUTTON_LABEL"));
				button_OK.addActionListener (listener);
				panel_buttons.add (button_OK);

				button_cancel = new JButton (guiLabels.getString ("CANCEL_BUTTON_LABEL"));
				button_cancel.addActionListener (listener);
				panel_buttons.add (button_cancel);

				panel_main.add (eventTable, BorderLayout.CENTER);
				panel_main.add (panel_buttons, BorderLayout.SOUTH);

				// this panel fills the void
				panel_main.add (new JPanel(), BorderLayout.NORTH);
				panel_main.add (new JPanel(), BorderLayout.EAST);
				panel_main.add (new JPanel(), BorderLayout.WEST);

				// nest form panel into the container
				getContentPane().add (panel_main);
			}
			else
			{
				String values[] = null;

				if (filterType.equals ("set"))
				{
					sfilter = (ReportFilterSet) filter;		// <- Set filter
					values = sfilter.getFilterNames();
				}
				else
				{
					dfilter = (DataFilter) filter;			// <- Data filter
					values = dfilter.getValues();
				}

				// panel_main
				panel_main = new JPanel();
				// Grid of panel_main: row 0 holds the entry panel and the Add button, row 1 the
				// list label, and row 2 the value list beside the button column.
				GridBagLayout layout_panel_main = new GridBagLayout();	// This is the main inner panel
				GridBagConstraints const_panel_main = new GridBagConstraints();
				panel_main.setLayout (layout_panel_main);

				// Define default constraints
				const_panel_main.weightx = 0.1;
				const_panel_main.weighty = 0.1;
				const_panel_main.insets = new Insets (2, 2, 2, 2);
				const_panel_main.fill = GridBagConstraints.HORIZONTAL;

				// panel_enter
				panel_enter = new JPanel();
				GridBagLayout layout_panel_enter = new GridBagLayout();	
				panel_enter.setLayout (layout_panel_enter);

				GridBagConstraints const_panel_enter = new GridBagConstraints();
				const_panel_enter.weightx = 0.1;
				const_panel_enter.weighty = 0.1;
				const_panel_enter.insets = new Insets (2, 2, 2, 2);
				const_panel_enter.gridx = 0; 
				const_panel_enter.gridy = 0;
				const_panel_enter.fill = GridBagConstraints.HORIZONTAL;

				// label_add_instr
				label_add_instr = new JLabel (guiLabels.getString ("ENTER_VALUE_ADD_LABEL"));
				layout_panel_enter.setConstraints (label_add_instr, const_panel_enter);
				panel_enter.add (label_add_instr);

				// tf_add
				tf_add = new JTextField (15);
				tf_add.setEditable (true);
				tf_add.setEnabled (true);
				const_panel_enter.gridx = 1; 
				const_panel_enter.gridy = 0;
				layout_panel_enter.setConstraints (tf_add, const_panel_enter);
				panel_enter.add (tf_add);

				// place panel_enter into the panel_main
				const_panel_main.gridx = 0; 
				const_panel_main.gridy = 0;
				layout_panel_main.setConstraints (panel_enter, const_panel_main);
				panel_main.add (panel_enter);

				// button_add
				button_add = new JButton(guiLabels.getString ("ADD_ONLY_LABEL"));
				button_add.setMaximumSize (new Dimension (75, 25));
				button_add.setPreferredSize (new Dimension (75, 25));

				button_add.addActionListener (listener);

				// place button_add in the panel_main
				const_panel_main.gridx = 1; 
				const_panel_main.gridy = 0;
				layout_panel_main.setConstraints (button_add, const_panel_main);
				panel_main.add (button_add);

				// label_values
				label_values = new JLabel (guiLabels.getString ("FILTER_VALUES"));

				const_panel_main.gridx = 0; 
				const_panel_main.gridy = 1;
				layout_panel_main.setConstraints (label_values, const_panel_main);
				panel_main.add (label_values);

				// list_values
				if (values != null)
					 list_values = new JList (values);
				else
				 	 list_values = new JList();

				scrPane_values = new JScrollPane (list_values);

				const_panel_main.gridx = 0; 
				const_panel_main.gridy = 2;
				// Only the list fills both ways so that it takes the spare space; fill is set back
				// to HORIZONTAL before the button column is placed.
				const_panel_main.fill = GridBagConstraints.BOTH;
				layout_panel_main.setConstraints (scrPane_values, const_panel_main);
				panel_main.add (scrPane_values);

				// panel_buttons
				panel_buttons = new JPanel();
				GridBagLayout layout_panel_buttons = new GridBagLayout();	
				panel_buttons.setLayout (layout_panel_buttons);

				GridBagConstraints const_panel_buttons = new GridBagConstraints();
				const_panel_buttons.weightx = 0.1;
				const_panel_buttons.weighty = 0.1;
				const_panel_buttons.insets = new Insets (2, 2, 2, 2);

				const_panel_buttons.fill = GridBagConstraints.HORIZONTAL;

				// Set a strip dividing entry pad section from filter values section
				panel_buttons.setBorder(BorderFactory.createEmptyBorder (0, 5, 0, 5));

				// button_delete
				button_delete = new JButton (guiLabels.getString ("DELETE_BUTTON_LABEL"));

				// button_save
				button_save = new JButton (guiLabels.getString ("SAVE_BUTTON_LABEL"));

				// button_OK
				button_OK = new JButton (guiLabels.getString ("OKAY_BUTTON_LABEL"));

				// button_cancel
				button_cancel = new JButton (guiLabels.getString ("CANCEL_BUTTON_LABEL"));

				// Set size PreferredSize Maximum Size
				button_delete.setMaximumSize (new Dimension (75, 25));
				button_save.setMaximumSize (new Dimension (75, 25));
				button_OK.setMaximumSize (new Dimension (75, 25));
				button_cancel.setMaximumSize (new Dimension (75, 25));

				button_delete.addActionListener (listener);
				button_save.addActionListener (listener);
				button_OK.addActionListener (listener);
				button_cancel.addActionListener (listener);

				// The four buttons stack in column 0 on rows 0 to 3 of panel_buttons.
				const_panel_buttons.gridx = 0;  
				const_panel_buttons.gridy = 0;
				layout_panel_buttons.setConstraints (button_delete, const_panel_buttons);
				panel_buttons.add (button_delete);

				const_panel_buttons.gridx = 0;  
				const_panel_buttons.gridy = 1;
				layout_panel_buttons.setConstraints (button_save, const_panel_buttons);
				panel_buttons.add (button_save);

				const_panel_buttons.gridx = 0;  
				const_panel_buttons.gridy = 2;
				layout_panel_buttons.setConstraints (button_OK, const_panel_buttons);
				panel_buttons.add (button_OK);

				const_panel_buttons.gridx = 0;  
				const_panel_buttons.gridy = 3;
				const_panel_buttons.gridwidth = GridBagConstraints.REMAINDER;
				layout_panel_buttons.setConstraints (button_cancel, const_panel_buttons);
				panel_buttons.add (button_cancel);

				// place panel_buttons into the panel_main
				const_panel_main.gridx = 1; 
				const_panel_main.gridy = 2;
				const_panel_main.fill = GridBagConstraints.HORIZONTAL;
				const_panel_main.gridwidth = GridBagConstraints.REMAINDER;
				layout_panel_main.setConstraints (panel_buttons, const_panel_main);
				panel_main.add (panel_buttons);

				// nest form panel into the container
				getContentPane().add (panel_main);

				// Hooks focusListener onto the text field and the list; it has to run after both
				// exist.
				fixFocus();
				// Sizes the dialog to its preferred layout, overriding the 500x375 set earlier,
				// and resizing is then disabled.
				pack();
				setResizable (false);			
			}		

			// Runs for both layouts and relies on the widgets of the branch that just ran, so it
			// must stay after them.
			setAccessibility();
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString ("ERROR_DISPLAYING_EDIT_FILTER");
			errorHandler.handle(errorMsg, e);
		}													 

	}

	/**
	 * Appends the text-field text to list_values unless it is blank or an exact match of an
	 * existing entry. Example: with the list ["a","b"], entering "c" gives size 2, a new array of
	 * length 3 and the list ["a","b","c"]; entering "a" returns without any message. Only the
	 * blank check trims, so " a" counts as new. Only the list changes; the filter is untouched
	 * until saveFilter.
	 */
	void add()
	{
		String argument = tf_add.getText();

		// Reject blank values
		if (argument.trim().length() == 0)
		{
			helper.displayErrorMsg (errorMsgs.getString ("ERROR_ENTER_VALUE"));
			return;
		 }

		// Check if this is being entered twice
		ListModel lm = list_values.getModel();
		int size = lm.getSize();

		for (int i=0; i < size; i++)
		{
			if (argument.equals ((String)lm.getElementAt (i)))
				return;
		}

		// Create a new array of type String
		// Readjust it to make room for new value
		String newValues[] = new String[size + 1];

		//Copy all the old values to the new one and append new value
		for(int i = 0; i < size; i++)
			newValues[i] = (String) lm.getElementAt (i);

		newValues[size] = argument;

		// setListData installs a new model built from the array, so any earlier selection in the
		// list is dropped.
		list_values.setListData (newValues);
		list_values.revalidate();
	}

	/**
	 * Hides the dialog rather than disposing it. Cancel comes straight here, so list or table
	 * edits that were never saved never reach the filter.
	 */
	void closeFrame()
	{
		this.setVisible (false);

		caller.refresh ();
	}

	/**
	 * Removes every entry equal to any selected value, so unselected copies of a selected string
	 * go too. Example: for ["a","b","a"] with only the first "a" selected, both "a" entries are
	 * skipped, k ends at 1 and the list becomes ["b"]. With nothing selected it only shows an
	 * error.
	 */
	void delete()
	{
		Object listSelValues[] = (Object[]) list_values.getSelectedValues();

		if ((listSelValues != null) && (listSelValues.length > 0))
		{
			String selValues[] = new String[listSelValues.length];

			for (int i=0; i < listSelValues.length; i++)
				selValues[i] = (String)listSelValues[i];

			boolean found = false;

			ListModel lm = list_values.getModel();

			// Sized for every entry and trimmed to the copied count afterwards, since stored values
			// may hold duplicates even though add() never inserts one.
			String newValues[] = new String[lm.getSize()];

			// Copy over every value that is not selected
			int k = 0;	// counter for newValues array

			for (int i = 0; i < lm.getSize(); i++)
			{
				String value = (String)lm.getElementAt (i);
	
				// Reset for each value, because the inner loop only ever sets it to true.
				found = false;

				for(int j = 0; j < selValues.length; j++)
				{
					if (value.equals (selValues[j]))
					{
						found = true;
						break;
					 }
				}
	
				// If value is found, don't copy it over to the array.
				if (!found)
				{
					newValues[k] = value;
					k++;
				 }
			 }
	
			// Update the list accordingly
			list_values.setListData (Arrays.copyOf (newValues, k));
			list_values.revalidate();

		 }
		 else // no items are selected
			 helper.displayErrorMsg (errorMsgs.getString ("ERROR_DELETING_VALUES"));
	}

	// Used to adjust the current focus
	protected void fixFocus()
	{
		tf_add.addFocusListener (focusListener);
		list_values.addFocusListener (focusListener);
	}

	/**
	 * Centres the dialog on its parent's bounds. Example: a parent at x=100 and 800 wide with a
	 * dialog 500 wide gives x = 100 + (800-500)/2 = 250. A dialog larger than its parent gets a
	 * negative offset and starts before the parent's edge.
	 */
	public void launch()
	{
		Rectangle parent_rectangle = getParent().getBounds();
		Rectangle this_rectangle = this.getBounds();

		setLocation (parent_rectangle.x + (parent_rectangle.width - this_rectangle.width) / 2 ,
					 parent_rectangle.y + (parent_rectangle.height - this_rectangle.height) / 2 );
    
		setVisible (true);
	}

	/**
	 * saveFilter reports its own errors and does not rethrow, so the dialog closes and the caller
	 * refreshes even when the save failed.
	 */
	void okay()
	{
		saveFilter();

		closeFrame ();
	}

	/**
	 * For set and data filters it copies the list into a new array and calls setFilterNames or
	 * setValues and then save, but only when at least one entry is non-null, so an empty list
	 * leaves the stored filter as it was. For event filters it saves only when at least one event
	 * is selected. Any exception is reported through ErrorHandler.
	 */
	void saveFilter ()
	{
		try
		{
			if (!filterType.equals ("event"))
			{
				if (filterType.equals ("set"))
				{
					ListModel lm = list_values.getModel();
					int size = lm.getSize();

					boolean isSet = false;
					String newValues[] = new String[size];

					for (int i = 0; i < size; i++)
					{
						if ((String) lm.getElementAt(i) != null)
						{
							isSet = true;							
							newValues[i] = (String) lm.getElementAt (i);
						}
					}

					if (isSet)
					{
						sfilter.setFilterNames (newValues);
						sfilter.save();
					}

				}
				else // The filter is not a set filter
				{
					ListModel lm = list_values.getModel();
					int size = lm.getSize();						

					boolean isSet = false;

					String newValues[] = new String[size];

					for (int i = 0; i < size; i++)
					{
						if ((String)lm.getElementAt (i) != null)
						{
							isSet = true;
							newValues[i] = (String) lm.getElementAt (i);
						}
					}	

					if(isSet)
					{
						dfilter.setValues (newValues);
						dfilter.save();
					}
				}
			}
			else
			{
				// Must run before the two reads below, so that they see the table's current state.
				eventTable.getSelectedData(); // update the table
				String selEvents[] = eventTable.getSelectedEvents ();
				int conditions[] = eventTable.getFilterConditions();
	
				if (selEvents.length > 0)
				{
					efilter.setEvents (selEvents, conditions);
					efilter.save();
	
				}
			}
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString ("ERROR_SAVING_FILTER");

			errorHandler.handle (errorMsg, e);
		}
	}

	/**
	 * Sets the key listener, the default button and the mnemonics. Event filters default to Save;
	 * the other layout defaults to Add, so Enter adds the typed value. Each mnemonic is the first
	 * character of a resource string, and a missing key throws, which is reported and skips the
	 * remaining steps.
	 */
	private void setAccessibility()
	{
		addKeyListener (keyListener);

		try
		{
				if (filterType.equals("event"))
				{
					getRootPane().setDefaultButton (button_save);
					button_save.setMnemonic (accessibilityResources.getString ("MNEMONIC_LABEL_SAVE").charAt (0)); 					
				}
				else
				{
					getRootPane().setDefaultButton (button_add);

					label_add_instr.setLabelFor (tf_add);
					label_add_instr.setDisplayedMnemonic (accessibilityResources.getString ("MNEMONIC_LABEL_VALUES").charAt (0)); 					
		
					button_add.setMnemonic (accessibilityResources.getString ("MNEMONIC_BUTTON_ADD_OBJECT").charAt (0)); 					
			
					label_values.setLabelFor (list_values);

					// Preselects the first value, so that Delete has a target without any
					// clicking.
					list_values.setSelectedIndex(0);
		
					button_delete.setMnemonic (accessibilityResources.getString ("MNEMONIC_BUTTON_DELETEFILTER").charAt (0)); 					
					button_save.setMnemonic (accessibilityResources.getString ("MNEMONIC_LABEL_SAVE").charAt (0)); 					
				}
		}
		catch (Exception e)
		{
			String errorMsg = errorMsgs.getString ("ERROR_SETTING_ACCESSIBILITY");

			errorHandler.handle (errorMsg, e);
		}
	}

	/**
	 * button_add and button_delete are null for event filters, so their branches can match only in
	 * the value-list layout.
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent ae)
		{
			Object object = ae.getSource();

			if (object == button_save)
					saveFilter ();
			else if (object == button_OK)
					okay ();
			else if (object == button_cancel)
					closeFrame ();
			else if (object == button_add)
					add ();
			else if (object == button_delete)
					delete ();
		}
	}

	/**
	 * Registered on the dialog itself, so it only sees keys while the dialog holds focus. Enter
	 * runs add only where button_add exists. Escape disposes the dialog without saving and without
	 * refreshing the caller, unlike Cancel.
	 */
	class MyKeyListener implements KeyListener
	{
		public void keyPressed (KeyEvent ke)
		{
			if (ke.getKeyCode() == KeyEvent.VK_ENTER)
			{
				// Enter tries to add the text-field value when the filter type has one.
				if (button_add != null)
					add ();
			}

			if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				dispose();
			}
		}

		public void keyReleased (KeyEvent ke)
		{
		}

		/**
		 * Any typed key enables the Add button again.
		 */
		public void keyTyped (KeyEvent ke)
		{
			if (button_add != null)
				button_add.setEnabled (true);
		}
	}

	class MyFocusListener implements FocusListener
	{
		/**
		 * Once the text field, the list or the event table gains focus, Save becomes the default
		 * button, so Enter presses Save from then on.
		 */
		public void focusGained (FocusEvent fe)
		{
			getRootPane().setDefaultButton (button_save);
		}
		
		public void focusLost (FocusEvent fe)
		{
		}
	}
}
