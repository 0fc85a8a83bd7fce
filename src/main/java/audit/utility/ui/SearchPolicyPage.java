package audit.utility.ui;

import audit.common.EventServiceException;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NoEventServiceException;
import audit.common.Policy;
import audit.common.SearchPolicy;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Property page for a SearchPolicy that edits the two attributes listed in
 * getHandledAttributeNames(): the search order, chosen from six fixed codes, and the search level,
 * an integer.
 */
public class SearchPolicyPage extends AuditPolicyPage
{
	//policy object
	private SearchPolicy spol = null;

	// values read when page is initaited
	private String  currVal_order;
	private String  newVal_order;
	private int     currVal_level;
	private int     newVal_level;

	private JPanel 			panel_main = null;
	private JPanel 			panel_inner = null;

	private JLabel			label_order = null;
	private JLabel 			label_level = null;

	private JComboBox 		combox_order = null;	//search order
    private JTextField 		tf_level = null;
    private String[] 		orderStrings = null;

	/**
	 * Single listener instances. They are attached only in readData(), after the controls hold the
	 * stored values.
	 */
	private MyActionListener actListener = new MyActionListener();
	private MyDocumentListener docListener = new MyDocumentListener();
	
	private PropertyResourceBundle accessibilityResources = null;

	//For prevent the same action from being executed more than once
	//used in policyModified and saveData
	private boolean isModified = false;


	public SearchPolicyPage(InitSnapinInfo info, AdminPageSnapin snapin, NSObject obj)
	{
		super(info, snapin, obj);

		// Index order here must match the code mapping in readData() and the switch in saveData():
		// 0↔"021", 1↔"012", 2↔"210", 3↔"201", 4↔"102", 5↔"120". Reordering one without the others
		// saves the wrong code.
		orderStrings = new String[6];
		orderStrings[0] = super.guiLabels.getString("SEARCH_ORDER_OGC");
		orderStrings[1] = super.guiLabels.getString("SEARCH_ORDER_OCG");
		orderStrings[2] = super.guiLabels.getString("SEARCH_ORDER_GCO");
		orderStrings[3] = super.guiLabels.getString("SEARCH_ORDER_GOC");
		orderStrings[4] = super.guiLabels.getString("SEARCH_ORDER_COG");
		orderStrings[5] = super.guiLabels.getString("SEARCH_ORDER_CGO");
	}//SearchPolicyPage()


	public String[] getHandledAttributeNames()
	{
		//the attribute displayed by this snapin
		return new String[] {
			"naasSearchOrder",
			"naasSearchLevel"
		};
	}//getHandledAttributeNames()


	protected void layoutControls()
	{
		try
		{
			accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle(
				"audit.resources.AcceessibilityLabels", Locale.getDefault());

			//create layout
			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

			//layout the page in the following manner
			//this{ panel_main{panel_inner{...}}}
			panel_main = new JPanel();
			panel_main.setLayout(new BoxLayout(panel_main, BoxLayout.Y_AXIS));
			panel_main.setBorder(BorderFactory.createEtchedBorder());

			panel_inner = new JPanel();
			// Two columns with as many rows as needed. Each row takes two cells, so blank labels
			// are added in pairs to pad whole rows.
			panel_inner.setLayout(new GridLayout(0, 2));
			panel_inner.setBorder(BorderFactory.createEmptyBorder(5, 90, 5, 90));

			//create and add all the controls

			//label
			label_order = new JLabel(super.guiLabels.getString("SEARCH_ORDER_LABEL"));
			label_level = new JLabel(super.guiLabels.getString("SEARCH_LEVEL_LABEL"));

			//combox
			combox_order = new JComboBox(orderStrings);
			combox_order.setEnabled(true);
			combox_order.setEditable(false);
			combox_order.setBackground(Color.white);
			combox_order.setOpaque(true);
			// A heavyweight popup can show above heavyweight components that a lightweight popup
			// would be hidden behind.
			combox_order.setLightWeightPopupEnabled(false);
			//the action listener is added in readData() after the selection is initialized

			tf_level = new JTextField(20);
			tf_level.setEditable(true);

			//fill out the first three lines
			for(int i=0; i<6; i++)
				panel_inner.add(new JLabel(""));

			//First column
			panel_inner.add(label_order);
			panel_inner.add(combox_order);
			// Ten blank cells make five empty rows between the order row and the level row.
			for(int i=0; i<10; i++)
				panel_inner.add(new JLabel(""));

			panel_inner.add(label_level);

            //add the text field in the second column
			panel_inner.add(tf_level);

			//fill out the remaining six lines
			for(int i=0; i<12; i++)
				panel_inner.add(new JLabel(""));

			panel_main.add(panel_inner);

			// Must run after the labels and controls exist and the accessibility bundle is loaded,
			// because it dereferences all of them.
			setAccessibility();
			this.add(panel_main);

		}
		catch(Exception e)
		{
			// Any failure above is reported, and the page is left as far as it got.
			String message = super.errorMsgs.getString("ERROR_SHOWING_SEARCH_POL_PAGE");
			super.errorHandler.handle(message, e);
		}
	}//layoutControls()


	/**
	   When a policy is modified, need to set propertyBook's modified flag.
	   This method sets the flag only when the page isn't already modified;
	   */
	void policyModified()
	{
		//propertyBook comes from snapin parent class
		if(!isModified)
		{
			// Only the first change after a load or save reaches the property book. Later changes
			// are absorbed by the flag.
			propertyBook.setModified(true, pageSnapin);
			isModified = true;
		}
	}//



	/**
	 * Loads the policy, shows its values, then attaches the listeners. If this fails, the error is
	 * reported and the listeners are never attached.
	 */
	protected void readData()
	{
		try
		{
			spol = (SearchPolicy)Policy.readFromNDS(super.thisOE);

			//remember current values
			currVal_order = spol.getSearchOrder();
			currVal_level = spol.getSearchLevel();

			newVal_order = currVal_order;
			// If the stored order matches none of the six codes, the combo box keeps its default
			// first item. A later save would then write "021".
			newVal_level = currVal_level;

			//initialize control
			//listeners are added after the controls are initialized
			if(currVal_order.equals("021"))
				combox_order.setSelectedIndex(0);
			else if(currVal_order.equals("012"))
				combox_order.setSelectedIndex(1);
			else if(currVal_order.equals("210"))
				combox_order.setSelectedIndex(2);
			else if(currVal_order.equals("201"))
				combox_order.setSelectedIndex(3);
			else if(currVal_order.equals("102"))
				combox_order.setSelectedIndex(4);
			else if(currVal_order.equals("120"))
				combox_order.setSelectedIndex(5);

			tf_level.setText(String.valueOf(currVal_level));

			// Listeners are attached only now so that setSelectedIndex() and setText() above do
			// not fire policyModified() and mark an unchanged page as modified.
			combox_order.addActionListener(actListener);

			tf_level.getDocument().addDocumentListener(docListener);
		}catch(Exception e)
		{
			String message = super.errorMsgs.getString("ERROR_READING_SEARCH_POL");
			super.errorHandler.handle(message, e);
		}
	}//readData()


	/**
	 * Returns true when nothing changed or the save succeeded. Returns false after reporting an
	 * invalid level or a failed save.
	 */
	public boolean saveData()
	{
		//do nothing if no data changed
		if(!isModified)
			return true;

		//first of all determine the newVAl_order
		switch(combox_order.getSelectedIndex())
		{
			// With no selection (index -1), no case matches and newVal_order keeps its previous
			// value.
			case 0:
				newVal_order = "021";
				break;

			case 1:
				newVal_order = "012";
				break;

			case 2:
				newVal_order = "210";
				break;

			case 3:
				newVal_order = "201";
				break;

			case 4:
				newVal_order = "102";
				break;

			case 5:
				newVal_order = "120";
				break;
		}

		try
		{
			spol.setSearchOrder(newVal_order);
		}catch(InvalidParameterException e)
		{
			//ignored
		}

		try
		{
			// Strict decimal parse: "5" is accepted, but " 5", "", "5.0" or anything beyond the
			// int range throws NumberFormatException. That aborts the save before saveChanges().
			newVal_level = (new Integer(tf_level.getText())).intValue();
			spol.setSearchLevel(newVal_level);

		}catch(NumberFormatException e)
		{
			String message = super.errorMsgs.getString("ERROR_INVALID_SEARCH_LEVEL");
			super.errorHandler.handle(message, e);

			return false;
		}catch(InvalidParameterException e)
		{
			String message = super.errorMsgs.getString("ERROR_INVALID_SEARCH_LEVEL");
			super.errorHandler.handle(message, e);

			return false;
		}

		try
		{
			// IllegalRequestException is treated as success, so the current values below are still
			// updated.
			spol.saveChanges();
		}
		catch(NDSException e)
		{
			String message = super.errorMsgs.getString("ERROR_SAVING_POL");
			super.errorHandler.handle(message, e);
			return false;
		}
		catch(IllegalRequestException ne)
		{
			//ignored
		}
		catch ( NoEventServiceException ne ) {
			String message = super.errorMsgs.getString("NO_EVENT_SERVICE");
			super.errorHandler.handle(message, ne);
			return false;
		} catch ( EventServiceException ne ) {
			String message = super.errorMsgs.getString("EVENT_SERVICE_ERROR");
			super.errorHandler.handle(message, ne);
			return false;
		}

		// The remembered values change only after saveChanges() has not failed.
		currVal_order = newVal_order;
		currVal_level = newVal_level;

		//reset isModified.
		isModified = false;
		return true;

	}//saveData()


	private void setAccessibility()
	{
		try
		{
			//association lable with component
			label_order.setLabelFor(combox_order);
			label_level.setLabelFor(tf_level);

			//setting lable mnemonic
			label_order.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SEARCHORDER").charAt(0));
			label_level.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SEARCHLEVEL").charAt(0));
		}
		catch(Exception e)
		{
			String message = super.errorMsgs.getString("ERROR_SETTING_ACCESSIBILITY");
			super.errorHandler.handle(message, e);
		}
	}//setAccessibility()




	/**
	 * Any action from the order combo box counts as a modification, even reselecting the stored
	 * value.
	 */
	class MyActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			//setModified property book
			policyModified();
		}
	}


	/**
	 * Every kind of text change marks the page modified, including edits that restore the original
	 * text.
	 */
	class MyDocumentListener implements DocumentListener
	{

		public void changedUpdate(DocumentEvent e)
		{
			//setModified property book
			policyModified();
		}


		public void insertUpdate(DocumentEvent e)
		{
			//setModified property book
			policyModified();
		}


		public void removeUpdate(DocumentEvent e)
		{
			//setModified property book
			policyModified();
		}
	}//

}//SearchPolicyPage
