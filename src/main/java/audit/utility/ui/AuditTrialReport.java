package audit.utility.ui;

import audit.utility.DatabaseAuditRecord;
import audit.utility.RecordSet;
import audit.utility.Report;

import com.novell.application.console.snapin.Shell;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Shows the audit records of a <code>RecordSet</code> one page (one <code>Report</code>) at a
 * time in a table, one row a record. Previous and Next page through the set; the popup menu of
 * the table opens the column filter, sorts the page and shows the event data of the selected
 * records.
 */
public class AuditTrialReport extends JFrame {

	/**
	 * Column names in the order of ShowDataFrame's rows; AuditDataTableModel types ProcessID,
	 * ActionTaken and SuccessCode as Integer by these names.
	 */
	private final String[] columnNames =
		{"Version", "ServiceID", "ServiceVersion", "EventID", "EventName", "Timestamp",
		 "TargetObject", "UserName", "SourceIP", "TargetIP", "ActionTaken", "ProcessID",
		 "SuccessCode", "EventData"};

	/**
	 * The table shown, holding the selected columns.
	 */
	JTable table = null;

	/**
	 * Holds every column; AuditReportColumnFilter takes the selected columns from here.
	 */
	JTable buffer_table = null;

	/**
	 * The available (data1) and selected (data2) column names, as the column filter left them.
	 */
	Object[] data1 = null;
	Object[] data2 = null;

	private Vector rows = new Vector();
	private AuditDataTableModel model = null;

	private RecordSet recSet = null;

	/**
	 * Row number (from 1) of the first record shown, the number of records shown, and whether
	 * the cursor of the record set still sits on the last record shown.
	 */
	private int firstRow = 1;
	private int noOfRecords = 0;
	private boolean onLastRow = false;

	private JPanel panel_main = null;
	private JLabel label_records = null;
	private JScrollPane scrPane_table = null;
	private JPanel panel_buttons = null;
	private JButton button_prev = null;
	private JButton button_next = null;
	private JButton button_showdata = null;
	private JButton button_close = null;

	private JPopupMenu popup = null;
	private JMenuItem menuitem_columns = null;
	private JMenuItem menuitem_sort_asc = null;
	private JMenuItem menuitem_sort_desc = null;
	private JMenuItem menuitem_showdata = null;
	private int popupColumn = 0;

	private Helper helper = new Helper();
	private MyActionListener listener = new MyActionListener();
	private MyKeyListener keyListener = new MyKeyListener();
	private JFrame consoleOneFrame = null;
	private Shell shell = null;
	private ErrorHandler errorHandler = null;
	private PropertyResourceBundle guiLabels = null;
	private PropertyResourceBundle errorMsgs = null;
	private PropertyResourceBundle accessibilityResources = null;

	/**
	 * @param consoleOneFrame the console's frame
	 * @param shell the console's shell
	 * @param report the first page of recSet, null when it holds no records
	 * @param recSet the records to page through
	 */
	public AuditTrialReport(JFrame consoleOneFrame, Shell shell, Report report, RecordSet recSet) {
		this.consoleOneFrame = consoleOneFrame;
		this.shell = shell;
		this.recSet = recSet;

		errorHandler = ErrorHandler.getInstance();
		guiLabels = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditGUILabels", Locale.getDefault());
		errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AuditErrorMsgs", Locale.getDefault());
		accessibilityResources = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.AcceessibilityLabels", Locale.getDefault());

		setTitle(guiLabels.getString("REPORT_DISPLAY_TITLE"));

		panel_main = new JPanel();
		panel_main.setLayout(new BorderLayout());
		panel_main.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		label_records = new JLabel();
		panel_main.add(label_records, BorderLayout.NORTH);

		// Both tables share the model; the column filter moves buffer_table's columns into table.
		model = new AuditDataTableModel(columnNames, rows);
		buffer_table = new JTable(model);
		table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(700, 400));
		table.addMouseListener(new MyMouseListener());
		table.getTableHeader().addMouseListener(new MyMouseListener());
		data1 = new Object[0];
		data2 = new Object[columnNames.length];
		System.arraycopy(columnNames, 0, data2, 0, columnNames.length);

		scrPane_table = new JScrollPane(table);
		panel_main.add(scrPane_table, BorderLayout.CENTER);

		popup = new JPopupMenu();
		menuitem_columns = addMenuItem(guiLabels.getString("LABEL_REPORT_MENUITEM"));
		menuitem_sort_asc = addMenuItem(guiLabels.getString("LABEL_REPORT_SORT_ASC"));
		menuitem_sort_desc = addMenuItem(guiLabels.getString("LABEL_REPORT_SORT_DESC"));
		menuitem_showdata = addMenuItem(guiLabels.getString("LABEL_REPORT_MENUITEM_SHOWEVENTDATA"));

		panel_buttons = new JPanel();
		panel_buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));

		button_prev = new JButton(guiLabels.getString("LABEL_PREV_BUTTON"));
		button_prev.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_PREV").charAt(0));
		button_prev.addActionListener(listener);
		panel_buttons.add(button_prev);

		button_next = new JButton(guiLabels.getString("LABEL_NEXT_BUTTON"));
		button_next.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_NEXT").charAt(0));
		button_next.addActionListener(listener);
		panel_buttons.add(button_next);

		button_showdata = new JButton(guiLabels.getString("LABEL_REPORT_SHOWEVENTDATA"));
		button_showdata.setMnemonic(accessibilityResources.getString("MNEMONIC_LABEL_SHOWEVENTDATA").charAt(0));
		button_showdata.addActionListener(listener);
		panel_buttons.add(button_showdata);

		button_close = new JButton(guiLabels.getString("CLOSE_BUTTON_LABEL"));
		button_close.addActionListener(listener);
		panel_buttons.add(button_close);

		panel_main.add(panel_buttons, BorderLayout.SOUTH);
		getContentPane().add(panel_main);
		addKeyListener(keyListener);
		table.addKeyListener(keyListener);

		// The caller has read the first page, leaving the cursor on its last record.
		onLastRow = (report != null);
		showRecords(report, false);
		button_prev.setEnabled(false);
		button_next.setEnabled(report != null);

		pack();
	}

	/**
	 * Shows the window centred over the console's frame.
	 */
	public void launch() {
		Rectangle parentRect = consoleOneFrame.getBounds();
		Rectangle myRect = getBounds();
		setLocation(parentRect.x + (parentRect.width - myRect.width) / 2,
			parentRect.y + (parentRect.height - myRect.height) / 2);
		setVisible(true);
	}

	private JMenuItem addMenuItem(String label) {
		JMenuItem item = new JMenuItem(label);
		item.addActionListener(listener);
		popup.add(item);
		return item;
	}

	private void close() {
		setVisible(false);
		dispose();
	}

	/**
	 * Puts the records of report in the table, one row a record (none when report is null);
	 * reversed when they were read backwards.
	 */
	private void showRecords(Report report, boolean reversed) {
		rows.removeAllElements();
		DatabaseAuditRecord[] records = (report == null) ? null : report.getRecords();
		noOfRecords = (records == null) ? 0 : records.length;
		for (int i = 0; i < noOfRecords; i++) {
			DatabaseAuditRecord rec = records[reversed ? noOfRecords - 1 - i : i];
			Vector row = new Vector(columnNames.length);
			row.addElement(String.valueOf(rec.getVersion()));
			row.addElement(rec.getServiceID());
			row.addElement(rec.getServiceVersion());
			row.addElement(String.valueOf(rec.getEventID()));
			row.addElement(rec.getEventName());
			row.addElement(rec.getTimestamp().toString());
			row.addElement(rec.getTOName());
			row.addElement(rec.getUserName());
			row.addElement(rec.getSourceIP());
			row.addElement(rec.getTargetIP());
			row.addElement(Integer.valueOf(rec.getActionTaken()));
			row.addElement(Integer.valueOf(rec.getProcessID()));
			row.addElement(Integer.valueOf(rec.getSuccessCode()));
			row.addElement(new String(rec.getData()));
			rows.addElement(row);
		}
		model.fireTableDataChanged();
		label_records.setText(guiLabels.getString("NO_OF_RECORDS") + noOfRecords);
	}

	/**
	 * Reads the page after (forward) or before the one shown, on a thread of its own while
	 * Progress is up; Cancel drops the page read.
	 */
	private void loadPage(final boolean forward) {
		button_prev.setEnabled(false);
		button_next.setEnabled(false);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		final Progress thisProgress = new Progress(1, guiLabels.getString("TITLE_FILESAVE_PROGRESS"),
			guiLabels.getString("CANCEL_BUTTON_LABEL"));
		new Thread() {
			public void run() {
				Report report = null;
				Exception error = null;
				try {
					if (forward) {
						if (!onLastRow)
							recSet.absolute(firstRow + noOfRecords - 1);
						report = recSet.next(null);
					} else {
						recSet.absolute(firstRow);
						report = recSet.previous(null);
					}
				} catch (Exception e) {
					error = e;
				}
				final Report page = report;
				final Exception failure = error;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						pageLoaded(forward, page, failure, thisProgress);
					}
				});
			}
		}.start();
	}

	private void pageLoaded(boolean forward, Report report, Exception error, Progress thisProgress) {
		boolean cancelled = !Progress.isAlive;
		thisProgress.update(1);
		thisProgress.close();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		// Whatever was read, the cursor has left the last record shown.
		onLastRow = false;
		boolean more = true;
		if (error != null) {
			errorHandler.handle(errorMsgs.getString("ERROR_DISPLAYING_REPORT_DATA"), error);
		} else if (report == null) {
			// Nothing before or after the page shown.
			more = false;
		} else if (!cancelled) {
			int shown = noOfRecords;
			showRecords(report, !forward);
			if (forward) {
				firstRow = firstRow + shown;
				onLastRow = true;
			} else {
				firstRow = firstRow - report.getNoOfRecords();
			}
		}
		button_prev.setEnabled(firstRow > 1 && (forward || more));
		button_next.setEnabled(!forward || more);
	}

	/**
	 * Sorts the rows of the page on the column of the model given.
	 */
	private void sortRows(final int column, final boolean ascending) {
		Collections.sort(rows, new Comparator() {
			public int compare(Object a, Object b) {
				Comparable x = (Comparable)((Vector)a).elementAt(column);
				Object y = ((Vector)b).elementAt(column);
				int c = (x == null) ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
				return ascending ? c : -c;
			}
		});
		model.fireTableDataChanged();
	}

	/**
	 * Opens the column filter on the columns now available and selected.
	 */
	private void filterColumns() {
		Vector avail = new Vector();
		Vector sel = new Vector();
		for (int i = 0; i < data1.length; i++)
			avail.addElement(data1[i]);
		for (int i = 0; i < data2.length; i++)
			sel.addElement(data2[i]);
		AuditReportColumnFilter filter = new AuditReportColumnFilter(avail, sel, this);
		filter.pack();
		Rectangle myRect = getBounds();
		Rectangle filterRect = filter.getBounds();
		filter.setLocation(myRect.x + (myRect.width - filterRect.width) / 2,
			myRect.y + (myRect.height - filterRect.height) / 2);
		filter.setVisible(true);
	}

	/**
	 * Shows the event data of the selected records in ShowDataFrame.
	 */
	private void showEventData() {
		int[] selected = table.getSelectedRows();
		if (selected.length == 0) {
			helper.displayErrorMsg(errorMsgs.getString("ERROR_NO_ITEM_SELECTED"));
			return;
		}
		Vector data = new Vector();
		for (int i = 0; i < selected.length; i++)
			data.addElement(rows.elementAt(selected[i]));
		ShowDataFrame.getInstance(this, shell, data).populate(data);
	}

	class MyActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == button_next) {
				loadPage(true);
			} else if (source == button_prev) {
				loadPage(false);
			} else if (source == button_showdata || source == menuitem_showdata) {
				showEventData();
			} else if (source == menuitem_columns) {
				filterColumns();
			} else if (source == menuitem_sort_asc) {
				sortRows(popupColumn, true);
			} else if (source == menuitem_sort_desc) {
				sortRows(popupColumn, false);
			} else if (source == button_close) {
				close();
			}
		}
	}

	/**
	 * Opens the popup menu on the table or its header; sorting takes the column under the mouse.
	 */
	class MyMouseListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
		private void showPopup(MouseEvent e) {
			if (!e.isPopupTrigger())
				return;
			int col = table.columnAtPoint(e.getPoint());
			if (col >= 0)
				popupColumn = table.convertColumnIndexToModel(col);
			if (e.getSource() == table) {
				int row = table.rowAtPoint(e.getPoint());
				if (row >= 0 && !table.isRowSelected(row))
					table.setRowSelectionInterval(row, row);
			}
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	class MyKeyListener implements KeyListener {
		public void keyTyped(KeyEvent e) {}
		public void keyReleased(KeyEvent e) {}
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
				close();
		}
	}
}
