package audit.utility.ui;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model over a vector of row vectors.
 */
class AuditDataTableModel extends AbstractTableModel {
	
	/**
	 * Each element is a Vector holding one row, indexed by column.
	 */
	private Vector data;
	private String[] columnNames;

	public AuditDataTableModel(String[] columnNames, Vector data) {
		// Both arguments are stored by reference, so later changes to them show through without
		// being copied.
		this.data = data;
		//get column names
		this.columnNames = columnNames;
	}
	/**
	 *
	 * Returns an instance of the correct class type depending on which column it is.
	 * The Object type is defined in the AbstractTableModel
	 */
	public Class getColumnClass(int column) {
		// The match is exact and case-sensitive. Only columns named exactly ProcessID, ActionTaken
		// or SuccessCode report Integer; every other column reports String.
		if( 
		(getColumnName(column).equals("ProcessID")) ||
		(getColumnName(column).equals("ActionTaken")) ||
		(getColumnName(column).equals("SuccessCode"))
		)
		    return new Integer(0).getClass();
		else
		    return new String().getClass();
	}
	/**
	 *
	 * Returns the number of columns in this Table
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the name of the column at the given index
	 */
	public String getColumnName(int column) {
		return columnNames[column];
	}
	/**
	 *
	 * Returns the number of rows in the table
	 */
	public int getRowCount() {
		return data.size();
	}
	/**
	 *
	 * Returns the value at the given row and column
	 */
	public Object getValueAt(int row, int column) {
		// Indexes outside the row vector or a row's length throw from Vector.elementAt.
		return ((Vector)data.elementAt(row)).elementAt(column);
	}
	/**
	 * This makes the table read only
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
