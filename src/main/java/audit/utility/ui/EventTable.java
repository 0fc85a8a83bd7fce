/*
 * Shows audit events in a three-column table: event name, an on/off action and a filter condition
 * (don't care, and, or), with the last two edited through combo boxes. updateDataModel fills
 * tableData from the full event list and the currently filtered events with their condition
 * indexes. The anonymous model reads and writes that same array, so edits land there.
 * getSelectedData walks the array back into selectedEvents and selectedConditions, which
 * getSelectedEvents and getFilterConditions return and which stay null until getSelectedData has
 * run. The JTable subclass moves the cell selection with Tab and opens editors as the selection
 * lands on them.
 */
package audit.utility.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class EventTable extends JPanel {
    /**
     * One row per event and one column per header; the model and getSelectedData both use this
     * array directly.
     */
    Object [][] tableData;
    JTable tableView;
   	String[] colNames = new String[3];
   	String[] filterConditions = new String[3];
   	String[] actions = new String[2];
   	/**
   	 * Parallel results of getSelectedData: names of events whose action is On, and their condition
   	 * indexes.
   	 */
   	String[] selectedEvents = null;
   	int[] selectedConditions = null;
   	JComboBox actionComboBox;
   	JComboBox conditionComboBox = null;
    DefaultCellEditor actionCellEditor;
    DefaultCellEditor conditionCellEditor = null;   
    private PropertyResourceBundle guiLabels = null;
        
    public EventTable(String[] eventList, String[] filteredEventList, int[] conditions) {

		guiLabels = (PropertyResourceBundle) 
			ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
       	colNames[0] = guiLabels.getString("TABLE_COLUMN_EVENT");
       	colNames[1] = guiLabels.getString("TABLE_COLUMN_ACTION");
       	colNames[2] = guiLabels.getString("TABLE_COLUMN_FILTERCONDITION");
       	filterConditions[0] = guiLabels.getString("DONT_CARE_OPTION");
	   	filterConditions[1] = guiLabels.getString("AND_OPTION");
	   	filterConditions[2] = guiLabels.getString("OR_OPTION");
	   	actions[0] = guiLabels.getString("ON_OPTION");
	   	actions[1] = guiLabels.getString("OFF_OPTION");
	   	
       	updateDataModel(eventList, filteredEventList, conditions);
   		
        AbstractTableModel tableModel = new AbstractTableModel() {
            // The column class comes from row 0's value, so it follows whatever type that row
            // holds.
            public Class getColumnClass(int column) {
            	if (getValueAt(0, column) != null) {
                	return getValueAt(0, column).getClass();
                } 
                return new String().getClass();
            }

            public int getColumnCount() {
                return colNames.length;                
            }
            
            public String getColumnName(int column) {
                return colNames[column];
            }

            public int getRowCount() {
                return tableData.length; 
            }

            public Object getValueAt(int row, int column) {
                // Null cells show as empty strings.
                if (tableData[row][column] != null) {
                    return tableData[row][column];
                } else {
                    return "";
                }
            }

            // Only the event name column is locked.
            public boolean isCellEditable(int row, int column) {
            	if (column == 0) {
                	return false;
                } else {
            		return true;
            	}
            } 
            
            // Editor results go straight into tableData, where getSelectedData reads them.
            public void setValueAt(Object value, int row, int column) {
                tableData[row][column] = value;
            }

        };
				
		tableView = new JTable(tableModel) {
			public void editingStopped(ChangeEvent e) {
				super.editingStopped(e);
			}
			
			// Returning true makes the table handle Tab itself instead of letting the focus
			// manager move focus out of it.
			public boolean isManagingFocus() {
		    	return true;
			}
			
			// Tab moves the cell selection forward and Shift+Tab moves it backward, wrapping
			// across rows and from the last cell to the first. With 3 columns, Tab at row 1 column
			// 2 goes to row 2 column 0, and at the last row's last column it goes to row 0 column
			// 0. Any open editor is stopped first so its value is committed before the selection
			// moves.
			protected void processComponentKeyEvent(KeyEvent e) {
				int rowIndex = 0;
				int colIndex = 0;
				if (e.getKeyChar() == '\t') {
       				if (e.getID() == KeyEvent.KEY_PRESSED) {
       					rowIndex = getSelectedRow();
       					colIndex = getSelectedColumn();        					 
       					if (isEditing()) {
							getCellEditor().stopCellEditing();
						}
						if (e.isShiftDown()) {
							if (--colIndex < 0) {
								colIndex = getColumnCount() - 1;
								if (--rowIndex < 0) { 
									rowIndex = getRowCount() - 1; 
								}
							}
						} else {
							if (++colIndex >= getColumnCount()) {
								colIndex = 0;
								if (++rowIndex >= getRowCount()) { 
									rowIndex = 0;
								}
							}
						}
						selectionModel.setSelectionInterval(rowIndex, rowIndex);
						columnModel.getSelectionModel().setSelectionInterval(colIndex, colIndex);
       					scrollRectToVisible(getCellRect(rowIndex, colIndex, true));
       				}
       				// Every Tab key event is consumed, not only the press, so none reaches the
       				// default handling.
       				e.consume();
       			} 
			}
						
			/* When the selection lands on an editable cell and no cell 
			 * is being edited, activate the cell editor. This helps in 
			 * activating the editor on traversing to the editable cells 
			 * using tab key traversal. 
			 */			
     		public void valueChanged(ListSelectionEvent e) {
        		// Opens an editor only when the event's string form has text between the first '{'
        		// and the next '}' and no cell is being edited, so selection changes made during
        		// an edit do not start another editor.
        		super.valueChanged(e);
	    		int myTempIndex = e.toString().indexOf("{");
				if ((e.toString().indexOf("}")) > (myTempIndex+1) && getEditingRow() == -1 && 
					getEditingColumn() == -1) {
					if (isCellEditable(getSelectedRow(), getSelectedColumn())) {
						// Automatically activate the editor only if its in the editable cells
						if (getSelectedColumn() == 1 || getSelectedColumn() == 2) {
        					editCellAt(getSelectedRow(), getSelectedColumn());                       
	            			if (getEditorComponent() instanceof JTextField) {
	            				((JTextField)getEditorComponent()).selectAll();
	            			}
	            		}	
        			}   
    			}
    		} 
    	};
              
        // Columns are looked up by header text, so the three labels from the bundle must differ;
        // the gray background marks the read-only event column.
        TableColumn column = tableView.getColumn(colNames[0]);
        DefaultTableCellRenderer celRndr = new DefaultTableCellRenderer();
        celRndr.setBackground(Color.lightGray);
        celRndr.setToolTipText("Name of the event");
        column.setCellRenderer(celRndr);

        column = tableView.getColumn(colNames[1]);
        // The stored cell value is the chosen label text, which getSelectedData and
        // updateDataModel compare against the actions and filterConditions arrays.
        actionComboBox = new JComboBox(actions);
        actionCellEditor = new DefaultCellEditor(actionComboBox);
		column.setCellEditor(actionCellEditor);
        column.setCellRenderer(new DefaultTableCellRenderer());

        column = tableView.getColumn(colNames[2]);
        conditionComboBox = new JComboBox(filterConditions);  
        conditionCellEditor = new DefaultCellEditor(conditionComboBox);
		column.setCellEditor(conditionCellEditor);
        column.setCellRenderer(new DefaultTableCellRenderer());

        // Cell selection lets single cells be selected, which the Tab handling relies on to move
        // between columns.
        tableView.setCellSelectionEnabled(true);
        JScrollPane scrollPane = new JScrollPane(tableView);
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    public int[] getFilterConditions() {
    	return selectedConditions;
    }
      	
    /**
     * Collects each row whose action equals the On label into selectedEvents. Its condition text
     * goes into selectedConditions, mapped back to 0, 1 or 2 by position in filterConditions. The
     * inner loop runs only for column 1. For rows A On/And, B Off, C On/Or this yields events {A,
     * C} and conditions {1, 2}. A condition text matching none of the labels leaves the int
     * default 0.
     */
    public void getSelectedData() {
	 	Vector selEvents = new Vector();
	 	Vector selConditions = new Vector();
		for (int i=0; i< tableData.length; i++) {
			for (int j=1; j< colNames.length-1; j++) {
				if (((String)tableData[i][j]).equals(actions[0])) {
					selEvents.addElement(tableData[i][j-1]);
					selConditions.addElement(tableData[i][j+1]);
				}	
			}		
		}
   		selectedEvents = new String[selEvents.size()];
		String[] tempConditions = new String[selConditions.size()];
		selectedConditions = new int[selConditions.size()];
		selEvents.copyInto(selectedEvents);
		selConditions.copyInto(tempConditions);
		for (int i=0; i< tempConditions.length; i++) {
			if (tempConditions[i].equals(filterConditions[0])) {
				selectedConditions[i] = 0;
			} else if (tempConditions[i].equals(filterConditions[1])) {
				selectedConditions[i] = 1;
			} else if (tempConditions[i].equals(filterConditions[2])) {
				selectedConditions[i] = 2;
			}
		}		
    }
    
    public String[] getSelectedEvents() {  	
    	return selectedEvents;
    }
    
    public JPanel getTable() {
    	return this;
    }
    
    /**
     * Rebuilds tableData. Each event gets its name; if it is found at position k in the filtered
     * list, it gets the On label with filterConditions[conditions[k]], otherwise Off with the
     * don't-care label. The j loop runs only for columns 0 and 1, and column 1 also writes column
     * 2. For events {A, B, C}, filtered {C} and conditions {2}, C gets On/Or and A, B get
     * Off/don't care. conditions must run parallel to the filtered list and hold values 0 to 2.
     */
    public void updateDataModel(String[] all_events_list, String[] filtered_events_list, int[] conditions) {
    	tableData = new Object [all_events_list.length][colNames.length];
        for (int i=0; i< all_events_list.length; i++) {
			for (int j=0; j< colNames.length-1; j++) {
				if (j == 0) {
					tableData[i][j] = (String)all_events_list[i];
				} else {
					// A null or empty filtered list marks every event Off with the don't-care
					// condition.
					if (filtered_events_list != null && filtered_events_list.length > 0) {
						int flag = -1;	
						for (int k=0; k<filtered_events_list.length; k++) {
							if (filtered_events_list[k].equals(all_events_list[i])) {
								flag = k;
								break;					
							}
						}
						if (flag != -1) {
							tableData[i][j] = (String)actions[0]; 
							tableData[i][j+1] = (String)filterConditions[conditions[flag]]; 
						} else {
							tableData[i][j] = (String)actions[1];
							tableData[i][j+1] = (String)filterConditions[0];
						}						
					} else {
						tableData[i][j] = (String)actions[1]; 
						tableData[i][j+1] = (String)filterConditions[0]; 
					} 													
				}	
			}		
		}
    }
    
}
