package audit.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;

import audit.utility.ui.AuditTrialReport;

import java.awt.Component;
import java.awt.Container;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/**
 * A query's first page, as QueryFrame hands it to the viewer, fills the viewer's table.
 * Opens windows: run under xvfb-run -a.
 */
class AuditTrialReportTest {

	@Test
	void queryRowsReachViewerTable() {
		Vector records = new Vector();
		records.addElement(new DatabaseAuditRecord(1, "NWFS", "1.0", 7, "OPEN", Timestamp.valueOf("2024-01-02 03:04:05"),
			"file.acme", "admin.acme", "127.0.0.1", "127.0.0.2", 1, 42, "a;b".getBytes(), 0));
		records.addElement(new DatabaseAuditRecord(1, "NDS", "2.0", 9, "LOGIN", Timestamp.valueOf("2024-01-02 03:04:06"),
			"user.acme", "admin.acme", "127.0.0.1", "127.0.0.3", 0, 43, null, 5));
		AuditTrialReport viewer = new AuditTrialReport(new JFrame(), null, new Report(records, null), null);
		try {
			JTable table = findTable(viewer.getContentPane());
			assertEquals(2, table.getRowCount());
			assertEquals(14, table.getColumnCount());
			assertEquals("OPEN", table.getValueAt(0, 4));
			assertEquals("user.acme", table.getValueAt(1, 6));
			assertEquals(43, table.getValueAt(1, 11));
			assertEquals("NO_DATA", table.getValueAt(1, 13));
		} finally {
			viewer.dispose();
		}
	}

	private static JTable findTable(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTable)
				return (JTable)child;
			if (child instanceof Container) {
				JTable t = findTable((Container)child);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
