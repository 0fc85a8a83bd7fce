/*
 * Builds the console property page that reads an event policy from the directory, shows each
 * event's action and filter condition in an EventPolicyTable, and writes edits back.
 * layoutControls reads the policy and copies its action and condition arrays into working arrays.
 * It then builds the table from those working arrays and registers this page for the table's row
 * selection changes, which mark the page modified. saveData pulls the chosen codes back out of the
 * table, pushes them into the policy object and saves it. layoutControls must run before saveData,
 * because only it creates epol and eventPolicyTable.
 */
package audit.utility.ui;

import audit.common.EventPolicy;
import audit.common.EventServiceException;
import audit.common.InvalidParameterException;
import audit.common.NoEventServiceException;
import audit.common.Policy;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * GUI class that provides UI to view and update event policy objects in the NDS.
 *
 */

public class EventPolicyPage extends AuditPolicyPage implements  ListSelectionListener
  {

	/**
	 * Set by layoutControls from the directory read; it stays null if that read fails.
	 */
	private EventPolicy	epol = null;		// event policy object

	private String[] eventList = null;
	private String[] toList = null;
	private String[] dpList = null;
	/**
	 * The currVal arrays hold the codes as last read or saved; the newVal arrays hold the working
	 * codes for the table, one per event, each 0 to 2.
	 */
	private int[]	currVal_afList = null;
	private int[]	newVal_afList = null;
	private int[]	currVal_aodList = null;
	private int[]	newVal_aodList = null;
	private int 	noOfEvents = 0;

	private JPanel	panel_main = null;
    private JPanel	panel_inner = null;
	private JPanel	panel_headings = null;
	private JLabel	label_heading1 = null;
	private JLabel	label_heading2 = null;
	private JLabel	label_heading3 = null;
	private JPanel	panel_events = null;
	private JScrollPane	scrPane_events = null;
	private JLabel[]  label_event = null;
	private JComboBox[] combox_af = null;
	private JComboBox[] combox_aod = null;
	private final String[] afChoices = new String[3] ;
	private final String[] aodChoices = new String[3] ;
	private MyActionListener listener = new MyActionListener();
	private EventPolicyTable eventPolicyTable=null;
										// *** Constructor *****
	public EventPolicyPage(InitSnapinInfo info, AdminPageSnapin snapin, NSObject object)
		{
		super(info,snapin,object);
		}


	

	/**
	 * Copies a.length elements from a into b, so b must be at least as long as a or an
	 * ArrayIndexOutOfBoundsException is thrown. For example, copying 4 codes into an array of 3
	 * fails at index 3.
	 */
	private void copy(int[] a, int[] b) {

		for (int i = 0; i < a.length; ++i) {
			b[i] = a[i];
		}
	}

	public String[] getHandledAttributeNames() {
		return null;
	}



	/** Creates components of GUI page */
	protected void layoutControls() {


	    try {
			afChoices[0] = super.guiLabels.getString("IGNORE_OPTION");
			afChoices[1] = super.guiLabels.getString("LOG_OPTION");
			afChoices[2] = super.guiLabels.getString("RAISE_ALERT_OPTION");

			aodChoices[0] = super.guiLabels.getString("DONT_CARE_OPTION");
			aodChoices[1] = super.guiLabels.getString("AND_OPTION");
			aodChoices[2] = super.guiLabels.getString("OR_OPTION");

			// read policy object from the directory and prepare the page

	        epol = (EventPolicy) Policy.readFromNDS(super.thisOE);
			// The event count fixes noOfEvents and the size of both working arrays, so the action
			// and condition lists read here are copied into arrays of exactly that length.
			eventList = epol.getEventList();
			currVal_afList = epol.getActionFlagList();
			currVal_aodList = epol.getFilterConditionList();
			noOfEvents = eventList.length;
			newVal_afList = new int[noOfEvents];
			newVal_aodList = new int[noOfEvents];

			// The working arrays get their own copies, so edits in the table leave the currVal
			// arrays as they were until a save succeeds.
			copy(currVal_afList, newVal_afList);
			copy(currVal_aodList, newVal_aodList);

			this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	        panel_main = new JPanel();
	        panel_main.setLayout(new BoxLayout(panel_main, BoxLayout.Y_AXIS));
	        panel_main.setBorder(BorderFactory.createEtchedBorder());
            panel_inner = new JPanel();
            panel_inner.setLayout(new BorderLayout());
            panel_inner.setBorder(BorderFactory.createEmptyBorder(15,15,15,15));
			
			// information panel
			JPanel headerPanel = new JPanel(new BorderLayout(10,0));
			
			// ID info
			JPanel serviceIdPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			
			JLabel serviceIdLabel = new JLabel(super.guiLabels.getString("SERVICE_ID_LABEL"));
			JLabel serviceIdValue = new JLabel(epol.getServiceIdentifier());
			
			serviceIdPanel.add(serviceIdLabel);
			serviceIdPanel.add(serviceIdValue);
			
			// version info
			JPanel serviceVersionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			
			JLabel serviceVersionLabel = new JLabel(super.guiLabels.getString("SERVICE_VERSION_LABEL"));
			JLabel serviceVersionValue = new JLabel(epol.getServiceVersion());
			
			serviceVersionPanel.add(serviceVersionLabel);
			serviceVersionPanel.add(serviceVersionValue);
			headerPanel.add(serviceVersionPanel, BorderLayout.EAST);
			headerPanel.add(serviceIdPanel, BorderLayout.CENTER);			
			
			// table
			eventPolicyTable = new EventPolicyTable(eventList,newVal_afList,newVal_aodList);
			// observe selection events
			eventPolicyTable.tableView.getSelectionModel().addListSelectionListener(this);

            
			// The header with the service identifier and version sits above the table, and the
			// table fills the rest of the inner panel.
			panel_inner.add(headerPanel, BorderLayout.NORTH);
			panel_inner.add(eventPolicyTable, BorderLayout.CENTER);

			panel_main.add(panel_inner);

			this.add(panel_main);
			
	   		}
	   catch(Exception e) {
	   			// Any exception from the read, the cast or the building of components stops layout
	   			// partway and is shown through errorHandler. epol or eventPolicyTable may then
	   			// stay null.
	   			String message =
	   			super.errorMsgs.getString("ERROR_SHOWING_EVENT_PAGE");
				    super.errorHandler.handle(message, e);			// error handling & display
	   		}
	   }

	/** Used by event handlers to set the "modified" flag to true */

	private void policyModified() {
		// Marks this snapin's page as changed in the property book, which tells the console there
		// is unsaved data for this page.
		super.propertyBook.setModified(true,super.pageSnapin);
		}

	/** Not used for this class */
	protected void readData()
		{}

	/** Saves modified data into NDS */
	public boolean saveData() {


		// getSelectedData must run first, because getSelectedActions and getFilterConditions only
		// return the arrays it builds, and both are null before its first call.
		eventPolicyTable.getSelectedData();
		newVal_afList = eventPolicyTable.getSelectedActions();
		newVal_aodList = eventPolicyTable.getFilterConditions();

		// An InvalidParameterException is swallowed here, so the save below still runs with
		// whatever lists the policy object holds.
		try { epol.setActionFlagList(newVal_afList); epol.setFilterConditionList(newVal_aodList);}
			catch (InvalidParameterException e) {}

		// Each failure type gets its own localized message, and every failure returns false before
		// the copy below, so the currVal arrays keep the last saved codes.
		try { epol.saveChanges(); }						// writes data into nds
			catch (NoEventServiceException e) {
					String message =
						super.errorMsgs.getString("NO_EVENT_SERVICE");
						super.errorHandler.handle(message, e);
					return false;
					}
			catch (EventServiceException e) {
					String message =
						super.errorMsgs.getString("EVENT_SERVICE_ERROR");
						super.errorHandler.handle(message, e);
					return false;
					}
			catch (Exception e) {
					String message =
						super.errorMsgs.getString("ERROR_SAVING_EVENT_POLICY");
						super.errorHandler.handle(message, e);
					return false;
					}

		// Upon successful save, copy the new array into current array
		copy(newVal_afList, currVal_afList);
		// After a successful save the current arrays mirror what was written. The arrays from the
		// table have one entry per row, so they match the event count.
		copy(newVal_aodList, currVal_aodList);



		return true;
		}


	// Event handler methods

	/** Listens to events on combo boxes */
	class MyActionListener implements ActionListener
	   {
		/**
		 * Marks the page modified on any combo box action event.
		 */
		public void actionPerformed(ActionEvent evt) { policyModified(); }
 		}


	/**
	 * Fires on every row selection change in the table, so the page is marked modified even when a
	 * row is only selected and no value changes.
	 */
	public void valueChanged(ListSelectionEvent evt){policyModified();}
  }
