package audit.utility.ui;

import java.awt.BorderLayout;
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

//Panel holding a two-column table of data policy values and their action flags.
//The action column is edited with a combo box.
public class DataPolicyTable extends JPanel {
	/**
	 * One row per value. Column 0 holds the value text and column 1 the action label text.
	 */
	Object[][] tableData;
	JTable tableView;
	//maximum no. of row=200
	static final int MAXIMUM_NO_OF_ROWS = 200;
	//colNames[0]-->Value, colNames[1]-->Action
	String[] colNames = new String[2];
	String[] actions = new String[3];
	String[] selectedValues = null;
	int[] selectedActions = null;
	int[] selectedConditions = null;
	JComboBox actionComboBox;
	JComboBox conditionComboBox = null;
	DefaultCellEditor actionCellEditor;
	DefaultCellEditor conditionCellEditor = null;
	private PropertyResourceBundle guiLabels = null;

	/*
	 *Constructs a DataPolicyTable
	 */
	public DataPolicyTable() {
		//loading resources file
		guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle(
			       "audit.resources.AuditGUILabels", Locale.getDefault());
		//setting colName array
	    colNames[0] = guiLabels.getString("TABLE_COLUMN_VALUE"); 
	    colNames[1] = guiLabels.getString("TABLE_COLUMN_ACTION");
	    actions[0] = guiLabels.getString("IGNORE_OPTION");
	    actions[1] = guiLabels.getString("LOG_OPTION");
	    actions[2] = guiLabels.getString("RAISE_ALERT_OPTION");
	    //for populating data model
		AbstractTableModel dataModel = new AbstractTableModel() {
			/**
			 * Returns the class of a column's values
			 */
			public Class getColumnClass(int c) {
				// The column class is taken from the first row, and both columns hold Strings.
				if (getValueAt(0, c) != null)
					return getValueAt(0, c).getClass();
				else
					return (new String()).getClass();
			}

			/**
			 * Returns number of columns in model
			 */
			public int getColumnCount() {
				// return no. of column
				return colNames.length;
			}

			/**
			 * Returns value of column name
			 */
			public String getColumnName(int column) {
				// return column name from array
				return colNames[column];
			}

			/**
			 * Returns number of rows
			 */
			public int getRowCount() {
				if (tableData == null)
					return 0;
				else
					return tableData.length;
			}

			/**
			 * Returns value of cell by its row and column
			 */
			public Object getValueAt(int row, int col) {
				// Empty cells are shown as an empty string.
				if (tableData[row][col] != null)
					return tableData[row][col];
				else
					return "";
			}

			// Only the action column can be edited, through the combo box.
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				//the value column is read-only,
				//the remaining columns are editable
					if (columnIndex == 0)
						return false;
					else
						return true;
			}

			/**
			 * Sets value to a cell by given row and column numbers
			 */
			public void setValueAt(Object value, int row, int col) {
				//populating cell data with value
				tableData[row][col] = value;
			}

		};

		//creating Jtable with self-defined data model
		tableView = new JTable(dataModel) {
			/**
			 * When a cell focus moves to another cell by pressing tab key and the cell being left 
			 * is a combo box then this function is used to catch the editingStopped event so that 
			 * combo box cell can handle it.
			 */
			public void editingStopped(ChangeEvent e) {
				super.editingStopped(e);
			}
			/**
			 * tab is managing focus
			 */
			public boolean isManagingFocus() {
				// Returning true keeps Tab inside the table instead of moving focus to the next
				// component.
				return true;
			}
			/**
			 * moves the cell selection on tab and shift-tab, wrapping around the table
			 */
			protected void processComponentKeyEvent(KeyEvent e) {
	            // With 3 rows and 2 columns, Tab at (2,1) wraps to (0,0). Shift-Tab at (0,0) wraps
	            // to (2,1).
	            int rowIndex = 0;
	            int colIndex = 0;
	            if (e.getKeyChar() == '\t') {
	                if (e.getID() == KeyEvent.KEY_PRESSED) {
	                    rowIndex = getSelectedRow();
	                    colIndex = getSelectedColumn();
	 
	                    // Editing stops before the selection moves, so the combo box choice is
	                    // written to the model.
	                    if (isEditing())
	                        getCellEditor().stopCellEditing();
	 
	                    if (e.isShiftDown()) {
	                        colIndex--;
	                        if (colIndex < 0) {
	                            colIndex = getColumnCount() - 1;
	                            rowIndex--;
	                            if (rowIndex < 0)
	                                rowIndex = getRowCount() - 1;
	                            }
	                    }
	                    else {
	                        colIndex++;
	                        if (colIndex >= getColumnCount()) {
	                            colIndex = 0;
	                            rowIndex++;
	                            if (rowIndex >= getRowCount())
	                                rowIndex = 0;
	                            }
	                    }
	                    selectionModel.setSelectionInterval(  rowIndex, rowIndex  );
	                    columnModel.getSelectionModel().setSelectionInterval(colIndex, colIndex);
	                    scrollRectToVisible(getCellRect(rowIndex, colIndex, true));
	                }
	                // All Tab events are consumed, so default handling does not move the selection
	                // a second time.
	                e.consume();
	            }
			}
			/**
			 * processing selection list change
			 * This will start editing the selected cell
			 * when it is editable.
			 */
	        public void valueChanged(ListSelectionEvent e) {
	            super.valueChanged(e);
	 
	            // The event text ends with the selection model's selected indices in braces.
	            // Editing starts only when something is selected.
	            int beginIndex = e.toString().indexOf("{");
	 
	            if (e.toString().indexOf("}") > beginIndex + 1) 
	            {
	                if (getEditingRow()==-1 && getEditingColumn()==-1 && isCellEditable(getSelectedRow(),getSelectedColumn())) 
	                {
	                    if(getSelectedColumn() == 1) {
	                        editCellAt(getSelectedRow(), getSelectedColumn());
	                        if (getEditorComponent() instanceof JTextField)
	                            ((JTextField)getEditorComponent()).selectAll();
	                    }
	                }
	            }
	        }
		};
		//set default cell renderer to value column
		TableColumn columnRight = tableView.getColumn(colNames[0]);
		columnRight.setCellRenderer(new DefaultTableCellRenderer());

		//set combo box cell editor and default renderer for action column
		TableColumn columnLeft = tableView.getColumn(colNames[1]);
		actionComboBox = new JComboBox(actions);
		// A heavyweight popup lets the list draw over heavyweight components around the table.
		actionComboBox.setLightWeightPopupEnabled(false);
		actionCellEditor = new DefaultCellEditor(actionComboBox);
		columnLeft.setCellEditor(actionCellEditor);
		columnLeft.setCellRenderer(new DefaultTableCellRenderer());

		// Cell selection lets Tab navigation highlight single cells instead of whole rows.
		tableView.setCellSelectionEnabled(true);
		//adding scrollpane
		JScrollPane scrollTable = new JScrollPane(tableView);
		setLayout(new BorderLayout());
		add(scrollTable, BorderLayout.CENTER);

	}//end of constructor
	/*
	 *return selected conditions on the filter conditions column.
	*/
	public int[] getFilterConditions() {
		return selectedConditions;
	}
	
	/*
	 *return selected Actions on the action flag column.
	*/
	public int[] getSelectedActions() {
		return selectedActions;
	}
		
	/**
	 * Converts the action column entries into action flags, made available
	 * through getSelectedActions()
	 */
	public void getSelectedData() {
		// With two columns, this collects one action label per row, in row order.
		Vector dataForSelected = new Vector();
		//transferring data to Vector
		for (int i = 0; i < tableData.length; i++) { //rows
			for (int j = 1; j < colNames.length; j++) { //columns
				dataForSelected.addElement(tableData[i][j]); //get data
			}//end of inner for()
		}//end of for()
	
		//creating selectedActions array
		selectedActions = new int[dataForSelected.size()];
		String[] actionNames = new String[dataForSelected.size()];
		dataForSelected.copyInto(actionNames);
		
		// Labels are mapped back to flags 0, 1 and 2 by exact text. A label matching none leaves
		// 0.
		for (int i = 0; i < actionNames.length; i++) {
			if (actionNames[i].equals(actions[0]))
				selectedActions[i] = 0;
			else if (actionNames[i].equals(actions[1]))
				selectedActions[i] = 1;
			else if (actionNames[i].equals(actions[2]))
				selectedActions[i] = 2;
		}
	}

	/**
	 * Returns the table JPanel
	 * 
	 * @return JPanel table
	 */
	public JPanel getTable() {
		//return object
		return this; 
	}

	/**
	 * update Jtable model.
	 * 
	 * @param values the values for the first column
	 * @param actions the action flag index for each value
	 */
	public void updateDataModel(String[] values, int[] actions) {
		//creating obejct array with rows=values.length,
		//columns=colnames.length
		tableData = new Object[values.length][colNames.length];
				
		for (int row = 0; row < values.length; row++) {
			for (int col = 0; col < colNames.length; col++) {
				//first column is value, others are action flag
				if (col == 0) {
					tableData[row][col] = values[row];
				} else {
					// Each action flag must be 0, 1 or 2. The parameter hides the field, hence
					// this.actions.
					tableData[row][col] = this.actions[actions[row]];
				}
			}
		}
	}

	/**
	 * update view with repaint after changing data model
	 */
	public void updateView() {
		//repainting table		
		tableView.updateUI();
	}
}
