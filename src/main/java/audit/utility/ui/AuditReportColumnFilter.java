package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableColumn;

/**
 * This class displays the availble columns and the selected columns
 * in the <code>AuditTrialReport</code> table view.  It is used to allow the
 * user to display/report fewer columns than the whole list.
 */
public class AuditReportColumnFilter extends JDialog {
    
    private boolean DEBUG = true;
    private MyActionListener listener = new MyActionListener();
    protected MyFocusListener focusListener = new MyFocusListener();

    private JPanel panel_main = null;
    
    /**
     * Contains the available objects and the 
     * selected objects to be processed.
     */
    private JPanel panel_connect = null;
    
    /**
     * Supports localization.
     */
    private PropertyResourceBundle guiLabels = null;
    
    /**
     * Supports localization.
     */
    private PropertyResourceBundle errorMsgs = null;
    
    protected PropertyResourceBundle accessibilityResources = null;
     
    /**
     * The OK and CANCEL button which is contained in <code>panel_buttons</code>
     */
    private JPanel panel_buttons = null;

    private JButton button_Ok = null;
    private JButton button_Cancel = null;
      
    /**
     * The list of available columns to be shown after filtering in 
     * the audit report.
     */
    private JPanel panel_availcol_list = null;
    private JList availcol_list = null;
    private JScrollPane availcol_list_pane = null;
    private JLabel availcol_list_label = null;
      
    /**
     * The list of selected columns to be shown after filtering in 
     * the audit report.
     */
    private JPanel panel_selcol_list = null;
    private JList selcol_list = null;
    private JScrollPane selcol_list_pane = null;
    private JLabel selcol_list_label = null;
      
    /**
     * The ADD and DELETE buttons
     */
    private JPanel panel_obj_buttons = null;

    private JButton button_objs_add = null;
    private JButton button_objs_delete = null;
    
    /**
     * Reference back to the parent calling class.
     */
    private AuditTrialReport parent = null;
    
    /**
     * Vectors to hold the list of available objects and selected
     * objects.  Whenever an object is selected from the list of available
     * objects it is removed from the list of available objects and 
     * moved to the list of slected objects.
     */
    private Vector avail_objects = null;
    private Vector sel_objects = null;

    /**
     * Creates a new <code>AuditReportColumnFilter</code> instance.
     *
     * @param  avail_columns represents the list of available columns 
     * in the audit report.
     * @param  _sel_columns represents the list of selected columns 
     * in the audit report.
     * @param _parent references the parent calling class
     */
    public AuditReportColumnFilter(Vector avail_columns,
    				   Vector _sel_columns,
    				   AuditTrialReport _parent) {
    	
    	// The vectors are kept by reference, so moving columns between the lists changes the
    	// caller's vectors in place, even when the dialog is closed without OK.
    	avail_objects = avail_columns;
    	sel_objects = _sel_columns;
    	
    	parent = _parent;
    	
        setTitle("Column Filter");
    	build();
    }

    /**
     * This method contains the code which actually builds the GUI
     * of the dialog.
     */
    public void build() {
	Border empty_spacer = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	Border border = 
    	BorderFactory.createCompoundBorder(empty_spacer,
    					   BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), empty_spacer));

        // getBundle throws MissingResourceException when a bundle is absent, and the cast requires
        // each bundle to be backed by a properties file.
        guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AuditGUILabels", Locale.getDefault());
        errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AuditErrorMsgs", Locale.getDefault());
        accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle
        ("audit.resources.AcceessibilityLabels", Locale.getDefault());

        panel_main = new JPanel();
        panel_main.setLayout(new BorderLayout());
        panel_main.setBorder(border);

        // create the panel that holds the buttons that
        // are used to move objects from the available to the 
        // selected lists.
        panel_obj_buttons = new JPanel();
        // Y_AXIS stacks the ADD and DELETE buttons vertically between the two lists.
        panel_obj_buttons.setLayout(new BoxLayout(panel_obj_buttons, BoxLayout.Y_AXIS));

        button_objs_add = new JButton(guiLabels.getString("ADD_BUTTON_LABEL"));
        // The first character of the localized label becomes the mnemonic, so the label resource
        // must not be empty.
        button_objs_add.setMnemonic(guiLabels.getString("ADD_BUTTON_LABEL").charAt(0));
        // BoxLayout stretches components up to their maximum size, so capping it at 75 by 28 keeps
        // the buttons from widening with the panel.
        button_objs_add.setMaximumSize(new Dimension(75, 28));
        button_objs_add.addActionListener(listener);
        button_objs_add.setEnabled(true);

        button_objs_delete = new JButton(guiLabels.getString("DELETE_BUTTON_LABEL"));
        button_objs_delete.setMnemonic(guiLabels.getString("DELETE_BUTTON_LABEL").charAt(0));
        button_objs_delete.setMaximumSize(new Dimension(75, 28));
        button_objs_delete.addActionListener(listener);
        button_objs_delete.setEnabled(true);

        // add the two buttons into the panel which 
        // sits between the two object lists.

        panel_obj_buttons.add(button_objs_add);
        panel_obj_buttons.add(Box.createRigidArea(new Dimension(0, 5)));
        panel_obj_buttons.add(button_objs_delete);


	// build the list of available columns to report.

        panel_availcol_list = new JPanel();
        panel_availcol_list.setLayout(new BorderLayout());
        availcol_list = new JList(avail_objects);
        availcol_list.setSelectedIndex(0);

        availcol_list_pane = new JScrollPane(availcol_list);
        availcol_list_label = new JLabel(guiLabels.getString("LABEL_AVAIL_COLUMNS"));
        availcol_list_label.setLabelFor(availcol_list);
        // As with the button mnemonics, the accessibility resource must hold at least one
        // character.
        availcol_list_label.setDisplayedMnemonic      (accessibilityResources.getString("MNEMONIC_LABEL_AVAILCOLS").charAt(0));

        panel_availcol_list.add(availcol_list_pane);
	panel_availcol_list.add(availcol_list_label, BorderLayout.NORTH);


        // build the lsit of selected columns to report.

        panel_selcol_list = new JPanel();
        panel_selcol_list.setLayout(new BorderLayout());
        selcol_list = new JList(sel_objects);
        selcol_list.setSelectedIndex(0);
        selcol_list_pane = new JScrollPane(selcol_list);
        panel_selcol_list.add(selcol_list_pane, BorderLayout.CENTER);
        selcol_list_label = new JLabel(guiLabels.getString("LABEL_SELECT_COLUMNS"));
        selcol_list_label.setLabelFor(selcol_list);
        selcol_list_label.setDisplayedMnemonic
        (accessibilityResources.getString("MNEMONIC_LABEL_SELECTEDCOLS").charAt(0));
        panel_selcol_list.add(selcol_list_label, BorderLayout.NORTH);

	// create the panel which contains the OK and CANCEL buttons.

        panel_buttons = new JPanel();
        panel_buttons.setLayout(new FlowLayout());

        button_Ok = new JButton(guiLabels.getString("OKAY_BUTTON_LABEL"));
        button_Ok.setEnabled(true);
        button_Ok.addActionListener(listener);
        panel_buttons.add(button_Ok);

        button_Cancel = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
        button_Cancel.addActionListener(listener);
        button_Cancel.setEnabled(true);
        panel_buttons.add(button_Cancel);

        // create the panel that holds the three sub panels
        // side by side.

        panel_connect = new JPanel();
        panel_connect.setLayout(new BoxLayout(panel_connect, BoxLayout.X_AXIS));
        // Added in this order, the panels run left to right: available list, move buttons,
        // selected list.
        panel_connect.add(panel_availcol_list);
        panel_connect.add(panel_obj_buttons);
        panel_connect.add(panel_selcol_list);
        
        panel_main.add(panel_connect, BorderLayout.CENTER);
        panel_main.add(panel_buttons, BorderLayout.SOUTH);

        // This must run after both lists exist, since it registers listeners on them.
        fixFocus();

	// Pressing Enter in the dialog triggers OK, which applies the filter.
	getRootPane().setDefaultButton(button_Ok);

 
        getContentPane().add(panel_main);

        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                }
        });
    }
    
    /**
     * This method is called when the user hits the cancel
     * button and needs to dispose of the dialog instance.
     */
    private void close() {
        setVisible(false);
        dispose();
    }
    
    /**
     * Contains all the code for dealing with actions in the gui
     * triggered by buttons being pressed.
     */
    class MyActionListener implements ActionListener {
      
        /**
         * Dispatches on the source button. ADD and DELETE only rearrange the two vectors and
         * refresh the lists, and only OK touches the parent table.
         */
        public void actionPerformed(ActionEvent e) {
            Object object = e.getSource();
	    
            if (object == button_Cancel) {
                close();
      	    }
            else if (object == button_Ok) {
                filterColumns();
	    }
            else if (object == button_objs_add) {
                Object [] ids = null;
                Object [] objects = null;
                // With nothing selected the array is empty, and both lists are only redrawn.
                ids = availcol_list.getSelectedValues();
                
                if (ids != null) {
                    int i = 0;
                    for (i=0; i<ids.length; i++) {
                        // removeElement drops the first equal entry, so each selected column
                        // leaves the available list once and is appended to the end of the
                        // selected list.
                        avail_objects.removeElement(ids[i]);
                        sel_objects.addElement(ids[i]);
                    }
                    // Fresh arrays are handed to setListData so each list shows the current vector
                    // contents, which also clears the selections.
                    Object [] col_objs_array = new Object[sel_objects.size()];
                    Object [] avail_objs_array = new Object[avail_objects.size()];
                    sel_objects.copyInto(col_objs_array);
                    avail_objects.copyInto(avail_objs_array);
                    selcol_list.setListData(col_objs_array);
                    availcol_list.setListData(avail_objs_array);
                }
            }
            else if (object == button_objs_delete) {
                Object [] ids = null;
                Object [] objects = null;
                ids = selcol_list.getSelectedValues();
                
                if (ids != null) {
                    int i = 0;
                    for (i=0; i<ids.length; i++) {
                        // Returned columns go to the end of the available list, not back to their
                        // earlier position.
                        avail_objects.addElement(ids[i]);
                        sel_objects.removeElement(ids[i]);
                    }
                    Object [] col_objs_array = new Object[sel_objects.size()];
                    Object [] avail_objs_array = new Object[avail_objects.size()];
                    sel_objects.copyInto(col_objs_array);
                    avail_objects.copyInto(avail_objs_array);
                    selcol_list.setListData(col_objs_array);
                    availcol_list.setListData(avail_objs_array);
                }
            }
        }

        /**
         * Rebuilds the parent's visible table from the selected columns in list order, then stores
         * both lists in the parent and disposes the dialog.
         */
        public void filterColumns() {
            TableColumn table_col = null;
            
            int column_width = 700;
            int i = 0;
            int k = 0;
            int sel_cols_num = 0;

            Object [] col_objs = new Object[sel_objects.size()];
            
            sel_objects.copyInto(col_objs);
            
            // first remove all columns from existing table

            sel_cols_num = parent.table.getColumnCount();
            
            // The count is taken before the loop and the column at index 0 is removed each time,
            // so shifting indices never skip a column.
            for (i=0; i<sel_cols_num; i++) {
                table_col = parent.table.getColumn(parent.table.getColumnName(0));
                parent.table.removeColumn(table_col);
            } 
 
            // determine size of column widths

            if (col_objs.length != 0) {
                // The 700 pixels are shared out by integer division, so three columns get a
                // minimum of 233 each. With no selection the table is left empty and the width
                // goes unused.
                column_width = 700 / col_objs.length;
            }
            
            for (i=0; i<col_objs.length; i++) {
                // Columns are looked up in buffer_table by identifier, and JTable.getColumn throws
                // IllegalArgumentException when none matches, so every selected entry must be an
                // identifier in buffer_table.
                table_col = parent.buffer_table.getColumn(col_objs[i]);
                table_col.setMinWidth(column_width);
                parent.table.addColumn(table_col);
                k = k + column_width;
            }  
            Dimension min_size = new Dimension();
            min_size = parent.table.getPreferredScrollableViewportSize();
            sel_cols_num = parent.table.getColumnCount();
            if (sel_cols_num >= 0) {
                // Turning auto-resize off keeps the minimum widths and lets the table scroll
                // horizontally instead of squeezing the columns.
                parent.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }

            parent.data1 = null;
            parent.data2 = null;
    
            // New arrays give the parent a snapshot of both lists in their current order.
            parent.data1 = new Object[avail_objects.size()];
            parent.data2 = new Object[sel_objects.size()];
          
            avail_objects.copyInto(parent.data1);
            sel_objects.copyInto(parent.data2);
            
            dispose();
        }  
    }
    
    class MyFocusListener implements FocusListener {
        
        /**
         * Sets the OK button as the default button
         * when a list gains the focus.
         *
         * @param e is the <code>FocusEvent</code> instance
         */
        public void focusGained(FocusEvent e) {
            // OK is made the default button again whenever a list gains focus, so Enter applies
            // the filter.
            getRootPane().setDefaultButton(button_Ok);
        }
        /**
         * Does nothing.
         *
         * @param e is the <code>FocusEvent</code> instance
         */
        public void focusLost(FocusEvent e){
        }
    }
    
    /**
     * Registers the focus listener on both lists, so availcol_list and selcol_list must already be
     * built.
     */
    protected void fixFocus() {
        
        availcol_list.addFocusListener(focusListener);
        selcol_list.addFocusListener(focusListener);

    }
}
