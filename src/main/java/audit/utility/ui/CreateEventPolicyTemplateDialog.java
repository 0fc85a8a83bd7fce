/*
 * Builds and runs a Swing dialog that gathers the fields of a new event policy template and
 * creates it with createInNDS against parentOE. The fields are a name, a service ID and version,
 * applicable data policy types, associable target object types (or all types, through a check box)
 * and a list of event strings. The constructor creates the leaf components first, then nests them
 * into GridBag panels from the inside out, then wires focus, packs and sets accessibility. One
 * action listener routes every button to an add, delete or read method, and results from the
 * selection and input dialogs come back through setMultiSelection and addValues. Each of the three
 * lists is backed by a Vector, and savePolicy reads those Vectors, not the JLists, while
 * createAnother empties them for the next object.
 */
package audit.utility.ui;

import audit.common.EventPolicyTemplate;
import audit.common.NDSSchemaNames;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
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
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Passes itself as the caller to StringInputFrame in addEvents and to MultiSelectDialog in
 * addDataPolTypes and addTOTypes, so those dialogs can hand their results back to addValues and
 * setMultiSelection.
 */
class CreateEventPolicyTemplateDialog extends CreatePolicyFrame
	implements StringInputFrameCaller, MultiSelectDialogCaller
{
	// panels
	private JPanel panel_main = null;
	private JPanel panel_content = null;
	private JPanel panel_policyTypes = null;
	private JPanel panel_objectTypes = null;
	private JPanel panel_listEvents = null;
	private JPanel panel_service = null;
	private JPanel panel_policyButtons = null;
	private JPanel panel_objectButtons = null;
	private JPanel panel_listEventButtons = null;
	private JPanel panel_name = null;
	private JPanel panel_params = null;
	private JPanel panel_inner = null;
	// labels, fields, lists and buttons
	private JLabel label_serviceID = null;
	private JTextField tf_serviceID = null;
	private JLabel label_serviceVersion = null;
	private JTextField tf_serviceVersion = null;
	private JLabel label_applicableDataPolTypes = null;
	private JScrollPane scrPane_applicableDataPolTypes = null;
	private JList list_applicableDataPolTypes = null;
	private JButton button_addDataPolTypes = null;
	private JButton button_deleteDataPolTypes = null;
	private JLabel label_associableTOTypes = null;
	private JScrollPane scrPane_associableTOTypes = null;
	private JList list_associableTOTypes = null;
	private JButton button_addTOTypes = null;
	private JButton button_deleteTOTypes = null;
	private JCheckBox chebox_allTOTypes = null;
	private JLabel label_eventList = null;
	private JScrollPane scrPane_eventList = null;
	private JList list_eventList = null;
	private JButton button_addEvents = null;
	private JButton button_deleteEvents = null;
	private JButton button_readEventsFromFile = null;
	// listeners
	protected MyActionListener1 actionListener1 = new MyActionListener1();
	protected MyItemListener1 itemListener1 = new MyItemListener1();
	// other
	private Vector applicableDataPolTypes = new Vector(4, 4);
	private Vector associableTOTypes = new Vector(20, 10);
	private Vector eventList = new Vector(100, 20);
	// flags
	private boolean selectingTOTypes = false;
	private boolean selectingDataPolTypes = false;

	/**
	 * Handed to the superclass constructor as this dialog's help identifier.
	 */
	static final String HELP_ID = "event_pol_temp_n";

	CreateEventPolicyTemplateDialog(Shell shell,
									JFrame topFrame,
									ObjectEntry oe)
	{
		// The superclass is set up first, because the code below uses guiLabels, errorMsgs,
		// errorHandler and other fields that this class does not declare.
		super(shell, topFrame, oe, HELP_ID);

		// Any failure while building is reported through errorHandler instead of being thrown,
		// which can leave the dialog only partly assembled.
		try
		{
			// The title is the localized NEW_LABEL text followed by the fixed class name string.
			setTitle(guiLabels.getString("NEW_LABEL") + " " +
					 "naasEventPolicyTemplate");

			getContentPane().setLayout(new GridBagLayout());

			// content panel
			panel_content = new JPanel();
			GridBagLayout gbl_content = new GridBagLayout();
			panel_content.setLayout(gbl_content);

			// label_name and tf_name are not declared in this class; they are assigned here so
			// that buildContentPanel can place them.
			label_name = new JLabel(guiLabels.getString("NAME_LABEL"));
			tf_name = new JTextField(20);
			tf_name.setEditable(true);

			label_serviceID = new JLabel(guiLabels.getString("SERVICE_ID_LABEL"));
			tf_serviceID = new JTextField("", 20);
			tf_serviceID.setEditable(true);

			label_serviceVersion = new JLabel(guiLabels.getString("SERVICE_VERSION_LABEL"));
			tf_serviceVersion = new JTextField("", 20);
			tf_serviceVersion.setEditable(true);

			panel_service = new JPanel();
			GridBagLayout gbl_service = new GridBagLayout();
			panel_service.setLayout(gbl_service);

			// Both build methods add these labels and fields to their panels, so the components
			// must already exist; Container.add throws a NullPointerException on a null component.
			buildContentPanel(gbl_content, panel_content);
			buildServicePanel(gbl_service, panel_service);

			panel_policyTypes = new JPanel();
			GridBagLayout gbl_params = new GridBagLayout();
			panel_policyTypes.setLayout(gbl_params);

			label_applicableDataPolTypes = new JLabel(guiLabels.getString("APPLICABLE_DATA_POL_TYPES"));
			list_applicableDataPolTypes = new JList();
			list_applicableDataPolTypes.setSelectedIndex(0);
			scrPane_applicableDataPolTypes = new JScrollPane(list_applicableDataPolTypes);
			scrPane_applicableDataPolTypes.setPreferredSize(new Dimension(150, 75));
			button_addDataPolTypes = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_addDataPolTypes.addActionListener(actionListener1);
			button_deleteDataPolTypes = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_deleteDataPolTypes.addActionListener(actionListener1);

			panel_policyButtons = new JPanel();
			GridBagLayout gbl_policyButtons = new GridBagLayout();
			panel_policyButtons.setLayout(gbl_policyButtons);

			// The button panel is filled before the policy types panel because
			// buildPolicyTypesPanel adds panel_policyButtons as one of its cells.
			buildPolicyButtonsPanel(gbl_policyButtons, panel_policyButtons);
			buildPolicyTypesPanel(gbl_params, panel_policyTypes);

			panel_objectTypes = new JPanel();
			GridBagLayout gbl_objectTypes = new GridBagLayout();
			panel_objectTypes.setLayout(gbl_objectTypes);

			label_associableTOTypes = new JLabel(guiLabels.getString("ASSO_OBJ_TYPES"));
			list_associableTOTypes = new JList();
			list_associableTOTypes.setSelectedIndex(0);
			scrPane_associableTOTypes = new JScrollPane(list_associableTOTypes);
			scrPane_associableTOTypes.setPreferredSize(new Dimension(150, 75));
			button_addTOTypes = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_addTOTypes.addActionListener(actionListener1);
			button_deleteTOTypes = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_deleteTOTypes.addActionListener(actionListener1);

			panel_objectButtons = new JPanel();
			GridBagLayout gbl_objectButtons = new GridBagLayout();
			panel_objectButtons.setLayout(gbl_objectButtons);

			// Same order as above: panel_objectButtons has to be filled before it is placed in
			// panel_objectTypes.
			buildObjectButtonsPanel(gbl_objectButtons, panel_objectButtons);
			buildObjectTypesPanel(gbl_objectTypes, panel_objectTypes);

			chebox_allTOTypes = new JCheckBox(guiLabels.getString("IS_ASSO_ALL_SCHEMA_OBJ_TYPES"));
			chebox_allTOTypes.setEnabled(true);
			chebox_allTOTypes.addItemListener(itemListener1);

			label_eventList = new JLabel(guiLabels.getString("EVENT_LIST"));
			list_eventList = new JList();
			scrPane_eventList = new JScrollPane(list_eventList);
			scrPane_eventList.setPreferredSize(new Dimension(150, 75));
			button_addEvents = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_addEvents.addActionListener(actionListener1);
			button_deleteEvents = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
			button_deleteEvents.addActionListener(actionListener1);
			button_readEventsFromFile = new JButton(guiLabels.getString("READ_FROM_FILE_BUTTON_LABEL"));
			button_readEventsFromFile.addActionListener(actionListener1);

			panel_listEventButtons = new JPanel();
			GridBagLayout gbl_listEventButtons = new GridBagLayout();
			panel_listEventButtons.setLayout(gbl_listEventButtons);

			// The event buttons panel is filled before buildlistEventsPanel places it next to the
			// event list.
			buildlistEventButtonsPanel(gbl_listEventButtons, panel_listEventButtons);

			panel_listEvents = new JPanel();
			GridBagLayout gbl_listEvents = new GridBagLayout();
			panel_listEvents.setLayout(gbl_listEvents);

			buildlistEventsPanel(gbl_listEvents, panel_listEvents);
			// These set up panel_buttons and panel_bottom, which buildMainPanel and
			// buildInnerPanel place, so they must run before those two calls.
			setUpButtonsPanel();
			setUpBottomPanel("naasEventPolicyTemplate");

			// main panel
			panel_main = new JPanel();
			GridBagLayout gbl_main = new GridBagLayout();
			panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			panel_inner = new JPanel();
			GridBagLayout gbl_inner = new GridBagLayout();
			panel_inner.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

			panel_inner.setLayout(gbl_inner);
			// The inner panel is filled before buildMainPanel adds it to panel_main, and the main
			// panel is then the only child of the content pane.
			buildInnerPanel(gbl_inner, panel_inner);
			panel_main.setLayout(gbl_main);
			buildMainPanel(gbl_main, panel_main);

			getContentPane().add(panel_main);

			// Calls the override below, which adds this dialog's own fields to focusListener after
			// the superclass has done its part.
			fixFocus();
			// pack sizes the window from the preferred sizes, such as the 150 by 75 scroll panes,
			// and setResizable(false) then keeps that size.
			pack();
			setAccessibility();

			this.setResizable(false);
			// The dialog is built hidden, so showing it is left to whoever created it.
			this.setVisible(false);
		}
		catch(Exception e)
		{
			String error = errorMsgs.getString("ERROR_DISPLAYING_CREATOR_DIALOG");
			errorHandler.handle(error, e);
		}
	}

	//---------------------------------------------------------------------------
	//-----------------MyActionListener1 class----------------------------------
	//---------------------------------------------------------------------------
	protected class MyActionListener1
		implements ActionListener
	{
		/**
		 * Compares the source by identity against each button field; an event from any other
		 * component does nothing.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			if (source == button_addDataPolTypes)
			{
				addDataPolTypes();
			}
			else if (source == button_deleteDataPolTypes)
			{
				deleteDataPolTypes();
			}
			else if (source == button_addTOTypes)
			{
				addTOTypes();
			}
			else if	(source == button_deleteTOTypes)
			{
				deleteTOTypes();
			}
			else if (source == button_addEvents)
			{
				addEvents();
			} else if (source == button_deleteEvents)
			{
				deleteEvents();
			} else if (source == button_readEventsFromFile)
			{
				readEventsFromFile();
			}
		}
	}

	//---------------------------------------------------------------------------
	//-----------------MyItemListener1 class----------------------------------
	//---------------------------------------------------------------------------
	protected class MyItemListener1
		implements ItemListener
	{
		/**
		 * Checking the box disables the target type list and its add and delete buttons, and
		 * unchecking enables them again; the Vector keeps its items either way, but savePolicy
		 * ignores them while the box is checked.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() == chebox_allTOTypes)
			{
				if (chebox_allTOTypes.isSelected())
				{
					// target object types
					list_associableTOTypes.setEnabled(false);
					button_addTOTypes.setEnabled(false);
					button_deleteTOTypes.setEnabled(false);
				}
				else
				{
					list_associableTOTypes.setEnabled(true);
					button_addTOTypes.setEnabled(true);
					button_deleteTOTypes.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Opens a multi-select dialog over the data policy class names; the chosen names come back
	 * later through setMultiSelection.
	 */
	protected void addDataPolTypes()
	{
		// The flags are set before the dialog opens so that the later callback adds its result to
		// the data policy list.
		selectingDataPolTypes = true;
		selectingTOTypes = false;

		String[] dataPolTypes = NDSSchemaNames.getDataPolicyClasses();
		MultiSelectDialog dlg =
			new MultiSelectDialog(dataPolTypes,
								  guiLabels.getString("SELECT_DATA_POL_TYPES_TITLE"),
								  this,
								  parentFrame);
		dlg.launch();
	}

	/**
	 * Opens a string input dialog; what the user types comes back through addValues and is added
	 * to the event list.
	 */
	protected void addEvents()
	{
		StringInputFrame dlg = new StringInputFrame(this, parentFrame);
		dlg.launch();
	}

	/**
	 * Loads the class names from the schema of parentOE, sorts them and offers them in a
	 * multi-select dialog; the choice comes back through setMultiSelection into the target type
	 * list.
	 */
	protected void addTOTypes()
	{
		try
		{
			// These flags are set even when the method returns early below because the schema has
			// no classes.
			selectingDataPolTypes = false;
			selectingTOTypes = true;

			// The cast requires ndsns to be an AdminNamespace; if it is not, the
			// ClassCastException is caught below and reported as an object type error.
			ClassDefinition[] definitions =
				((AdminNamespace)ndsns).getSchemaDefinition(parentOE).getClassDefinitions();

			// With no class definitions, no dialog is shown and the list is left as it was.
			if (definitions == null || definitions.length <= 0)
				return;

			String[] classNames = new String[definitions.length];

			for (int i = 0; i < definitions.length; i++)
			{
				ClassDefinition cd = definitions[i];
				classNames[i] = cd.getName();
			}

			// Sorts in place with the exchange sort below, so the names appear in String.compareTo
			// order.
			sort(classNames);

			MultiSelectDialog dlg =
				new MultiSelectDialog(classNames,
									  guiLabels.getString("SELECT_OBJ_TYPES_TITLE"),
									  this,
									  parentFrame);

			dlg.launch();
		}
		catch (Exception e)
		{
			String error = errorMsgs.getString("ERROR_ADDING_OBJ_TYPES");
			errorHandler.handle(error, e);
		}
	}

	/**
	 * Input from StringInputFrame always goes to the event list, whatever the selection flags say.
	 */
	public void addValues(String[] values)
	{
		helper.addDataToList(values, list_eventList, eventList);
	}

	/**
	 * Lays out the name row: the label in column 0 and the text field in column 1, with 3-pixel
	 * insets around each.
	 */
	private void buildContentPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbl.setConstraints(label_name, gbc);
		cont.add(label_name);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(tf_name, gbc);
		cont.add(tf_name);
	}

	/**
	 * Stacks seven parts in column 0, rows 0 to 6, from the name row down to panel_bottom; the
	 * last one has gridheight REMAINDER so it takes the rest of the column.
	 */
	private void buildInnerPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(panel_content, gbc) ;
		cont.add(panel_content);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbl.setConstraints(panel_service, gbc) ;
		cont.add(panel_service);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbl.setConstraints(panel_policyTypes, gbc) ;
		cont.add(panel_policyTypes);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbl.setConstraints(panel_objectTypes, gbc) ;
		cont.add(panel_objectTypes);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbl.setConstraints(chebox_allTOTypes, gbc) ;
		cont.add(chebox_allTOTypes);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbl.setConstraints(panel_listEvents, gbc) ;
		cont.add(panel_listEvents);
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 0;
		gbc.gridy = 6;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbl.setConstraints(panel_bottom, gbc) ;
		cont.add(panel_bottom);
	}

	/**
	 * Puts the form in column 0 and panel_buttons in column 1, both in row 0; the NORTHEAST anchor
	 * keeps the buttons at the top right of their cell.
	 */
	private void buildMainPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(1, 1, 1, 1);
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(panel_inner, gbc) ;
		panel_main.add(panel_inner);
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbl.setConstraints(panel_buttons, gbc) ;
		panel_main.add(panel_buttons);
	}

	/**
	 * Stacks the add and delete buttons for target types in rows 0 and 1, stretched to one width.
	 */
	private void buildObjectButtonsPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(button_addTOTypes, gbc);
		cont.add(button_addTOTypes);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_deleteTOTypes, gbc);
		cont.add(button_deleteTOTypes);
	}

	/**
	 * Puts the label in row 0 and, in row 1, the scrolling list in column 0 with the button panel
	 * beside it in column 1.
	 */
	private void buildObjectTypesPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(label_associableTOTypes, gbc);
		cont.add(label_associableTOTypes);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbl.setConstraints(scrPane_associableTOTypes, gbc);
		cont.add(scrPane_associableTOTypes);

		gbc.gridx = 1;
		gbc.gridy = 1;
		// RELATIVE makes the button panel the next-to-last cell of its row.
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.3;
		gbc.weighty = 0.3;
		gbl.setConstraints(panel_objectButtons, gbc);
		cont.add(panel_objectButtons);
	}

	/**
	 * Stacks the add and delete buttons for data policy types in rows 0 and 1, stretched to one
	 * width.
	 */
	private void buildPolicyButtonsPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(button_addDataPolTypes, gbc);
		cont.add(button_addDataPolTypes);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_deleteDataPolTypes, gbc);
		cont.add(button_deleteDataPolTypes);
	}

	/**
	 * Same grid as the target type panel: the label above, and the list with its buttons to the
	 * right.
	 */
	private void buildPolicyTypesPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(label_applicableDataPolTypes, gbc);
		cont.add(label_applicableDataPolTypes);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbl.setConstraints(scrPane_applicableDataPolTypes, gbc);
		cont.add(scrPane_applicableDataPolTypes);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.3;
		gbc.weighty = 0.3;
		gbl.setConstraints(panel_policyButtons, gbc);
		cont.add(panel_policyButtons	);
	}

	/**
	 * Builds a 2 by 2 grid of the service ID and version labels and fields.
	 */
	private void buildServicePanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.insets = new Insets(3, 3, 3, 3);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbl.setConstraints(label_serviceID, gbc);
		cont.add(label_serviceID);

		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.1;
		gbc.weighty = 0.1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tf_serviceID, gbc);
		cont.add(tf_serviceID);

		gbc.gridx = 0;
		gbc.gridy = 1;
		// Row 0 has weighty 0.1 and this row has 1, so GridBagLayout gives most of any extra
		// height to the version row.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(label_serviceVersion, gbc);
		cont.add(label_serviceVersion);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbl.setConstraints(tf_serviceVersion, gbc);
		cont.add(tf_serviceVersion);
	}

	/**
	 * Stacks the add, delete and read-from-file buttons in rows 0 to 2.
	 */
	private void buildlistEventButtonsPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(button_addEvents, gbc);
		cont.add(button_addEvents);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_deleteEvents, gbc);
		cont.add(button_deleteEvents);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbl.setConstraints(button_readEventsFromFile, gbc);
		cont.add(button_readEventsFromFile);
	}

	/**
	 * Puts the event list label above the list and the three-button panel beside the list in
	 * column 1.
	 */
	private void buildlistEventsPanel(GridBagLayout gbl, Container cont)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(1, 1, 1, 1);
		gbl.setConstraints(label_eventList, gbc);
		cont.add(label_eventList);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.7;
		gbl.setConstraints(scrPane_eventList, gbc);
		cont.add(scrPane_eventList);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 0.3;
		gbc.weighty = 0.3;
		gbl.setConstraints(panel_listEventButtons, gbc);
		cont.add(panel_listEventButtons);
	}

	/**
	 * Clears every input so that another template can be entered; each Vector is emptied and then
	 * passed back to setListData so that its JList shows the empty state.
	 */
	protected void createAnother()
	{
		tf_name.setText("");
		tf_serviceID .setText("");
		tf_serviceVersion.setText("");
		applicableDataPolTypes.removeAllElements();
		list_applicableDataPolTypes.setListData(applicableDataPolTypes);
		list_applicableDataPolTypes.setSelectedIndex(0);
		associableTOTypes.removeAllElements();
		list_associableTOTypes.setListData(associableTOTypes);
		list_associableTOTypes.setSelectedIndex(0);
		// If the box was checked, this change fires the item listener, which enables the target
		// type list and buttons again.
		chebox_allTOTypes.setSelected(false);
		eventList.removeAllElements();
		list_eventList.setListData(eventList);
		list_eventList.setSelectedIndex(0);
		// With both flags cleared, a late MultiSelectDialog result is dropped instead of being
		// added to the emptied lists.
		selectingTOTypes = false;
		selectingDataPolTypes = false;
	}

	/**
	 * The list and its backing Vector are passed as a pair so that the helper can work from the
	 * list's selection against the model savePolicy reads.
	 */
	protected void deleteDataPolTypes()
	{
		helper.deleteSelectedItemsFromList(list_applicableDataPolTypes, applicableDataPolTypes);
	}

	protected void deleteEvents()
	{
		helper.deleteSelectedItemsFromList(list_eventList, eventList);
	}

	protected void deleteTOTypes()
	{
		helper.deleteSelectedItemsFromList(list_associableTOTypes, associableTOTypes);
	}

	/**
	 * Extends the inherited focus handling to the service fields, the three lists and the check
	 * box.
	 */
	protected void fixFocus()
	{
		super.fixFocus();

		tf_serviceID.addFocusListener(focusListener);
		tf_serviceVersion.addFocusListener(focusListener);
		list_applicableDataPolTypes.addFocusListener(focusListener);
		list_associableTOTypes.addFocusListener(focusListener);
		chebox_allTOTypes.addFocusListener(focusListener);
		list_eventList.addFocusListener(focusListener);
	}

	/**
	 * Replaces the event list with the lines of a file the user picks, one event per line. For a
	 * file whose content is "A", a newline and "B", the list becomes A, B; readLine drops line
	 * endings and keeps blank lines as empty strings.
	 */
	protected void readEventsFromFile()
	{
		try
		{
			JFileChooser chooser = new JFileChooser();

			// Cancelling or closing the chooser leaves the current event list as it is.
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;

			String filePath = chooser.getSelectedFile().getAbsolutePath();
			FileReader fr = new FileReader(filePath);
			BufferedReader br = new BufferedReader(fr);
			Vector fileData = new Vector(100, 50);

			try
			{
				String nextLine = br.readLine();

				while (nextLine != null)
				{
					fileData.addElement(nextLine);
					nextLine = br.readLine();
				}
			}
			finally
			{
				// Closing the BufferedReader also closes the FileReader, and the finally block
				// closes it even when a read fails.
				br.close();
			}

			String[] events = null;

			// For an empty file events stays null, so the list is cleared and the helper is passed
			// null.
			if (!fileData.isEmpty())
			{
				events = new String[fileData.size()];

				for (int i = 0 ; i < fileData.size(); i++)
					events[i] = (String)fileData.elementAt(i);
			}

			// The old events are cleared only after the whole file has been read, so a file that
			// fails to open or read leaves the list unchanged.
			eventList.removeAllElements();
			list_eventList.setListData(eventList);
			helper.addDataToList(events, list_eventList, eventList);
		}
		catch(Exception e)
		{
			String error = errorMsgs.getString("ERROR_READING_EVENTS_FILE");
			errorHandler.handle(error, e);
		}
	}

	/**
	 * Returns true only when the template object is created; it returns false when setPolicyFQDN
	 * fails, when target types are missing or when creation throws.
	 */
	protected boolean savePolicy()
	{
		// setPolicyFQDN must succeed before polFQDN is passed below as the new template's first
		// argument.
		if (!setPolicyFQDN())
			return false;

		String serviceId = tf_serviceID.getText();
		String serviceVersion = tf_serviceVersion.getText();

		String[] events = null;

		// An empty event list is passed as null, not as an empty array; the same holds for the
		// data policy types below.
		if (eventList.size() > 0)
		{
			events = new String[eventList.size()];

			for (int i = 0; i < eventList.size(); i++)
				events[i] = (String)eventList.elementAt(i);
		}

		String[] dataPolTypes = null;

		if (applicableDataPolTypes.size() > 0)
		{
			dataPolTypes = new String[applicableDataPolTypes.size()];

			for (int i = 0; i < applicableDataPolTypes.size(); i++)
				dataPolTypes[i] = (String)applicableDataPolTypes.elementAt(i);
		}

		String[] targetObjectTypes = null;

		// Target types are needed only while the check box is clear. With it checked, null is
		// passed for all types; with it clear and, say, two types listed, a 2-element array is
		// passed; with it clear and none listed, the user sees an error and nothing is created.
		if (!chebox_allTOTypes.isSelected())
		{
			if (associableTOTypes.size() <= 0)
			{
				String msg = errorMsgs.getString("INVALID_ASSO_OBJ_TYPE_VAL");
				helper.displayErrorMsg(msg);
				return false;
			}
			else
			{
				targetObjectTypes = new String[associableTOTypes.size()];

				for (int i = 0; i < associableTOTypes.size(); i++)
					targetObjectTypes[i] = (String)associableTOTypes.elementAt(i);
			}
		}

		try
		{
			// Creation failures are reported through errorHandler and end in false, so the caller
			// can keep the dialog open.
			new EventPolicyTemplate(polFQDN, serviceId, serviceVersion,
									targetObjectTypes, dataPolTypes, events).createInNDS(parentOE);

			return true;
		}
		catch(Exception e)
		{
			String error = errorMsgs.getString("ERROR_CREATING_OBJECT");
			errorHandler.handle(error, e);
		}

		return false;
	}

	/**
	 * Registers the key listener, makes button_OK the default button, and sets accessible names,
	 * label targets and mnemonics from accessibilityResources.
	 */
	private void setAccessibility()
	{
		this.addKeyListener(keyListener);

		try
		{
			AccessFunctions af = new AccessFunctions();
			this.getRootPane().setDefaultButton(button_OK);

			af.listAccess(list_applicableDataPolTypes,
						  accessibilityResources.
						  getString("LABEL_APPLICABLE_DATAPOLICYTYPES_NAME"),
						  accessibilityResources.
						  getString("LABEL_APPLICABLE_DATAPOLICYTYPES_DESCRIPTION"));

			af.listAccess(list_associableTOTypes,
						  accessibilityResources.
						  getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_NAME"),
						  accessibilityResources.
						  getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_DESCRIPTION"));

			af.listAccess(list_eventList,
						  accessibilityResources.
						  getString("LABEL_LISTEVENTS_NAME"),
						  accessibilityResources.
						  getString("LABEL_LISTEVENTS_DESCRIPTION"));

			// labels
			label_serviceID.setLabelFor(tf_serviceID);
			label_serviceVersion.setLabelFor(tf_serviceVersion);
			label_associableTOTypes.setLabelFor(list_associableTOTypes);
			label_eventList.setLabelFor(list_eventList);
			label_applicableDataPolTypes.setLabelFor(list_applicableDataPolTypes);

			// Each mnemonic is the first character of its resource string; an empty string throws
			// here, and the catch below then skips every setting after it.
			label_serviceID.setDisplayedMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_LABEL_SERVICEID").charAt(0));

			label_serviceVersion.setDisplayedMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_LABEL_SERVICEVERSION").charAt(0));

			label_associableTOTypes.setDisplayedMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_LABEL_ASSOCIABLE").charAt(0));

			label_eventList.setDisplayedMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_LABEL_EVENTLIST").charAt(0));

			label_applicableDataPolTypes.setDisplayedMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_LABEL_APPLICABLE").charAt(0));

			// buttons
			button_addDataPolTypes.setMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_BUTTON_ADDDATAPOL").charAt(0));

			button_deleteDataPolTypes.setMnemonic
					  (accessibilityResources.
					   getString("MNEMONIC_BUTTON_DELETEDATAPOL").charAt(0));

			button_addTOTypes.setMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_BUTTON_ADDTO").charAt(0));

			button_deleteTOTypes.setMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_BUTTON_DELETETO").charAt(0));

			button_readEventsFromFile.setMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_BUTTON_READEVENT").charAt(0));

			// check boxes
			chebox_allTOTypes.setMnemonic(
					  accessibilityResources.
					  getString("MNEMONIC_CHKBOX_ALLTOTYPES").charAt(0));

		}
		catch(Exception e)
		{
			String error = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			errorHandler.handle(error, e);
		}
	}

	/**
	 * Adds the items chosen in a MultiSelectDialog to whichever list the last add method marked;
	 * the flags are not cleared afterwards, so a later result goes to the same list.
	 */
	public void setMultiSelection(boolean cancelled, String[] selectedItems)
	{
		if (selectingDataPolTypes)
		{
			helper.addDataToList(selectedItems, list_applicableDataPolTypes,
								 applicableDataPolTypes);
		}
		else if (selectingTOTypes)
		{
			helper.addDataToList(selectedItems, list_associableTOTypes,
								 associableTOTypes);
		}
	}

	/**
	 * Sorts in place by swapping any later element smaller than the current one, using
	 * case-sensitive String.compareTo. For example, "b", "a", "C" becomes "C", "a", "b", because
	 * capital letters sort before lowercase ones.
	 */
	private void sort(String[] strings)
	{
		if (strings == null || strings.length == 0)
			return;

		String temp = null;

		for (int i = 0; i < strings.length; i++)
		{
			for (int j = i + 1; j < strings.length; j++)
			{
				if (strings[i].compareTo(strings[j]) > 0)
				{
					temp = strings[i];
					strings[i] = strings[j];
					strings[j] = temp;
				}
			}
		}
	}
}
