/*
 * Presents and edits an event policy template as a property page. layoutControls builds two text
 * fields, three editable lists, a checkbox and a read-only member area. readData loads an
 * EventPolicyTemplate from the directory object into Vectors that back those lists. The add
 * buttons open a MultiSelectDialog or StringInputFrame whose callbacks (setMultiSelection,
 * addValues) append to the Vectors, and the delete buttons remove the selected items; every change
 * goes through objectModified, which flags the property book. saveData copies the fields and
 * Vectors back into the template through its setters, then calls saveChanges. readData relies on
 * the controls from layoutControls and attaches the text-field and checkbox listeners only after
 * the loaded values are shown.
 */
package audit.utility.ui;

import audit.common.EventPolicyTemplate;
import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSSchemaNames;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Implements both dialog caller interfaces so the page itself receives dialog results:
 * StringInputFrame reports through addValues and MultiSelectDialog through setMultiSelection.
 */
public class EventPolicyTemplatePage extends AuditPolicyPage 
   implements StringInputFrameCaller, MultiSelectDialogCaller
{
   /**
    * Set by readData and kept afterwards; saveData pushes edited values into it with its setters
    * and writes them with saveChanges, so saveData needs a prior successful readData.
    */
   private EventPolicyTemplate template = null;
   /**
    * One listener instance per kind is shared by all controls of that kind; MyActionListener tells
    * the six buttons apart by comparing the event source.
    */
   private MyActionListener actionListener = new MyActionListener ();
   private MyItemListener1 itemListener1 = new MyItemListener1 ();
   private MyDocumentListener documentListener = new MyDocumentListener ();

   /**
    * True from the first edit until a successful save; objectModified uses it to notify the
    * property book only on the first change, and saveData returns true at once while it is false.
    */
   private boolean isModified = false;

   private String currVal_serviceID = null;        // current value in ds
   private String newVal_serviceID = null;         // value for ds to be chosen by the user

   /**
    * Same current/new pairing as the service identifier fields above, applied to the service
    * version.
    */
   private String currVal_serviceVersion = null;
   private String newVal_serviceVersion = null;

   /* Note: For all ds list operations, currVal must contain a value and if
    * and when the user wants to update the ds, newVal must be chosen and set in
    * the eventPolicyTemplate (template) object.
    */

   private JLabel label_serviceID = null;
   private JTextField tf_serviceID = null;

   private JLabel label_serviceVersion = null;
   private JTextField tf_serviceVersion = null;

   private JLabel label_applicableDataPolTypes = null;
   private JScrollPane scrPane_applicableDataPolTypes = null;
   private JList list_applicableDataPolTypes = null;
   /**
    * Strings shown in list_applicableDataPolTypes; the helper add and delete methods receive both
    * the list and this Vector so data and display change together, and saveData turns it into an
    * array, or null when empty.
    */
   private Vector applicableDataPolTypes = new Vector (4, 4);
   private JButton button_addDataPolTypes = null;
   private JButton button_deleteDataPolTypes = null;

   private JLabel label_associableTOTypes = null;
   private JScrollPane scrPane_associableTOTypes = null;
   private JList list_associableTOTypes = null;
   /**
    * Target object type names for list_associableTOTypes; when it is empty after loading, readData
    * treats that as all types and checks chebox_allTOTypes.
    */
   private Vector associableTOTypes  = new Vector (20, 10);
   private JButton button_addTOTypes = null;
   private JButton button_deleteTOTypes = null;
   private JCheckBox chebox_allTOTypes = null;

   private JLabel label_eventList = null;
   private JScrollPane scrPane_eventList = null;
   private JList list_eventList = null;
   /**
    * Event names shown in list_eventList, filled from the template in readData and from
    * StringInputFrame through addValues.
    */
   private Vector events = new Vector (100, 20);
   private JButton button_addEvents = null;
   private JButton button_deleteEvents = null;

   // Member
   private JLabel label_members = null;
   private JTextArea ta_members  = null;

   /**
    * Each add method sets one of these true and the other false before opening a
    * MultiSelectDialog, because both dialogs report back through the same setMultiSelection, and
    * these flags choose which list receives the values.
    */
   private boolean selectingTOTypes = false;
   private boolean selectingDataPolTypes = false;

   /**
    * Loaded in layoutControls and read by setAccessibility for accessible names, descriptions and
    * mnemonic characters.
    */
   protected PropertyResourceBundle accessibilityResources = null;
   protected AccessFunctions af = null;

   /**
    * Only hands the snap-in context to the superclass; controls are created later in
    * layoutControls and data is loaded in readData.
    */
   public EventPolicyTemplatePage (InitSnapinInfo info, 
                                   AdminPageSnapin snapin, 
                                   NSObject object)
   {
      super (info, snapin, object);       
   }

   /**
    * Offers the data policy class names from NDSSchemaNames in a multi-select dialog; the chosen
    * names arrive later in setMultiSelection, which the flags set here route to the applicable
    * data policy list.
    */
   protected void addDataPolTypes ()
   {
      selectingDataPolTypes = true;
      selectingTOTypes = false;

      String[] existingDataPolTypes = NDSSchemaNames.getDataPolicyClasses ();

      MultiSelectDialog msd = new MultiSelectDialog (existingDataPolTypes, 
                                                     guiLabels.getString ("SELECT_DP_TYPES_MSG"),
                                                     this,
                                                     parentFrame);
      // The dialog was given this page as its caller, so the chosen values reach the page through
      // setMultiSelection rather than from this call.
      msd.launch ();
      return;      
   }

   /**
    * Opens a StringInputFrame with this page as caller; entered strings come back through
    * addValues and land in the event list.
    */
   protected void addEvents ()
   {
      new StringInputFrame (this, parentFrame).launch ();
   }

   /**
    * Reads every class definition from the schema behind thisOE, sorts their names and offers them
    * in a multi-select dialog for the associable target object types list.
    */
   protected void addTOTypes ()
   {
      try
      {
         selectingDataPolTypes = false;
         selectingTOTypes = true;

         ClassDefinition[] cds = ((AdminNamespace)ndsns).getSchemaDefinition (thisOE).getClassDefinitions ();
         // With null or zero class definitions no dialog appears and nothing changes, although the
         // selection flags are already set.
         if (cds != null && cds.length > 0)
         {
            String[] capCDs = new String[cds.length];
            for (int i = 0; i < cds.length; i++)
               capCDs[i] = cds[i].getName ();
            // Sorted ascending with the local sort, so the dialog lists names in String.compareTo
            // order.
            sort (capCDs);
            MultiSelectDialog msd = 
               new MultiSelectDialog (capCDs, guiLabels.getString ("SELECT_TO_TYPES_MSG"),
                                      this, parentFrame);
            msd.launch ();
         }
      }
      catch (SPIException spie)
      {
         // A schema read failure is reported through errorHandler, and the lists stay untouched.
         String p = errorMsgs.getString ("ERROR_READING_CLASS_DEFNS");
         errorHandler.handle (p, spie);
         return;
      }
   }

   /**
    * StringInputFrameCaller callback: appends the entered strings to the event list; the page is
    * marked modified only when the helper reports that something was added.
    */
   public void addValues (String[] newValues)
   {
      if (helper.addDataToList (newValues, list_eventList, events))
         objectModified ();
   }

   /**
    * Removes the selected entries from both the list and its Vector through the helper; the page
    * is marked modified only if the helper reports a removal.
    */
   protected void deleteDataPolTypes ()
   {
      boolean modified = helper.deleteSelectedItemsFromList (list_applicableDataPolTypes,
                                                             applicableDataPolTypes);
      if (modified)
         objectModified ();
   }

   /**
    * Same delete-then-mark pattern, for the event list.
    */
   protected void deleteEvents ()
   {
      boolean modified = helper.deleteSelectedItemsFromList (list_eventList, events);
      if (modified)
         objectModified ();      
   }

   /**
    * Same delete-then-mark pattern, for the associable target object types.
    */
   protected void deleteTOTypes ()
   {
      boolean modified = helper.deleteSelectedItemsFromList (list_associableTOTypes, associableTOTypes);
      if (modified)
         objectModified ();      
   }

   /**
    * Names the six directory attributes this page displays; a new array is built on each call.
    */
   public String[] getHandledAttributeNames ()
   {
      String[] names = { "naasServiceIdentifier",
                         "naasServiceVersion",
                         "naasApplicableDataPolTypes", 
                         "naasAssociableObjectTypes", 
                         "naasEventList",
                         "Member" };           
      return names;
   }

   /**
    * Creates every control and arranges them with a GridBagLayout in rows. The first row holds the
    * service ID and version. Next come three sections, each with a label, a scroll pane three rows
    * tall and a vertical add/delete button panel side by side. The members area comes last. It
    * then loads the accessibility bundle and applies it; any exception while building is reported
    * through errorHandler instead of being thrown.
    */
   protected void layoutControls ()
   {
      try
      {
         GridBagLayout layout = new GridBagLayout ();
         GridBagConstraints g = new GridBagConstraints ();
         // NORTHWEST anchoring and weightx 1 apply to every cell added to the page until changed
         // below.
         g.anchor = GridBagConstraints.NORTHWEST;
         g.weightx = 1;
         setLayout (layout);

         label_serviceID = new JLabel (guiLabels.getString ("SERVICE_ID_LABEL"));
         // Starts empty; readData fills it from the template.
         tf_serviceID = new JTextField ("", 10);
         tf_serviceID.setEditable (true);

         label_serviceVersion = new JLabel (guiLabels.getString ("SERVICE_VERSION_LABEL"));
         tf_serviceVersion = new JTextField ("", 10);
         tf_serviceVersion.setEditable (true);

         label_applicableDataPolTypes = new JLabel (guiLabels.getString ("APPLICABLE_DATA_POL_TYPES"));
         list_applicableDataPolTypes = new JList ();
         scrPane_applicableDataPolTypes = new JScrollPane (list_applicableDataPolTypes);
         scrPane_applicableDataPolTypes.setPreferredSize (new Dimension (150, 75));
         
         button_addDataPolTypes = new JButton (guiLabels.getString ("ADD_BUTTON_LABEL"));
         button_addDataPolTypes.addActionListener (actionListener);
         
         button_deleteDataPolTypes = new JButton (guiLabels.getString ("DELETE_BUTTON_LABEL"));
         button_deleteDataPolTypes.addActionListener (actionListener);

         label_associableTOTypes = new JLabel (guiLabels.getString ("ASSO_OBJ_TYPES"));
         list_associableTOTypes = new JList ();
         scrPane_associableTOTypes = new JScrollPane (list_associableTOTypes);
         scrPane_associableTOTypes.setPreferredSize (new Dimension (150, 75));
      
         button_addTOTypes = new JButton (guiLabels.getString ("ADD_BUTTON_LABEL"));
         button_addTOTypes.addActionListener (actionListener);
         
         button_deleteTOTypes = new JButton (guiLabels.getString ("DELETE_BUTTON_LABEL"));
         button_deleteTOTypes.addActionListener (actionListener);
         
         chebox_allTOTypes = new JCheckBox (guiLabels.getString 
                                            ("IS_ASSO_ALL_SCHEMA_OBJ_TYPES"));
         chebox_allTOTypes.setEnabled (true);

         label_eventList = new JLabel (guiLabels.getString ("EVENT_LIST"));
         list_eventList = new JList ();
         scrPane_eventList = new JScrollPane (list_eventList);
         scrPane_eventList.setPreferredSize (new Dimension (150, 75));
      
         button_addEvents = new JButton (guiLabels.getString ("ADD_BUTTON_LABEL"));
         button_addEvents.addActionListener (actionListener);
         
         button_deleteEvents = new JButton (guiLabels.getString ("DELETE_BUTTON_LABEL"));
         button_deleteEvents.addActionListener (actionListener);
         
         label_members = new JLabel (guiLabels.getString ("PO_CREATED_USING_TEMPLATE"));
         ta_members = new JTextArea (3, 3);
         // Disabled, so the members are shown but cannot be typed into; readData fills it.
         ta_members.setEnabled (false);
         
         // REMAINDER ends the row after the next component, so the service panel occupies a whole
         // row.
         g.gridwidth = GridBagConstraints.REMAINDER;
         
         // Inner panel with its own GridBagLayout and default constraints, so its seven parts sit
         // in one row in order, with the rigid areas adding 5 or 10 pixel gaps.
         Container p_serviceID = new JPanel ();
         p_serviceID.setLayout (new GridBagLayout ());
         p_serviceID.add (label_serviceID);
         p_serviceID.add (Box.createRigidArea (new Dimension (5, 0)));
         p_serviceID.add (tf_serviceID);
         p_serviceID.add (Box.createRigidArea (new Dimension (10, 0)));
         p_serviceID.add (label_serviceVersion);
         p_serviceID.add (Box.createRigidArea (new Dimension (5, 0)));
         p_serviceID.add (tf_serviceVersion);

         add (p_serviceID, g);
         
         // spacer
         add (Box.createRigidArea (new Dimension (0, 5)), g);
         
         // gridwidth 1 puts the label in the first column of a new row; the scroll pane after it
         // is three rows tall.
         g.gridwidth = 1;
         add (label_applicableDataPolTypes, g);

         g.gridheight = 3;
         add (scrPane_applicableDataPolTypes, g);

         // The button panel takes the rest of this row.
         g.gridwidth = GridBagConstraints.REMAINDER;

         GridBagLayout layoutTemp2 = new GridBagLayout ();
         GridBagConstraints gTemp2 = new GridBagConstraints ();
         gTemp2.anchor = GridBagConstraints.NORTHWEST;
         gTemp2.fill = GridBagConstraints.HORIZONTAL;
         // Each component in the button panel ends its own row, so the add and delete buttons
         // stack vertically with a 5 pixel rigid area between them.
         gTemp2.gridwidth = GridBagConstraints.REMAINDER;
         gTemp2.weightx = 1;
         Container pTemp2 = new JPanel (layoutTemp2);
 
         pTemp2.add (button_addDataPolTypes, gTemp2);
         pTemp2.add (Box.createRigidArea (new Dimension (0, 5)), gTemp2);
         pTemp2.add (button_deleteDataPolTypes, gTemp2);
         // The trailing rigid area gets all extra vertical space (weighty 1), keeping the buttons
         // pressed to the top of their panel.
         gTemp2.weighty = 1;
         pTemp2.add (Box.createRigidArea (new Dimension (0, 1)), gTemp2);
         add (pTemp2, g);

         // spacer
         g.gridwidth = GridBagConstraints.REMAINDER;
         add (Box.createRigidArea (new Dimension (0, 5)), g);
         
         // associable to categories
         g.gridheight = 1;
         // Height and width go back to 1 for this section's label; the scroll pane after it again
         // spans three rows.
         g.gridwidth = 1;
         add (label_associableTOTypes, g);

         g.gridheight = 3;
         add (scrPane_associableTOTypes, g);

         g.gridwidth = GridBagConstraints.REMAINDER;
         GridBagLayout layoutTemp3 = new GridBagLayout ();
         GridBagConstraints gTemp3 = new GridBagConstraints ();
         gTemp3.anchor = GridBagConstraints.NORTHWEST;
         gTemp3.fill = GridBagConstraints.HORIZONTAL;
         gTemp3.gridwidth = GridBagConstraints.REMAINDER;
         gTemp3.weightx = 1;
         Container pTemp3 = new JPanel (layoutTemp3);
 
         pTemp3.add (button_addTOTypes, gTemp3);
         pTemp3.add (Box.createRigidArea (new Dimension (0, 5)), gTemp3);
         pTemp3.add (button_deleteTOTypes, gTemp3);
         gTemp3.weighty = 1;
         pTemp3.add (Box.createRigidArea (new Dimension (0, 1)), gTemp3);

         add (pTemp3, g);
         
         add (Box.createRigidArea (new Dimension (0, 5)), g);
         // The all-types checkbox gets a full row of its own below the associable types section,
         // with 5 pixel spacers above and below.
         add (chebox_allTOTypes, g);
         add (Box.createRigidArea (new Dimension (0, 5)), g);

         // eventlist
         g.gridwidth = 1;
         add (label_eventList, g);

         g.gridheight = 3;
         add (scrPane_eventList, g);

         g.gridwidth = GridBagConstraints.REMAINDER;
         GridBagLayout layoutTemp4 = new GridBagLayout ();
         GridBagConstraints gTemp4 = new GridBagConstraints ();
         gTemp4.anchor = GridBagConstraints.NORTHWEST;
         gTemp4.fill = GridBagConstraints.HORIZONTAL;
         gTemp4.gridwidth = GridBagConstraints.REMAINDER;
         gTemp4.weightx = 1;
         Container pTemp4 = new JPanel (layoutTemp4);
 
         pTemp4.add (button_addEvents, gTemp4);
         pTemp4.add (Box.createRigidArea (new Dimension (0, 5)), gTemp4);
         pTemp4.add (button_deleteEvents, gTemp4);
         gTemp4.weighty = 1;
         pTemp4.add (Box.createRigidArea (new Dimension (0, 1)), gTemp4);
         add (pTemp4, g);

         g.gridheight = 1;
         add (Box.createRigidArea (new Dimension (0, 5)), g);

         // member list
         g.gridwidth = 1;
         g.gridheight = 1;
         // Overrides the gridwidth 1 set just before, so the members label fills a whole row.
         g.gridwidth = GridBagConstraints.REMAINDER;
         add (label_members, g);
         // gridheight REMAINDER lets the text area extend through the remaining rows of its
         // column.
         g.gridheight = GridBagConstraints.REMAINDER;
         add (ta_members, g);
         
         // stretching spacer
         g.gridheight = 1;
         g.weightx = 1;
         // weighty 1 on this final spacer takes leftover vertical space, so the controls above
         // stay at the top of the page.
         g.weighty = 1;
         add (Box.createRigidArea (new Dimension (0, 1)), g);

         af = new AccessFunctions ();
         // Loaded for the default locale; a missing bundle throws MissingResourceException here,
         // which the catch below reports, and setAccessibility is then skipped.
         accessibilityResources =(PropertyResourceBundle )ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());
         setAccessibility ();
      }
      catch (Exception e)
      {
         String p = errorMsgs.getString ("ERROR_SHOWING_EVENT_POL_TEMPLATE_PAGE");
         errorHandler.handle (p, e);
      }
   }

   /**
    * Calls propertyBook.setModified only on the first change after a load or successful save;
    * later edits find isModified already true, and saveData clears it once saveChanges succeeds.
    */
   private void objectModified ()
   {
      if (isModified == false)
      {
         propertyBook.setModified (true, pageSnapin);
         isModified = true;
      }
   }

   /**
    * Loads the template from the directory object, copies its values into the Vectors and
    * controls, and only then attaches the text and checkbox listeners. Needs the controls created
    * by layoutControls; any failure, including a control that is still null, is reported through
    * errorHandler.
    */
   protected void readData ()
   {
      try
      {
         template = EventPolicyTemplate.readFromNDS (thisOE);
         currVal_serviceID = template.getServiceIdentifier ();
         currVal_serviceVersion = template.getServiceVersion ();

         String[] entries = template.getEventList ();
         // A null array from the template leaves the matching Vector empty.
         if (entries != null)
         {
            for (int i = 0; i < entries.length; i++)
               events.addElement (entries[i]);
         }

         entries = template.getApplicableDataPolicyTypes ();
         if (entries != null)
         {
            for (int i = 0; i < entries.length; i++)
               applicableDataPolTypes.addElement (entries[i]);
         }

         entries = template.getAssociableObjectTypes ();
         if (entries != null)
         {
            for (int i = 0; i < entries.length; i++)
               associableTOTypes.addElement (entries[i]);
         }

         FQDN[] fqdns = template.getTemplateMembers ();

         // The new values start equal to the loaded ones, so nothing differs until the user edits.
         newVal_serviceID = currVal_serviceID;
         newVal_serviceVersion = currVal_serviceVersion;
         // Text is set before the document listener is attached at the end, so filling the fields
         // does not mark the page modified.
         tf_serviceID.setText (currVal_serviceID);
         tf_serviceVersion.setText (currVal_serviceVersion);

         list_applicableDataPolTypes.setListData (applicableDataPolTypes);
         list_applicableDataPolTypes.setSelectedIndex (0);
         // An empty associable types list means all types, so the checkbox is checked and the add
         // and delete buttons are disabled; the item listener is attached later, so this
         // setSelected does not count as a change.
         if (!associableTOTypes.isEmpty ())
         {
            list_associableTOTypes.setListData (associableTOTypes);
            list_associableTOTypes.setSelectedIndex (0);
         }
         else
         {
            chebox_allTOTypes.setSelected (true);
            button_addTOTypes.setEnabled (false);
            button_deleteTOTypes.setEnabled (false);
         }

         list_eventList.setListData (events);
         list_eventList.setSelectedIndex (0);
         
         // Members are joined with newlines and no newline after the last, e.g. three members give
         // first, newline, second, newline, third; with none the area stays empty.
         if (fqdns != null && fqdns.length > 0)
         {
            StringBuffer sb = new StringBuffer ();
            for (int i = 0; i < fqdns.length; i++)
            {
               sb.append (fqdns[i].toString ());
               // Skips the separator only for the last element, where i equals fqdns.length - 1.
               if (!(i == fqdns.length - 1))
               sb.append ("\n");
            }
            ta_members.setText (sb.toString ());
         }
         
         tf_serviceID.getDocument ().addDocumentListener (documentListener);
         tf_serviceVersion.getDocument ().addDocumentListener (documentListener);

         chebox_allTOTypes.addItemListener (itemListener1);
      }
      catch (Exception e)
      {
         String p = errorMsgs.getString ("ERROR_READING_EVENT_POL_TEMPLATE");
         errorHandler.handle (p, e);
      }
   }

   /**
    * Returns true at once when nothing changed since the last successful save. Each setter is
    * applied in turn, and the first rejected value shows its message and returns false. Fields
    * after that one are not applied, and nothing is written until saveChanges.
    */
   public boolean saveData ()
   {
      if (isModified == false)
         return true;
      
      try
      {
         // The trimmed text is stored in newVal_serviceID before the setter runs, so a rejected
         // value still replaces the earlier newVal.
         newVal_serviceID = tf_serviceID.getText ().trim ();
         template.setServiceIdentifier (newVal_serviceID);
      }
      catch (InvalidParameterException ipe)
      {
         helper.displayErrorMsg (errorMsgs.getString ("INVALID_SERVICE_ID"));
         return false;
      }

      try
      {
         newVal_serviceVersion = tf_serviceVersion.getText ().trim ();
         template.setServiceVersion (newVal_serviceVersion);
      }
      catch (InvalidParameterException ipe)
      {
         helper.displayErrorMsg (errorMsgs.getString ("INVALID_SERVICE_VERSION"));
         return false;
      }

      // Vector contents are copied into a String array; an empty Vector is passed to the setter as
      // null, not as a zero-length array.
      String[] arr = null;
      if (!applicableDataPolTypes.isEmpty ())
      {
         arr = new String[applicableDataPolTypes.size ()];
         for (int i = 0; i < applicableDataPolTypes.size (); i++)
            arr[i] = (String) applicableDataPolTypes.elementAt (i);
      }
      try
      {
         template.setApplicableDataPolicyTypes (arr);
      }
      catch (InvalidParameterException ipe)
      {
         helper.displayErrorMsg (errorMsgs.getString ("INVALID_DATA_POL_TYPE_VAL"));
         return false;
      }

      arr = null;
      // With all types checked, null is sent to setAssociableObjectTypes; unchecked with an empty
      // list is refused before any setter call. For example, unchecked with two types gives a
      // two-element array.
      if (!chebox_allTOTypes.isSelected ())
      {       
         // chosen all types or specific ones?
         if (associableTOTypes.isEmpty ())
         {
            helper.displayErrorMsg (errorMsgs.getString ("INVALID_ASSO_OBJ_TYPE_VAL"));
            return false;
         }
         else
         {
            arr = new String[associableTOTypes.size ()];
            for (int i = 0; i < associableTOTypes.size (); i++)
               arr[i] = (String) associableTOTypes.elementAt (i);
         }
      }
      try
      {
         template.setAssociableObjectTypes (arr);
      }
      catch (InvalidParameterException ipe)
      {
         helper.displayErrorMsg (errorMsgs.getString ("INVALID_ASSO_OBJ_TYPE_VAL"));
         return false;
      }

      arr = null;
      if (!events.isEmpty ())
      {
         arr = new String[events.size ()];
         for (int i = 0; i < events.size (); i++)
            arr[i] = (String) events.elementAt (i);
      }
      
      try
      {
         template.setEventList (arr);
      }
      catch (InvalidParameterException ipe)
      {
         helper.displayErrorMsg (errorMsgs.getString ("INVALID_EVENT_LIST_VAL"));
         return false;
      }

      // Only this call writes the template; isModified is cleared only when saveChanges completes,
      // so a failed write leaves the page marked modified and returns false.
      try
      {
         template.saveChanges ();
         isModified = false;
         return true;
      }
      catch (Exception e)
      {
         String p = errorMsgs.getString ("ERROR_SAVING_TEMPLATE_OBJ");
         errorHandler.handle (p, e);
      }
      return false;        
   } 

   /**
    * Gives the three lists accessible names and descriptions, links each label to its control and
    * sets mnemonics from the first character of each resource string. An exception, such as a
    * missing key or an empty mnemonic string where charAt(0) throws, is reported, and the settings
    * after it are not applied.
    */
   private void setAccessibility()  
   {
      try {
         AccessFunctions accessObj = new AccessFunctions();              
         
         accessObj.listAccess(list_applicableDataPolTypes, 
                              accessibilityResources.getString("LABEL_APPLICABLE_DATAPOLICYTYPES_NAME"), 
                              accessibilityResources.getString("LABEL_APPLICABLE_DATAPOLICYTYPES_DESCRIPTION"));
         accessObj.listAccess(list_associableTOTypes, 
                              accessibilityResources.getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_NAME"), 
                              accessibilityResources.getString("LABEL_ASSOCIABLE_TARGETOBJECT_TYPES_DESCRIPTION"));       
         accessObj.listAccess(list_eventList,
                              accessibilityResources.getString("LABEL_LISTEVENTS_NAME"),
                              accessibilityResources.getString("LABEL_LISTEVENTS_DESCRIPTION"));

         // Labels -- for fields and lists
         label_serviceID.setLabelFor(tf_serviceID);
         // setLabelFor lets a label's mnemonic move focus to the field or list it names.
         label_serviceVersion.setLabelFor(tf_serviceVersion);
         label_associableTOTypes.setLabelFor(list_associableTOTypes);
         label_eventList.setLabelFor(list_eventList);
         label_applicableDataPolTypes.setLabelFor(list_applicableDataPolTypes);
         
         // Labels -- Setting Mnemonics
         label_serviceID.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SERVICEID").charAt(0));
         label_serviceVersion.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SERVICEVERSION").charAt(0));
         label_associableTOTypes.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_ASSOCIABLE").charAt(0));
         label_eventList.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_EVENTLIST").charAt(0));
         label_applicableDataPolTypes.setDisplayedMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_APPLICABLE").charAt(0));

         // Buttons -- Setting Mnemonics
         button_addDataPolTypes.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADDDATAPOL").charAt(0));                
         button_deleteDataPolTypes.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETEDATAPOL").charAt(0));
         button_addTOTypes.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_ADDTO").charAt(0));
         button_deleteTOTypes.setMnemonic(accessibilityResources.getString("MNEMONIC_BUTTON_DELETETO").charAt(0));

         // Check Boxes -- Setting Mnemonics
         chebox_allTOTypes.setMnemonic(accessibilityResources.getString("MNEMONIC_CHKBOX_ALLTOTYPES").charAt(0));

      } catch (Exception e) {
         String p = errorMsgs.getString ("ERROR_SETTING_ACCESSIBILITY");
         errorHandler.handle (p, e);
      }
   }

   /**
    * MultiSelectDialogCaller callback: selectingDataPolTypes is checked first, then
    * selectingTOTypes, and with neither set the values are dropped. The page is marked modified
    * only when the helper adds something.
    */
   public void setMultiSelection (boolean start, String[] values)
   {
      if (selectingDataPolTypes)
      {
         if (helper.addDataToList (values, list_applicableDataPolTypes, 
                                   applicableDataPolTypes))
            objectModified ();
      }
      else if (selectingTOTypes)
      {
         if (helper.addDataToList (values, list_associableTOTypes, 
                                   associableTOTypes))
            objectModified ();
      }
   }

   /**
    * In-place exchange sort: each position i is compared with every later j and swapped when the
    * later string is smaller by compareTo, so uppercase sorts before lowercase. Example
    * {"b","a","C"}: i=0 swaps to {"a","b","C"}, then to {"C","b","a"}; i=1 swaps to {"C","a","b"}.
    * Null or empty input returns unchanged.
    */
   private void sort (String[] array)
   {
      if (array == null || array.length == 0)
         return;
      String temp = null;
      for (int i = 0; i < array.length; i++)
      {
         for (int j = i + 1; j < array.length; j++)
         {
            if (array[i].compareTo (array[j]) > 0)
            {
               temp = array[i];
               array[i] = array[j];
               array[j] = temp;
            }
         }
      }
   }

   /**
    * Dispatches by comparing the event source with each button field by reference; events from any
    * other source are ignored.
    */
   protected class MyActionListener implements ActionListener 
   {
      public void actionPerformed (ActionEvent e)
      {
         Object ob = e.getSource ();

         if (ob == button_addDataPolTypes)
            addDataPolTypes ();
         else if (ob == button_deleteDataPolTypes)
            deleteDataPolTypes ();
         else if (ob == button_addTOTypes)
            addTOTypes ();
         else if (ob == button_deleteTOTypes)
            deleteTOTypes ();
         else if (ob == button_addEvents)
            addEvents ();
         else if (ob == button_deleteEvents)
            deleteEvents ();         
      }
   } // end of MyActionListener

   /**
    * Any insert, removal or attribute change in either text field marks the page modified;
    * readData attaches it only after the loaded text is set.
    */
   class MyDocumentListener implements DocumentListener
   {
      public void changedUpdate (DocumentEvent evt)
      {
         objectModified ();
      }

      public void insertUpdate (DocumentEvent evt)
      {
         objectModified ();
      }

      public void removeUpdate (DocumentEvent evt)
      {
         objectModified ();
      }
   } // end of MyDocumentListener

   /**
    * Keeps the associable types list and its buttons enabled only while the all-types checkbox is
    * clear, and marks the page modified on every toggle, including a toggle back to the original
    * state.
    */
   protected class MyItemListener1 implements ItemListener
   {
      public void itemStateChanged (ItemEvent ievt)
      {
         Object compo = ievt.getSource ();

         if (compo == chebox_allTOTypes)
         {
            if (chebox_allTOTypes.isSelected ())
            {
               // disable the List and the buttons
               list_associableTOTypes.setEnabled (false);
               button_addTOTypes.setEnabled (false);
               button_deleteTOTypes.setEnabled (false);
            }
            else
            {
               // enable the List and buttons
               list_associableTOTypes.setEnabled (true);
               button_addTOTypes.setEnabled (true);
               button_deleteTOTypes.setEnabled (true);
            }
            objectModified ();
         }
      }
   } // end of MyItemListener1
}
