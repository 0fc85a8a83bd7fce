/*
 * Shows and edits the set of objects associated with one policy, as a property page with a list
 * and Add and Delete buttons. layoutControls builds the controls, and readData fills list_tos, so
 * the controls must exist before readData runs. readData then copies the policy's current
 * associations into a baseline array and a working vector. The buttons change only the working
 * vector and the list, and they flag the page as modified once. saveData compares baseline with
 * working copy, dissociates the removed objects before associating the added ones, reloads the
 * associations from the policy, and then shows any collected errors.
 */
package audit.utility.ui;

import audit.common.EventServiceException;
import audit.common.FQDN;
import audit.common.NoEventServiceException;
import audit.common.Policy;
import audit.common.PolicyTypeAlreadyAssociatedException;
import audit.common.TargetObject;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

/**
 * This class provides a GUI to associate policies with TargetObjects.
 * <p>
 * AssociatePolicyPage is responsible for listing the objects associated with
 * the policy being managed. This class provides a GUI to disassociate and
 * associate a selected policy with a TargetObject.
 * </p>
 */
public class AssociatePolicyPage extends AuditPolicyPage {
	/**
	 * Baseline of associations as last read from the policy; null when the policy has none.
	 * saveData compares it with finalTOs to find what to change.
	 */
	private FQDN[] initialTOs = null;

	/**
	 * Working copy of FQDN elements that the Add and Delete buttons edit; it is rebuilt from the
	 * policy after each save.
	 */
	private Vector finalTOs = null;

	/**
	 * Guards policyModified so the property book is told only once per editing round; saveData
	 * clears it.
	 */
	private boolean isModified = false;

	/**
	 * Policy read in readData and changed in saveData; it stays null if reading fails.
	 */
	private Policy pol = null;

	protected PropertyResourceBundle guiLabels = null;

	protected PropertyResourceBundle errorMsgs = null;

	private JPanel panel_main = null;

	private JPanel panel_inner = null;

	private JPanel panel_label = null;

	private JLabel label_tos = null;

	private JPanel panel_tos = null;

	private JList list_tos = null;

	private JScrollPane scrPane_tos = null;

	private JPanel panel_buttons = null;

	private JButton button_add = null;

	private JButton button_delete = null;

	private MyActionListener listener = new MyActionListener();

	protected AccessFunctions af = null;

	protected PropertyResourceBundle accessibilityResources = null;

	protected MyKeyListener keyListener = null;

	/**
	 * Constructs an instance
	 * 
	 * @param info
	 * @param snapin
	 * @param nsObj
	 */
	public AssociatePolicyPage(InitSnapinInfo info, AdminPageSnapin snapin,
			NSObject nsObj) {
		super(info, snapin, nsObj);

		keyListener = new MyKeyListener();

		// Initialize references to localized text
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
				"audit.resources.AuditGUILabels", Locale.getDefault());

		// Initialize references to error messages
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(
				"audit.resources.AuditErrorMsgs", Locale.getDefault());
	}

	/**
	 * <p>
	 * Adds a TargetObject to the list of associations. Will display a dialog
	 * for the user to select an association. If the user hits "OK" then the new
	 * association is shown in the list of associations.
	 */
	void addAssociation() {
		// A null or empty result means nothing was chosen, and the page is left unchanged.
		FQDN[] choosen = browser.launch(true, null, false);

		if (choosen != null)
			if (choosen.length > 0)
				if (super.helper.addDataToList(choosen, list_tos, finalTOs) == true) {
					policyModified();
				}
	}

	/**
	 * Stacks the Add button in row 0 and the Delete button in row 1 of a nested panel, each with
	 * 5-pixel insets. That panel is then placed at cell (0,0) of the parent's layout.
	 */
	private void buildButtonsPanel(GridBagLayout layout, Container parent) {
		Container container = new JPanel();
		GridBagLayout theLayout = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();

		container.setLayout(theLayout);

		cons.anchor = GridBagConstraints.EAST;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0.1;
		cons.weighty = 0.5;
		cons.insets = new Insets(5, 5, 5, 5);
		theLayout.setConstraints(button_add, cons);
		container.add(button_add);

		cons.gridx = 0;
		cons.gridy = 1;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0.1;
		cons.weighty = 0.5;
		theLayout.setConstraints(button_delete, cons);
		container.add(button_delete);

		// Zero insets so the nested panel adds no margin of its own around the buttons' insets.
		cons.insets = new Insets(0, 0, 0, 0);
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0.1;
		cons.weighty = 0.5;
		layout.setConstraints(container, cons);

		parent.add(container);
	}

	/**
	 * The label sits in row 0 with weighty 0, so it keeps its natural height. The scroll pane sits
	 * in row 1 and fills both ways, so it takes any extra vertical space.
	 */
	private void buildInnerPanel(GridBagLayout layout, Container container) {
		GridBagConstraints cons = new GridBagConstraints();

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0.1;
		cons.weighty = 0;
		cons.insets = new Insets(0, 0, 0, 0);
		layout.setConstraints(label_tos, cons);
		container.add(label_tos);

		cons.gridx = 0;
		cons.gridy = 1;
		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 0.5;
		cons.weighty = 0.5;
		layout.setConstraints(scrPane_tos, cons);
		container.add(scrPane_tos);
	}

	/**
	 * Places the list panel in column 0 with weightx 0.8 and the buttons in column 1 with 0.1.
	 * GridBagLayout splits extra width by weight, so 90 extra pixels give 80 to the list and 10 to
	 * the buttons.
	 */
	private void buildMainPanel() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints cons = new GridBagConstraints();

		setLayout(layout);

		cons.anchor = GridBagConstraints.NORTHWEST;
		cons.insets = new Insets(2, 2, 2, 2);

		cons.gridx = 0;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.BOTH;
		cons.weightx = 0.8;
		cons.weighty = 0.8;
		layout.setConstraints(panel_inner, cons);
		add(panel_inner);

		cons.anchor = GridBagConstraints.NORTHEAST;
		cons.gridx = 1;
		cons.gridy = 0;
		cons.fill = GridBagConstraints.HORIZONTAL;
		cons.weightx = 0.1;
		cons.weighty = 0.1;
		layout.setConstraints(panel_buttons, cons);
		add(panel_buttons);
	}

	/**
	 * <p>
	 * Handles the processing involved when the user chooses to disassociate one
	 * or more objects from the policy.
	 * </p>
	 * <p>
	 * This will delete selected items in the TargetObject list and also those
	 * removed. The user can choose one or more TOs in the list and then click
	 * the "Delete" button to disassociate the current selected policy with the
	 * selected TOs.
	 * </p>
	 */
	void deleteAssociation() {
		// Only a true result from the helper, read here as something having been removed, marks
		// the page as modified.
		if (super.helper.deleteSelectedItemsFromList(list_tos, finalTOs))
			policyModified();
	}

	public String[] getHandledAttributeNames() {
		return new String[] { "naasAssociatedObjects" };
	}

	/**
	 * Returns copies of the entries in finalTOs that are absent from initialTOs. It makes two
	 * passes, first counting and then filling, so the array is exactly that size. For example,
	 * initial {A,B} and final {B,C,D} give {C,D}. The result is null when finalTOs is empty or
	 * nothing is new; with no baseline, every working entry is returned.
	 */
	private FQDN[] getObjectsToAssociate() {
		if (finalTOs.isEmpty())
			return null;

		FQDN[] res = null;
		int counter;

		if (initialTOs != null) {
			counter = 0;
			for (int lc1 = 0; lc1 < finalTOs.size(); lc1++) {
				boolean match = false;

				for (int lc2 = 0; (lc2 < initialTOs.length) && (!match); lc2++)
					if (initialTOs[lc2].equals(finalTOs.elementAt(lc1)))
						match = true;

				if (!match)
					counter++;
			}

			if (counter > 0) {
				res = new FQDN[counter];
				int index = 0;

				for (int lc1 = 0; lc1 < finalTOs.size(); lc1++) {
					boolean match = false;

					for (int lc2 = 0; (lc2 < initialTOs.length) && (!match); lc2++)
						if (initialTOs[lc2].equals(finalTOs.elementAt(lc1)))
							match = true;

					if (!match)
						res[index++] = new FQDN((FQDN) finalTOs.elementAt(lc1));
				}
			}
		} else {
			res = new FQDN[finalTOs.size()];
			for (int lc1 = 0; lc1 < finalTOs.size(); lc1++)
				res[lc1] = new FQDN((FQDN) finalTOs.elementAt(lc1));
		}

		return res;
	}

	/**
	 * Returns copies of the baseline entries no longer in finalTOs, matched by equals through
	 * Vector.indexOf. For example, initial {A,B} and final {B,C,D} give {A}. The result is null
	 * when there is no baseline or nothing was removed.
	 */
	private FQDN[] getObjectsToDissociate() {
		FQDN[] res = null;

		if (initialTOs != null) {
			int index, counter;

			counter = 0;
			for (int lc1 = 0; lc1 < initialTOs.length; lc1++)
				if (finalTOs.indexOf(initialTOs[lc1]) < 0)
					counter++;

			if (counter > 0) {
				res = new FQDN[counter];
				index = 0;
				for (int lc1 = 0; lc1 < initialTOs.length; lc1++)
					if (finalTOs.indexOf(initialTOs[lc1]) < 0)
						res[index++] = new FQDN(initialTOs[lc1]);
			}
		}

		return res;
	}

	/**
	 * The components are created before the build methods run, because those methods add these
	 * fields to panels. Any failure is reported through errorHandler and does not propagate.
	 */
	protected void layoutControls() {
		try {
			// Set up styling for this component
			setBorder(BorderFactory.createEtchedBorder());

			// Set up the Associated Objects panel
			panel_inner = new JPanel();
			GridBagLayout innerPanelLayout = new GridBagLayout();
			panel_inner.setLayout(innerPanelLayout);
			panel_inner.setBorder(BorderFactory.createEmptyBorder(10, 10, 10,
					10));

			label_tos = new JLabel(guiLabels
					.getString("ASSOCIATED_OBJS_LABEL"));

			list_tos = new JList();
			list_tos.setSelectedIndex(0);
			scrPane_tos = new JScrollPane(list_tos);
			scrPane_tos.setMaximumSize(new Dimension(500, 500));

			buildInnerPanel(innerPanelLayout, panel_inner);

			panel_buttons = new JPanel();
			GridBagLayout buttonsPanelLayout = new GridBagLayout();
			panel_buttons.setLayout(buttonsPanelLayout);
			panel_buttons.setBorder(BorderFactory.createEmptyBorder(0, 10, 0,
					0));

			button_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
			button_delete = new JButton(guiLabels
					.getString("DELETE_BUTTON_LABEL"));

			button_add.setMaximumSize(new Dimension(150, 30));
			button_delete.setMaximumSize(new Dimension(150, 30));

			button_add.addActionListener(listener);
			button_delete.addActionListener(listener);

			buildButtonsPanel(buttonsPanelLayout, panel_buttons);

			buildMainPanel();
		} catch (Exception e) {
			String msg = errorMsgs.getString("ERROR_SHOWING_ASSO_POL_PAGE");
			super.errorHandler.handle(msg, e);
		}
	}

	/**
	 * Notifies the property book only on the first change, so that later edits do not repeat the
	 * call.
	 */
	private void policyModified() {
		if (!isModified) {
			propertyBook.setModified(true, pageSnapin);
			isModified = true;
		}

	}

	/**
	 * On a read failure, errorHandler reports it and finalTOs keeps its previous value, which is
	 * null on the first read.
	 */
	protected void readData() {
		try {
			pol = Policy.readFromNDS(thisOE);
			initialTOs = pol.getAssociatedObjects();

			if ((initialTOs != null) && (initialTOs.length > 0)) {
				// The capacity leaves room for five additions before growing, in steps of five;
				// three associations give a capacity of 8.
				finalTOs = new Vector(initialTOs.length + 5, 5);

				for (int lc = 0; lc < initialTOs.length; lc++)
					finalTOs.addElement(initialTOs[lc]);
				// The list shows the array itself, while edits go through finalTOs.
				list_tos.setListData(initialTOs);
			} else {
				finalTOs = new Vector(5, 5);
			}
		} catch (Exception e) {
			String msg = errorMsgs.getString("ERROR_READING_ASSO_OBJS");
			super.errorHandler.handle(msg, e);
		}
	}

	/**
	 * Always returns true, even when some changes failed. Per-object failures are gathered into
	 * messages that are shown only after the list has been refreshed from the policy.
	 */
	public boolean saveData() {
		isModified = false;
		FQDN[] dissociate = getObjectsToDissociate();
		FQDN[] associate = getObjectsToAssociate();
		boolean hadEventServiceError, hadNoEventService;

		hadEventServiceError = hadNoEventService = false;

		// Each buffer starts with a localized heading, and each failed object's name is appended
		// followed by a space.
		StringBuffer badDissociates = new StringBuffer(errorMsgs
				.getString("ERROR_DISSOCIATING_FROM_FOLL_OBJS"));
		StringBuffer badAssociates = new StringBuffer(errorMsgs
				.getString("ERROR_ASSOCIATING_WITH_FOLL_OBJS"));
		boolean hadAssociateError = false;
		boolean hadDissociateError = false;

		// Attempt to disassociate
		if (dissociate != null) {
			for (int lc2 = 0; lc2 < dissociate.length; lc2++) {
				try {
					pol.dissociate(dissociate[lc2]);
				} catch (NoEventServiceException e) {
					hadNoEventService = true;
				} catch (EventServiceException e) {
					hadEventServiceError = true;
				} catch (Exception e) {
					badDissociates.append(dissociate[lc2].toString())
							.append(" ");
					hadDissociateError = true;
				}
			}
		}

		if (associate != null) {
			// The index only advances where noted; other paths retry the
			// same object.
			for (int lc2 = 0; lc2 < associate.length;) {
				try {
					pol.associate(associate[lc2]);
					lc2++;
				} catch (PolicyTypeAlreadyAssociatedException e) {
					String msg = associate[lc2].toString() + ": "
							+ errorMsgs.getString("POL_TYPE_ALREADY_ASSO_CONFIRMATION");

					if (super.helper.displayConfirmationMsg(msg) == true) {
						TargetObject target = null;

						try {
							FQDN fqdnPrevPol = e.getPolicyName();
							target = TargetObject.readFromNDS(new FQDN(
									associate[lc2].toString()));
							// The previous policy is removed, so the same
							// object is associated again on the next pass.
							target.dissociate(fqdnPrevPol);
						} catch (NoEventServiceException e2) {
							hadNoEventService = true;
						} catch (EventServiceException e2) {
							hadEventServiceError = true;
						} catch (Exception e2) {
							// This failure is reported at once through errorHandler and is also
							// listed in the summary of failed associations.
							String message = errorMsgs
									.getString("ERROR_DISSO_PREV_ASSO_POL");
							super.errorHandler.handle(message, e2);

							badAssociates.append(associate[lc2].toString())
									.append(" ");
							hadAssociateError = true;

							// Move on to the next object.
							lc2++;
						}
					} else {
						// The user answered "NO", so move on to the next
						// object.
						lc2++;
					}
				} catch (NoEventServiceException e) {
					hadNoEventService = true;
				} catch (EventServiceException e) {
					hadEventServiceError = true;
				} catch (Exception e) {
					badAssociates.append(associate[lc2].toString()).append(" ");
					hadAssociateError = true;

					// Move on to the next object.
					lc2++;
				}
			}
		}

		// Reloading from the policy makes the list show what actually succeeded rather than what
		// the user requested. It also sets a new baseline, so a later save compares against it.
		initialTOs = pol.getAssociatedObjects();
		if (initialTOs != null) {
			finalTOs = new Vector(initialTOs.length + 5, 5);
			for (int lc1 = 0; lc1 < initialTOs.length; lc1++)
				finalTOs.addElement(initialTOs[lc1]);
			list_tos.setListData(initialTOs);
		} else {
			finalTOs = new Vector(5, 5);
			// An empty vector clears the list when the policy now has no associations.
			list_tos.setListData(finalTOs);
		}

		// Lays the page out again after the list contents changed.
		revalidate();

		// Each kind of error produces at most one dialog, in this fixed order.
		if (hadDissociateError)
			super.helper.displayErrorMsg(badDissociates.toString());

		if (hadAssociateError)
			super.helper.displayErrorMsg(badAssociates.toString());

		if (hadNoEventService)
			super.helper.displayErrorMsg(errorMsgs
					.getString("NO_EVENT_SERVICE"));

		if (hadEventServiceError)
			super.helper.displayErrorMsg(errorMsgs
					.getString("EVENT_SERVICE_ERROR"));

		return (true);
	}

	/**
	 * Each mnemonic is the first character of its resource string. The label's mnemonic focuses
	 * list_tos because labelAccess points the label at it. Any failure here is reported through
	 * errorHandler.
	 */
	private void setAccessibility() {
		addKeyListener(keyListener);
		try {

			af.buttonAccess(button_add, accessibilityResources
					.getString("BUTTON_ADD_OBJECT_NAME"),
					accessibilityResources
							.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
			af.buttonAccess(button_delete, accessibilityResources
					.getString("BUTTON_DELETE_OBJECT_NAME"),
					accessibilityResources
							.getString("BUTTON_ADD_OBJECT_DESCRIPTION"));
			af.labelAccess(label_tos, accessibilityResources
					.getString("LABEL_ASSOCIATEOBJECTS_NAME"),
					accessibilityResources
							.getString("LABEL_ASSOCIATEOBJECTS_DESCRIPTION"),
					list_tos);
			label_tos.setDisplayedMnemonic(accessibilityResources
					.getString("MNEMONIC_LABEL_ASSOCIATEOBJECTS").charAt(0));
			button_add.setMnemonic(accessibilityResources.getString(
					"MNEMONIC_BUTTON_ADD_OBJECT").charAt(0));
			button_delete.setMnemonic(accessibilityResources.getString(
					"MNEMONIC_BUTTON_DELETE_OBJECT").charAt(0));
		} catch (Exception e) {
			String msg = errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			super.errorHandler.handle(msg, e);
		}
	}

	/**
	 * A single listener serves both buttons and tells them apart by comparing the event source by
	 * identity.
	 */
	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();

			if (source == button_add)
				addAssociation();
			else if (source == button_delete)
				deleteAssociation();
		}
	}

	class MyKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
			e.getKeyCode();
			e.getKeyCode();
		}

		public void keyReleased(KeyEvent e) {
		}

		public void keyTyped(KeyEvent e) {
		}
	}
}
