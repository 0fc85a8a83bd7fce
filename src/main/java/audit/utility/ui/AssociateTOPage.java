package audit.utility.ui;

import audit.common.EventServiceException;
import audit.common.FQDN;
import audit.common.NDSSchemaNames;
import audit.common.NoEventServiceException;
import audit.common.PolicyTypeAlreadyAssociatedException;
import audit.common.TargetObject;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A page that associates audit policies with a target object.
 */
public class AssociateTOPage extends AuditPolicyPage
		implements SelectPolicyTypeDialogCaller
{
	/*
	 * audit.common.TargetObject
	 */
	private TargetObject to = null;

	/**
	 * the list of policies this object is currently associated with
	 */
	private FQDN[] initialPols = null;
	/**
	 * Working copy of the association list as the user edits it. readData fills it with the same
	 * entries as initialPols, and saveData compares the two to decide what to add and what to
	 * remove.
	 */
	private Vector finalPols = new Vector(10, 10);
	/**
	 * Lets objectModified tell the property book only once per edit session. saveData resets it.
	 */
	private boolean isModified = false;

	/**
	 * handles i18n support
	 */
	protected PropertyResourceBundle guiLabels = null;
	protected PropertyResourceBundle errorMsgs = null;

	// GUI Fields
	private JPanel panel_main = null;

	// panel_inner contains the label and rights list
	private JPanel panel_inner = null;
	private JPanel panel_label = null;
	private JLabel label_pols = null;
	private JPanel panel_pols = null;
	private JList list_pols = null;

	private JScrollPane scrPane_pols = null;

	// panel_buttons contains the Add, Delete and effective policy buttons
	private JPanel panel_buttons = null;
	private JButton button_add = null;
	private JButton button_delete = null;

	private JPanel panel_effective = null;

	private JButton button_effective = null;

	// Event listener
	private MyActionListener listener = new MyActionListener();

	protected AccessFunctions af = null;
	protected PropertyResourceBundle accessibilityResources = null;

	/*
	*  Constructor
	*/
	public AssociateTOPage(
		InitSnapinInfo info,
		AdminPageSnapin snapin,
		NSObject obj)
	{
		super(info, snapin, obj);

		// Get the resource bundles
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditGUILabels",
			Locale.getDefault());
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(
			"audit.resources.AuditErrorMsgs",
			Locale.getDefault());
	}

	/**
	 * <P>Handles the add button.</P>
	 */
	void addAssociation()
	{
		// The browser is launched in single-select mode, so at most one policy is added per click.
		final boolean singleSelect = true;
		String[] classes = null;
		try
		{
			// Pick classes the object can be associated with and objects of those classes
			if (super.isObjectOfType(super.thisOE, "Partition"))
			{
				classes = NDSSchemaNames.getAllPolicyClasses();
			}
			else
			{
				classes = NDSSchemaNames.getAllPolicyClassesforObjects();
			}
		}
		catch (Exception ex)
		{
		}

		FQDN[] targets = super.browser.launch(singleSelect, classes, false);
		if (targets != null && targets.length > 0)
		{
			// The page is marked modified only when the helper reports that the list actually
			// changed.
			if (super.helper.addDataToList(targets, list_pols, finalPols))
			{
				objectModified();
			}
		}
	}
	
	/**
	* <P>Builds and attaches the view effective policy button to the button panel.</P>
	* 
	* @param gbLayout the gridbag layout for button_panel
	* @param gbContainer the Container to handle button_panel
	*/
	private void buildButtonEffectivePanel(
		GridBagLayout gbLayout,
		Container gbContainer)
	{
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.anchor = GridBagConstraints.EAST;
		
		// Next row
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.1;
		gbConstraints.weighty = 0.5;
		gbLayout.setConstraints(button_effective, gbConstraints);
		gbContainer.add(button_effective);
	}

	/**
	* Builds and attaches the add, delete and effective policy buttons to the button panel.
	* 
	* @param gbLayout the gridbag layout for button_panel
	* @param gbContainer the Container to handle button_panel
	*/
	private void buildButtonsPanel(
		GridBagLayout gbLayout,
		Container gbContainer)
	{
		GridBagConstraints gbConstraints = new GridBagConstraints();
		gbConstraints.anchor = GridBagConstraints.EAST;

		// Top row - add button
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.1;
		gbConstraints.weighty = 0.5;
		gbConstraints.insets = new Insets(5, 5, 5, 5);
		gbLayout.setConstraints(button_add, gbConstraints);
		gbContainer.add(button_add);

		// Next row
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.1;
		gbConstraints.weighty = 0.5;
		gbLayout.setConstraints(button_delete, gbConstraints);
		gbContainer.add(button_delete);
		
		// Bottom row
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 2;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.1;
		gbConstraints.weighty = 0.5;
		gbLayout.setConstraints(button_effective, gbConstraints);
		gbContainer.add(button_effective);
	}

	/**
	* builds and attaches the main panel objects.
	*/
	private void buildMainPanel()
	{
		GridBagLayout gbLayout = new GridBagLayout();
		GridBagConstraints gbConstraints = new GridBagConstraints();

		this.setLayout(gbLayout);

		// Top row - label
		gbConstraints.anchor = GridBagConstraints.NORTHWEST;
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 0;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.5;
		gbConstraints.weighty = 0.1;
		gbConstraints.insets = new Insets(2, 2, 2, 2);
		gbLayout.setConstraints(label_pols, gbConstraints);
		this.add(label_pols);

		// Next row - policy list
		gbConstraints.gridx = 0;
		gbConstraints.gridy = 1;
		gbConstraints.anchor = GridBagConstraints.WEST;
		gbConstraints.fill = GridBagConstraints.BOTH;
		gbConstraints.weightx = 0.5;
		gbConstraints.weighty = 1.0;
		gbLayout.setConstraints(scrPane_pols, gbConstraints);
		this.add(scrPane_pols);

		// Beside the list - button panel
		gbConstraints.gridx = 1;
		gbConstraints.gridy = 1;
		gbConstraints.anchor = GridBagConstraints.NORTHEAST;
		gbConstraints.fill = GridBagConstraints.HORIZONTAL;
		gbConstraints.weightx = 0.1;
		gbConstraints.weighty = 0.5;
		gbLayout.setConstraints(panel_buttons, gbConstraints);
		this.add(panel_buttons);
	}

	/**
	 * <P>Handles the delete button.</P>
	 */
	void deleteAssociation()
	{
		// Same rule as in addAssociation: the page is marked modified only when something was
		// removed.
		if (super.helper.deleteSelectedItemsFromList(list_pols, finalPols))
		{
			objectModified();
		}
	}

	/**
	 * Shows the policy effective for the object.
	 */
	void displayEffective(
		String polClass,
		String attrname,
		String value)
	{
		String msg = null;
		// get the effective policy by class for the TO
		FQDN effPolicy = null;
		try
		{
			// If the lookup fails, the error is reported and no result dialog is shown.
			effPolicy = to.getEffectivePolicy(polClass, attrname, value);
		}
		catch (Exception ex)
		{
			msg = errorMsgs.getString("ERROR_FINDING_EFF_POL");
			super.errorHandler.handle(
				msg,
				ex);
			return;
		}
		msg = null;
		// A null result means no policy of the chosen type applies, which is shown as a message
		// rather than an error.
		if (effPolicy == null)
		{
			msg = guiLabels.getString("NO_EFF_POL_MSG");
		}
		else
		{
			msg = new String(guiLabels.getString("EFF_POL_IS_MSG")+"\n"+effPolicy.toString());
		}

		JOptionPane.showMessageDialog(
			this,
			msg,
			guiLabels.getString("RESULT_LABEL"),
			JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	* Opens the dialog for choosing the policy type whose effective policy is shown.
	*/
	void getEffective()
	{
		// The dialog reports the chosen type back through setSelectedPolicyType, which then calls
		// displayEffective.
		SelectPolicyTypeDialog selDialog =
			new SelectPolicyTypeDialog(this, super.parentFrame, super.shell);
		selDialog.launch();
	}

	/*
	*  Get the NDS attribute names this page handles
	*/
	public String[] getHandledAttributeNames()
	{
		String[] names = { "naasPolLink", "naasSearchPolLink" };
		return names;
	}

	/**
	 * <P>Returns a list of policies to associate to the object.</P>
	 */
	private FQDN[] getPolsToAssociate()
	{
		/*
		 * Always associate with the latest list and only associate with those
		 * which are new.
		 */
		if (finalPols.isEmpty())
		{
			// With an empty working list there is nothing new to associate. Removals are handled
			// separately by getPolsToDissociate.
			return null;
		}

		FQDN[] polsToAssociate = null;
		int count = 0;
		if (initialPols != null)
		{
			int k = 0;
			// First pass only counts new entries so the array can be sized exactly. The second
			// pass fills it. For example, initial {A, B} and final {B, C} give {C}.
			for (int i = 0; i < finalPols.size(); i++)
			{
				boolean isOld = false;
				for (int j = 0; j < initialPols.length; j++)
				{
					// if the final is the same as one of the old, it is not new
					if (initialPols[j].equals(finalPols.elementAt(i)))
					{
						isOld = true;
						break;
					}
				}
				if (!isOld)
				{
					count++;
				}
			}

			if (count > 0)
			{
				polsToAssociate = new FQDN[count];
				for (int i = 0; i < finalPols.size(); i++)
				{
					boolean isOld = false;
					for (int j = 0; j < initialPols.length; j++)
					{
						// if the final is the same as one of the old, it is not new
						if (initialPols[j].equals(finalPols.elementAt(i)))
						{
							isOld = true;
							break;
						}
					}
					if (!isOld)
					{
						// Each entry is a new FQDN built from the working-list entry, not the
						// entry itself.
						polsToAssociate[k++] =
							new FQDN((FQDN) finalPols.elementAt(i));
					}
				}
			}
		}
		else
		{
			/*
			 * There are no initial policies so associate with all final
			 */
			polsToAssociate = new FQDN[finalPols.size()];
			// With no initial list, every entry in the working list is new.
			for (int i = 0; i < finalPols.size(); i++)
			{
				polsToAssociate[i] = new FQDN((FQDN) finalPols.elementAt(i));
			}
		}

		return polsToAssociate;
	}

	/**
	 * <P>Returns a list of policies to dissociate from the object.</P>
	 */
	private FQDN[] getPolsToDissociate()
	{
		/*
		 * Associate with latest list and only deassociate with those
		 * which have been removed.
		 */
		FQDN[] polsToDissociate = null;

		int count = 0;
		if (initialPols != null)
		{
			for (int i = 0; i < initialPols.length; i++)
			{
				// Vector.indexOf matches with equals. For example, initial {A, B} and final {B, C}
				// give {A}. It returns null when nothing was removed or there was no initial list.
				if (finalPols.indexOf(initialPols[i]) < 0)
				{
					count++;
				}
			}

			if (count > 0)
			{
				int k = 0;
				polsToDissociate = new FQDN[count];
				for (int i = 0; i < initialPols.length; i++)
				{
					if (finalPols.indexOf(initialPols[i]) < 0)
					{
						polsToDissociate[k++] = new FQDN(initialPols[i]);
					}
				}
			}
		}

		return polsToDissociate;
	}

	/**
	 * Sets up the GUI objects.
	 */
	protected void layoutControls()
	{
		try
		{
			this.setBorder(BorderFactory.createEtchedBorder());

			label_pols =
				new JLabel(guiLabels.getString("ASSOCIATED_POLICIES_LABEL"));
			list_pols = new JList();
			list_pols.setSelectedIndex(0);

			scrPane_pols = new JScrollPane(list_pols);
			scrPane_pols.setPreferredSize(new Dimension(400, 350));

			panel_buttons = new JPanel();
			GridBagLayout gbLayout = new GridBagLayout();
			panel_buttons.setLayout(gbLayout);
			panel_buttons.setBorder(BorderFactory.createEmptyBorder(0,10,0,0));

			button_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_delete =
				new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));

			button_add.setMaximumSize(new Dimension(150, 30));
			button_delete.setMaximumSize(new Dimension(150, 30));

			button_add.addActionListener(listener);
			button_delete.addActionListener(listener);
			
			panel_effective = new JPanel();
			GridBagLayout gbLayoutEffective = new GridBagLayout();
			panel_effective.setLayout(gbLayout);
			
			button_effective =
				new JButton(guiLabels.getString("GET_EFF_BUTTON_LABEL"));
			button_effective.setMaximumSize(new Dimension(150, 30));
			
			button_effective.addActionListener(listener);
			
			// All three buttons are created above before they are laid out. button_effective goes
			// into row 2 of panel_buttons.
			buildButtonsPanel(gbLayout, panel_buttons);
			buildMainPanel();

			// Perform initial accessibility setup
			accessibilityResources =
				(PropertyResourceBundle) ResourceBundle.getBundle(
					"audit.resources.AcceessibilityLabels",
					Locale.getDefault());
			af = new AccessFunctions();
			// Needs af, accessibilityResources and all the controls assigned first.
			setAccessibility();
		}
		catch (Exception ex)
		{
			String msg = errorMsgs.getString("ERROR_SHOWING_ASSO_TO_PAGE");
			super.errorHandler.handle(
				msg,
				ex);
		}
	}

	/**
	 * Marks the page as modified in the property book once.
	 */
	private void objectModified()
	{
		if (!isModified)
		{
			//set modified flag
			propertyBook.setModified(true, pageSnapin);
			isModified = true;
		}

	}

	/**
	 * Read data from the object and initializes all the fields.
	 */
	protected void readData()
	{
		try
		{
			// The list is filled only when policies exist. After a successful read the working
			// list equals the initial list, so a save without edits changes nothing.
			to = TargetObject.readFromNDS(thisObjFQDN);
			initialPols = to.getAssociatedPolicies();
			if (initialPols != null && initialPols.length > 0)
			{
				list_pols.setListData(initialPols);
				list_pols.setSelectedIndex(0);
				// intially the final list is the same as the intial list
				for (int i = 0; i < initialPols.length; i++)
				{
					finalPols.addElement(initialPols[i]);
				}
			}
		}
		catch (Exception ex)
		{
			String msg = errorMsgs.getString("ERROR_READING_ASSO_POLS");
			super.errorHandler.handle(
				msg,
				ex);
		}
	}
	
	public boolean saveData()
	{
		// Cleared before saving, so the next edit marks the page modified again.
		isModified = false;

		int dissociateFailed = 0;
		int associateFailed = 0;
		int eventServiceFailed = 0;
		int noEventServiceFailed = 0;

		// Always associate with latest list and only de/associate with those which have added or deleted.
		FQDN[] polsToDissociate = getPolsToDissociate();
		FQDN[] polsToAssociate = getPolsToAssociate();

		// Each buffer starts with a heading message, and the names of failed policies are appended
		// to it, separated by spaces.
		StringBuffer sErrors =
			new StringBuffer(errorMsgs.getString("ERROR_DISSOCIATING_FROM_FOLL_POLS"));
		StringBuffer aErrors =
			new StringBuffer(errorMsgs.getString("ERROR_ASSOCIATING_WITH_FOLL_POLS"));

		// do dissocation first
		if (polsToDissociate != null)
		{
			for (int i = 0; i < polsToDissociate.length; i++)
			{
				try
				{
					to.dissociate(polsToDissociate[i]);
				}
				catch (NoEventServiceException ex)
				{
					// Event service failures only set a flag. They produce one message in total
					// and are not listed per policy.
					noEventServiceFailed = 1;
				}
				catch (EventServiceException ex)
				{
					eventServiceFailed = 1;
				}
				catch (Exception ex)
				{
					sErrors
						.append(polsToDissociate[i].toString())
						.append(" ");
					dissociateFailed = 1;
				}
			}
		}
		// then associate
		if (polsToAssociate != null)
		{
			int i = 0;
			// The index is advanced by hand because, after the old policy of the same type has
			// been dissociated, the same policy is tried again.
			while (i < polsToAssociate.length)
			{
				try
				{
					to.associate(polsToAssociate[i]);
					i++;
				}
				catch (PolicyTypeAlreadyAssociatedException ex)
				{
					// If the user declines, the policy is skipped by the i++ after this block and
					// the existing association stays.
					boolean confirmed =
						super.helper.displayConfirmationMsg(
							polsToAssociate[i].toString()
								+ ": "
								+ errorMsgs.getString("POL_TYPE_ALREADY_ASSO_CONFIRMATION"));
					if (confirmed)
					{
						FQDN offendingPolicy = null;                    
						try
						{
							offendingPolicy = ex.getPolicyName();
							to.dissociate(offendingPolicy);
							// retry the same policy now the previous one is gone
							continue;
						}
						catch (NoEventServiceException ex2)
						{
							noEventServiceFailed = 1;
							continue;
						}
						catch (EventServiceException ex2)
						{
							eventServiceFailed = 1;
							continue;
						}
						catch (Exception dex)
						{
							// If the old policy cannot be removed, the new one is recorded as
							// failed and the loop moves on.
							String msg =
								errorMsgs.getString("ERROR_DISSO_PREV_ASSO_POL");
							super.errorHandler.handle(
								msg,
								dex);
							
							aErrors.append(polsToAssociate[i].toString()).append(" ");
							associateFailed = 1;
							i++;
							continue;
						}
					}
					i++;
				}
				catch (NoEventServiceException ex)
				{
					noEventServiceFailed = 1;
					i++;
				}
				catch (EventServiceException ex)
				{
					eventServiceFailed = 1;
					i++;
				}
				catch (Exception ex)
				{
					aErrors
						.append(polsToAssociate[i].toString())
						.append(" ");
					associateFailed = 1;
					i++;
				}
			}
		}

		// Now refresh from NDS
		initialPols = (to != null) ? to.getAssociatedPolicies() : null;
		if (initialPols != null)
		{
			// Capacity is the current size plus room for 5 more, growing by 5 at a time.
			finalPols = new Vector(initialPols.length + 5, 5);
			for (int i = 0; i < initialPols.length; i++)
			{
				finalPols.addElement(initialPols[i]);
			}
			list_pols.setListData(initialPols);
			list_pols.setSelectedIndex(0);
		}
		else
		{
			finalPols = new Vector(5, 5);
			list_pols.setListData(finalPols);
			list_pols.setSelectedIndex(0);
		}
		this.revalidate();

		// Show all errors after UI is revalidated...
		if (dissociateFailed != 0)
		{
			super.helper.displayErrorMsg(sErrors.toString());
		}
		if (associateFailed != 0)
		{
			super.helper.displayErrorMsg(aErrors.toString());
		}
		if (noEventServiceFailed != 0)
		{
			super.helper.displayErrorMsg(errorMsgs.getString("NO_EVENT_SERVICE"));
		}
		if (eventServiceFailed != 0)
		{
			super.helper.displayErrorMsg(errorMsgs.getString("EVENT_SERVICE_ERROR"));
		}
		// Returns true even when some associations failed. Failures are reported only through the
		// messages above.
		return true;
	}

	/**
	 * Sets accessibility features.
	 */
	private void setAccessibility()
	{
		try
		{
			af.buttonAccess(
				button_add,
				accessibilityResources.getString("BUTTON_ADD_OBJECT_NAME"),
				accessibilityResources.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
			af.buttonAccess(
				button_delete,
				accessibilityResources.getString("BUTTON_DELETE_OBJECT_NAME"),
				accessibilityResources.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
			af.labelAccess(
				label_pols,
				accessibilityResources.getString("LABEL_ASSOCIATEPOLS_NAME"),
				accessibilityResources.getString("LABEL_ASSOCIATEPOLS_DESCRIPTION"),
				list_pols);
			
			// An empty mnemonic string makes charAt(0) throw. The catch below reports it, and the
			// mnemonics after that one are not set.
			label_pols.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_ASSOCIATEPOLS").charAt(0));
			button_add.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADD_OBJECT").charAt(0));
			button_delete.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETE_OBJECT").charAt(0));
			button_effective.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_EFFECTIVE").charAt(0));
		}
		catch (Exception ex)
		{
			String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			super.errorHandler.handle(
				msg,
				ex);
		}
	}

	/**
	 * @see SelectPolicyTypeDialogCaller#setSelectedPolicyType(String, String, String)
	 */
	public void setSelectedPolicyType(
		String policyClass,
		String attrName,
		String value)
	{
		displayEffective(policyClass, attrName, value);
	}
	
	/**
	* handles events from this panel
	*/
	class MyActionListener implements ActionListener
	{
		/**
		 * handle events from the buttons.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// Compared by reference against the page's own buttons. Events from any other source
			// are ignored.
			Object source = e.getSource();

			if (source == button_add)
			{
				addAssociation();
			}
			else if (source == button_delete)
			{
				deleteAssociation();
			}
			else if (source == button_effective)
			{
				getEffective();
			}
		}
	} // end MyActionListener

} // end class
