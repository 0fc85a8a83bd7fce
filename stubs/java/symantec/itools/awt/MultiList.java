/*
 * Stand-in for the multi-column list component symantec.itools.awt.MultiList, which can't be had.
 * Written from its one caller in this repository (audit.utility.ui.FiltersFrame): a Swing table
 * inside a panel, holding rows of columns under headings. Each row is given and returned as one
 * string whose columns are separated by ';'. A user's change of the selected row sends an ItemEvent
 * DESELECTED for the old row (if any) and then SELECTED for the new row, with this list as source;
 * setSelectedRow() selects without events. Focus listeners also hear the table's focus.
 */
package symantec.itools.awt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ItemSelectable;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class MultiList extends JPanel implements ItemSelectable {
    private final DefaultTableModel model = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    private final List<String> items = new ArrayList<>();
    private final List<ItemListener> itemListeners = new ArrayList<>();
    private int selectedRow = -1;
    private boolean settingRow = false;

    public MultiList() {
        super(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        add(table.getTableHeader(), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        table.getSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting() || settingRow)
                return;
            int row = table.getSelectedRow();
            if (row == selectedRow)
                return;
            int old = selectedRow;
            selectedRow = row;
            if (old >= 0 && old < items.size())
                fireItem(old, ItemEvent.DESELECTED);
            if (row >= 0)
                fireItem(row, ItemEvent.SELECTED);
        });
    }

    private void fireItem(int row, int state) {
        ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, items.get(row), state);
        for (ItemListener l : new ArrayList<>(itemListeners))
            l.itemStateChanged(e);
    }

    public void setMultipleMode(boolean multiple) {
        table.setSelectionMode(multiple ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                        : ListSelectionModel.SINGLE_SELECTION);
    }

    public void setHeadings(String[] headings) throws PropertyVetoException {
        model.setColumnIdentifiers(headings);
        setListItems(items.toArray(new String[0]));
    }

    public void setCellBg(Color color) {
        table.setBackground(color);
    }

    public void clear() {
        setSelection(-1);
        items.clear();
        model.setRowCount(0);
    }

    public void setListItems(String[] rows) {
        clear();
        for (String row : rows) {
            items.add(row);
            String[] cells = row.split(";", Math.max(1, model.getColumnCount()));
            model.addRow(cells);
        }
    }

    public String[] getListItems() {
        return items.toArray(new String[0]);
    }

    public int getNumberOfRows() {
        return items.size();
    }

    public void setSelectedRow(int row) {
        setSelection(row);
    }

    private void setSelection(int row) {
        settingRow = true;
        try {
            if (row < 0 || row >= items.size())
                table.clearSelection();
            else
                table.setRowSelectionInterval(row, row);
            selectedRow = table.getSelectedRow();
        } finally {
            settingRow = false;
        }
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public Object[] getSelectedObjects() {
        return selectedRow < 0 ? null : new Object[] {items.get(selectedRow)};
    }

    public void addItemListener(ItemListener l) {
        itemListeners.add(l);
    }

    public void removeItemListener(ItemListener l) {
        itemListeners.remove(l);
    }

    public void addFocusListener(FocusListener l) {
        super.addFocusListener(l);
        if (table != null)
            table.addFocusListener(l);
    }
}
