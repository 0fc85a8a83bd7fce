/*
 * Wraps a three-column JTable showing, for each event, its name, its action label and its filter
 * condition label. The constructor loads localized labels and turns the integer code arrays into
 * label strings in tableData through updateDataModel. The anonymous table model reads and writes
 * tableData directly. Columns 1 and 2 are edited through combo box editors. Tab moves cell by cell
 * with wrap-around, and selecting an editable cell starts editing it. getSelectedData turns the
 * labels back into codes, which getSelectedActions and getFilterConditions then return, so it must
 * be called before them.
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

/**
 * This class builds a table to show events and their action flags & filter conditions
 */
public class EventPolicyTable extends  JPanel
    {
     /**
      * One row per event, with columns [event name, action label, condition label];
      * updateDataModel replaces it, and the table model reads it live.
      */
     Object [][] tableData ;
     JTable tableView;
     String[] colNames = new String[3] ;                           //Column names.
     String[] filterConditions = new String[3] ;
     /**
      * The position of each label is its integer code: actions[i] and filterConditions[i] stand
      * for code i in both updateDataModel and getSelectedData.
      */
     String[] actions = new String[3] ;
     /**
      * Both are null until getSelectedData fills them.
      */
     int[] selectedActions = null ;
     int[] selectedConditions = null ;
     JComboBox actionComboBox;
     JComboBox conditionComboBox = null;
     DefaultCellEditor actionCellEditor ;
     DefaultCellEditor conditionCellEditor = null ;
	private PropertyResourceBundle guiLabels = null;




    /** Constructor */
    public EventPolicyTable(String[] eventList, int[] indexActions, int[] indexConditions)
    {
        guiLabels = 	(PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
       //Build column names column

       colNames[0] = guiLabels.getString("TABLE_COLUMN_EVENT") ;
       colNames[1] = guiLabels.getString("TABLE_COLUMN_ACTION");
       colNames[2] = guiLabels.getString("TABLE_COLUMN_FILTERCONDITION");


       filterConditions[0] = guiLabels.getString("DONT_CARE_OPTION");
       filterConditions[1] = guiLabels.getString("AND_OPTION");
       filterConditions[2] = guiLabels.getString("OR_OPTION");

       actions[0] = guiLabels.getString("IGNORE_OPTION");
       actions[1] = guiLabels.getString("LOG_OPTION");
       actions[2] = guiLabels.getString("RAISE_ALERT_OPTION");

        //make changes into data model based on number of events

        updateDataModel(eventList, indexActions, indexConditions) ;

        //Create the table.
		tableView = new JTable(new AbstractTableModel() {

               public Class getColumnClass (int column) {
                    // The column class comes from row 0's value, which getValueAt turns into an
                    // empty String when the cell is null.
                    if (getValueAt(0, column) != null)
                          return getValueAt(0, column).getClass();

                    return new String().getClass();

                    }


               public int getColumnCount () {
                    return colNames.length;
                     }
              public String getColumnName(int column) {
                     return colNames[column];
                     }
               public int getRowCount () {
                    return tableData.length;
                         }
              // Null cells are shown as an empty string instead of null.
              public Object getValueAt (int row , int column) {
                    if (tableData[row][column] != null )
                    	return tableData[row][column];
                    else
                        return "";
                    }
              // Column 0, the event name, is read-only, and only the action and condition columns
              // take edits.
              public boolean isCellEditable(int rowIndex, int colIndex)
                	{
                		if (colIndex == 0) {
                		 return false;
                		 }
                		else {
                		 return true;
                		 }
                		}
               // Edits from the combo box editors land here in tableData, which is where
               // getSelectedData reads them.
               public void setValueAt (Object value,int row, int column) {
                    tableData[row][column] = value;

                    }
                    }) {

			    public void editingStopped(ChangeEvent event) {

			        super.editingStopped(event);
			      }

				public boolean isManagingFocus(){
				return true;
				}



				// Handles Tab by moving one cell and wrapping around. With 4 rows and 3 columns,
				// Shift-Tab at (0,0) makes the column -1, which becomes 2, and the row -1, which
				// becomes 3, so it selects the last cell. Tab at (3,2) makes the column 3, which
				// becomes 0, and the row 4, which becomes 0.
				protected void processComponentKeyEvent(KeyEvent e) {
					int selectedRow   = 0;
					int selectedColumn = 0;
					if(e.getKeyChar()=='\t'){
						if(e.getID()==KeyEvent.KEY_PRESSED){
							selectedRow=getSelectedRow();
							selectedColumn = getSelectedColumn();
							// Editing stops before the move, so the value chosen in the combo box
							// is committed to tableData.
							if (isEditing()) getCellEditor().stopCellEditing();
								if (e.isShiftDown()) {
									selectedColumn--;
										if (selectedColumn < 0) {
											selectedColumn = getColumnCount() - 1;
											selectedRow--;
												if (selectedRow < 0) selectedRow = getRowCount() - 1;
											}
									}
									else {
										selectedColumn++;
										if (selectedColumn >= getColumnCount()) {                  selectedColumn = 0;
										selectedRow++;
										if (selectedRow >= getRowCount()) selectedRow = 0;
										}
									}
							this.selectionModel.setSelectionInterval(selectedRow, selectedRow);
							this.columnModel.getSelectionModel().setSelectionInterval(selectedColumn, selectedColumn);
							this.scrollRectToVisible(this.getCellRect(selectedRow, selectedColumn, true));
						}
						// Every Tab key event is consumed, press or not, so the default focus
						// traversal never takes the key out of the table.
						e.consume();
					}
				}


				// Editing starts only when the event's string form has text between its first pair
				// of braces, no cell is being edited, and the selected cell is in column 1 or 2.
				// This opens the combo box editor as soon as such a cell is selected.
				public void valueChanged(ListSelectionEvent e) {

					super.valueChanged(e);

				String selectResult = e.toString();
				int index = selectResult.indexOf("{");
				int index1 = selectResult.indexOf("}");

				if(index1 > index +1 ){
					if(this.getEditingRow() == -1&& this.getEditingColumn()==-1){
						if(this.isCellEditable(this.getSelectedRow(),this.getSelectedColumn())){
							int cellType = this.getSelectedColumn();
							if(cellType ==1 || cellType == 2){
								this.editCellAt(this.getSelectedRow(),this.getSelectedColumn());
								if (this.getEditorComponent() instanceof JTextField)
									((JTextField)this.getEditorComponent()).selectAll();
							}
						 }
						}
					} 

				}
			};

        // The event name column gets a light gray renderer with a tooltip, setting it apart from
        // the editable columns.
        TableColumn column = null;
        column = tableView.getColumn(colNames[0]);
        DefaultTableCellRenderer renderer =
                                    new DefaultTableCellRenderer();
        renderer.setBackground(Color.lightGray);
        renderer.setToolTipText("Name of the event");
        column.setCellRenderer(renderer);


        column = tableView.getColumn(colNames[1]);
        //Set up the editor for column 1 (Action).
        actionComboBox = new JComboBox(actions);
        // The popup uses a heavyweight window instead of a lightweight one.
        actionComboBox.setLightWeightPopupEnabled(false);
        actionCellEditor = new DefaultCellEditor(actionComboBox);
        column.setCellEditor(actionCellEditor);
        DefaultTableCellRenderer renderer2 =new DefaultTableCellRenderer();
        column.setCellRenderer(renderer2);


        column = tableView.getColumn(colNames[2]);
           //Set up the editor for column 2 (Condition).


        conditionComboBox = new JComboBox(filterConditions);
        conditionComboBox.setLightWeightPopupEnabled(false);
        conditionCellEditor = new DefaultCellEditor(conditionComboBox);
        column.setCellEditor(conditionCellEditor);
   	    DefaultTableCellRenderer renderer3 =new DefaultTableCellRenderer();
                column.setCellRenderer(renderer3);
        // Cell selection lets the Tab handling select one cell at a time through both the row and
        // the column selection models.
        tableView.setCellSelectionEnabled(true);
        //Create the scroll pane and add the table to it.

        JScrollPane tableScroller = new JScrollPane(tableView);
        this.setLayout(new BorderLayout());
        this.add(tableScroller,BorderLayout.CENTER);

        }


     /**
      * Returns the condition codes from the last getSelectedData call, or null if it was never
      * called.
      */
     public int[] getFilterConditions()
        {
           return selectedConditions;
        }
     /**
      * Returns the action codes from the last getSelectedData call, or null if it was never
      * called.
      */
     public int[] getSelectedActions()
        {
           return selectedActions;
        }

     /** Gets the data from the table and updates the selectedActions and selectedConditions */
     public void getSelectedData()
        {

           Vector vectorAction = new Vector();
           Vector vectorCondition = new Vector();
           int rowcount = tableData.length ;
           // colsLength is 2, so the inner loop runs once per row with col 1 and reads columns 1
           // and 2. For 4 events, each vector ends with 4 entries in row order.
           int colsLength = colNames.length -1 ;
           for (int row = 0;row <rowcount ;row ++)
            {
                      for (int col = 1;col< colsLength;col += 1)
                     {
                     vectorAction.addElement(tableData[row][col]) ;
                     vectorCondition.addElement(tableData[row][col+1]) ;
                     }
              }
           selectedActions = new int[vectorAction.size()];
           String sAction[] = new String[vectorAction.size()];
           String sCondition[] = new String[vectorCondition.size()];
           selectedConditions = new int[vectorCondition.size()];
           vectorAction.copyInto(sAction);
           vectorCondition.copyInto(sCondition);

           // Maps each label back to its position in actions. A label that matches none leaves
           // that code at the array's default of 0.
           for (int i = 0; i < sAction.length ;i++)
            {
                if (sAction[i].equals(this.actions[0]))
                    selectedActions[i] = 0;
                else if (sAction[i].equals(this.actions[1]))
                    selectedActions[i] = 1;
                else if (sAction[i].equals(this.actions[2]))
                    selectedActions[i] = 2;
           }
            for (int i = 0; i < sCondition.length ;i++)
            {
                if (sCondition[i].equals(this.filterConditions[0]))
                    selectedConditions[i] = 0;
                else if (sCondition[i].equals(this.filterConditions[1]))
                    selectedConditions[i] = 1;
                else if (sCondition[i].equals(this.filterConditions[2]))
                    selectedConditions[i] = 2;
           }


      }



    /** Returns the panel */
    public JPanel getTable()
    {
        return this;
    }



    /** Updates the data model */
    public void updateDataModel(String[] eventList, int[] indexActions, int[] indexConditions)
    {

         // Each action and condition code must be 0 to 2, and both code arrays must hold at least
         // eventCount entries, or indexing throws. For example, indexActions[row] = 2 puts the
         // RAISE_ALERT_OPTION label in column 1.
         int eventCount =  eventList.length;
         int colsCount = colNames.length ;
         tableData= new Object[eventCount][colsCount];
         for (int row = 0;row <eventCount ;row ++)
       	  {
           // The loop stops before the last column because the col 1 step fills both column 1 and
           // column 2.
           for (int col = 0;col< colsCount-1;col += 1)
          	{
          	if(col == 0)
             	tableData[row][col] = eventList[row] ;
          	else
          	{
             	tableData[row][col] = actions[indexActions[row]] ;
          		tableData[row][col+1] =
          			filterConditions[indexConditions[row]] ;
          	}
          }
        }


    }






}
