/*
 * Starts the audit server and a console host for admin.acme, stores three TRAIL rows directly as
 * the DBA, then runs four tests in a fixed order. The first answers the Audit menu's login and
 * server-selection dialogs; the second saves, renames and deletes a filter; the third counts
 * report and query rows against the stored rows; the fourth pages 60 rows in the query viewer.
 * Each test from the second on calls login, which builds the state the first test leaves when it
 * did not run. Each test has 120 s.
 */
package audit.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import audit.common.FQDN;
import audit.common.NDSManager;
import audit.server.ServerSupport;
import audit.utility.ui.AuditTrialReport;

import console.ConsoleHost;

import static console.SnapinKindsTest.find;
import static console.SnapinKindsTest.waitForWindow;

import java.awt.Window;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * The Audit menu's jobs against a running audit server (ServerSupport): the login prompt and the
 * server selection as a user answers them in the console host, then the filters and reports the
 * Filters, Reports and Query windows ask for. Opens windows: run under xvfb-run -a.
 */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AuditMenuJobsTest {

	/**
	 * Texts are matched through their bundle keys, so the tests follow whatever labels the bundle
	 * holds.
	 */
	static final ResourceBundle LABELS = ResourceBundle.getBundle("audit.resources.AuditGUILabels");
	static ConsoleHost host;

	@BeforeAll
	static void start() throws Exception {
		ServerSupport.start();
		// a fresh console session: earlier tests in this JVM log the utility in and choose its server
		AuditUtility.getInstance().setAuthenticated(false);
		// The server choice is cleared too, so the first test meets the server-selection dialog.
		AuditUtility.getInstance().SetAuditserverFalse();
		host = new ConsoleHost("admin.acme", "audit.utility.ui.AuditRegistration");
		// Opened on the event thread and waited for, so the menu bar exists before the first test
		// reads it.
		SwingUtilities.invokeAndWait(host::open);
		// The four placeholders take, in order, event name, time, target name (TO_NAME) and user
		// name.
		try (Connection c = ServerSupport.dba();
				PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TRAIL VALUES (1, 'NDS', '2.0', 1, ?, ?, ?, ?, "
						+ "'127.0.0.1', '127.0.0.1', 0, 42, NULL, 0)")) {
			// bob.acme is the target of two rows and carol.acme the user of two; admin.acme is the
			// user of only the first, whose target is bob.acme, and the counts in
			// reportsAndQueryReturnTheirRows rest on this.
			String[][] rows = { { "DSE LOGIN", "2026-12-01 10:00:00.0", "bob.acme", "admin.acme" },
					{ "DSE LOGIN", "2026-12-02 10:00:00.0", "admin.acme", "carol.acme" },
					{ "DSE LOGOUT", "2026-12-03 10:00:00.0", "bob.acme", "carol.acme" } };
			for (String[] r : rows) {
				for (int i = 0; i < 4; i++)
					p.setString(i + 1, r[i]);
				p.executeUpdate();
			}
		}
	}

	@AfterAll
	static void stop() throws Exception {
		// Every window is disposed on the event thread before the server stops.
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
		ServerSupport.stop();
	}

	@Test
	@Order(1)
	void filtersItemAsksLoginAndServerThenOpensTheWindow() throws Exception {
		JMenu audit = null;
		// Finds the Audit menu by its label; if none matches, audit stays null and the next step
		// throws.
		for (int i = 0; i < host.getShellFrame().getJMenuBar().getMenuCount(); i++)
			if (host.getShellFrame().getJMenuBar().getMenu(i).getText().equals(LABELS.getString("MENU_NAME")))
				audit = host.getShellFrame().getJMenuBar().getMenu(i);
		JMenu menu = audit;
		SwingUtilities.invokeAndWait(() -> menu.setSelected(true));
		// invokeLater, so the modal login dialog the item opens does not block the test thread.
		SwingUtilities.invokeLater(menu.getItem(0)::doClick);
		Window login = waitForWindow(w -> w.getClass().getSimpleName().equals("LoginDialog"));
		SwingUtilities.invokeLater(() -> {
			// Only the password is filled in; the first JPasswordField found is taken.
			find(login, JPasswordField.class, f -> true).setText("secret");
			find(login, AbstractButton.class, b -> b.getText().equals(LABELS.getString("OKAY_BUTTON_LABEL"))).doClick();
		});
		Window servers = waitForWindow(w -> w.getClass().getSimpleName().equals("AuditServerSelectionDialog"));
		// Accepts what the selection dialog offers; the assertion below checks that it is SERVER.
		SwingUtilities.invokeLater(() ->
			find(servers, AbstractButton.class, b -> b.getText().equals(LABELS.getString("OKAY_BUTTON_LABEL"))).doClick());
		waitForWindow(w -> w.getClass().getSimpleName().equals("FiltersFrame"));
		AuditUtility au = AuditUtility.getInstance();
		assertTrue(au.isAuthenticated());
		assertEquals(ServerSupport.SERVER, au.getPrefAuditServerFQDN().toString());
	}

	@Test
	@Order(2)
	void filterSavedThroughTheServerIsListedRenamedAndDeleted() throws Exception {
		// login lets this test run without the first one.
		login();
		DataFilter users = new DataFilter("menuUsers", ReportFilter.USER_DATA_FILTER_TYPE, null);
		users.setValues(new String[] { "carol.acme" });
		users.save();
		// A list of just menuUsers relies on no other filter being stored at this point.
		assertEquals(Arrays.asList("menuUsers"), Arrays.asList(ReportFilter.listAll(null)));
		// A user-data filter reports the type data:user_name.
		assertArrayEquals(new String[] { "data:user_name" }, ReportFilter.getTypes(new String[] { "menuUsers" }, null));
		users.rename("menuCarol");
		assertEquals(Arrays.asList("menuCarol"), Arrays.asList(ReportFilter.listAll(null)));
		ReportFilter.delete("menuCarol", null);
		assertNull(ReportFilter.listAll(null)); // none left
	}

	@Test
	@Order(3)
	void reportsAndQueryReturnTheirRows() throws Exception {
		login();
		// Despite its name, menuBob selects the user admin.acme.
		DataFilter users = new DataFilter("menuBob", ReportFilter.USER_DATA_FILTER_TYPE, null);
		users.setValues(new String[] { "admin.acme" });
		users.save();
		// a set whose member was deleted still reports on the rest
		new ReportFilterSet("menuSet", new String[] { "menuBob", "menuGone" }).save();
		// The set still yields the one row whose user is admin.acme; its target is bob.acme.
		Report byFilter = ReportManager.getRecordSet(null, new String[] { "menuSet" }, null, null, null).next(null);
		assertEquals(1, byFilter.getNoOfRecords());
		assertEquals("bob.acme", byFilter.getRecords()[0].getTOName());
		// By object, the two rows whose target is bob.acme are returned.
		Report byObject = ReportManager.getRecordSet(new FQDN[] { new FQDN("bob.acme") }, null, null, null, null).next(null);
		assertEquals(2, byObject.getNoOfRecords());
		// The second and third stored rows have user carol.acme.
		Report byQuery = ReportManager.getRecordSet("SELECT * FROM NAASADMN.TRAIL WHERE (USER_NAME = 'carol.acme')", null).next(null);
		assertEquals(2, byQuery.getNoOfRecords());
	}

	/** The query viewer pages through more rows than one page (50) with Next and Previous. */
	@Test
	@Order(4)
	void viewerPagesAQueryWithNextAndPrevious() throws Exception {
		login();
		try (Connection c = ServerSupport.dba();
				PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TRAIL VALUES (1, 'NDS', '2.0', ?, 'DSE LOGIN', "
						+ "'2026-12-04 10:00:00', 'bob.acme', 'page.acme', '127.0.0.1', '127.0.0.1', 0, 42, NULL, 0)")) {
			// 60 rows for user page.acme are one page of 50 plus 10, the counts the viewer must
			// show.
			for (int i = 1; i <= 60; i++) {
				p.setInt(1, i);
				p.executeUpdate();
			}
		}
		RecordSet set = ReportManager.getRecordSet("SELECT * FROM NAASADMN.TRAIL WHERE (USER_NAME = 'page.acme')", null);
		Report first = set.next(null);
		AuditTrialReport[] viewer = new AuditTrialReport[1];
		// The viewer is built on the event thread from the first page and the set it reads later
		// pages from.
		SwingUtilities.invokeAndWait(() -> viewer[0] = new AuditTrialReport(host.getShellFrame(), null, first, set));
		JTable table = find(viewer[0], JTable.class, t -> true);
		assertEquals(50, table.getRowCount());
		// A value of the first row is kept to show that Previous returns to the same first page.
		Object firstEvent = table.getValueAt(0, 3);
		page(viewer[0], "LABEL_NEXT_BUTTON");
		assertEquals(10, table.getRowCount());
		page(viewer[0], "LABEL_PREV_BUTTON");
		assertEquals(50, table.getRowCount());
		assertEquals(firstEvent, table.getValueAt(0, 3));
	}

	/** Presses the viewer's button and waits until the page is read and the buttons are back. */
	static void page(AuditTrialReport viewer, String key) throws Exception {
		AbstractButton b = find(viewer, AbstractButton.class, x -> LABELS.getString(key).equals(x.getText()));
		SwingUtilities.invokeAndWait(b::doClick);
		AbstractButton prev = find(viewer, AbstractButton.class, x -> LABELS.getString("LABEL_PREV_BUTTON").equals(x.getText()));
		AbstractButton next = find(viewer, AbstractButton.class, x -> LABELS.getString("LABEL_NEXT_BUTTON").equals(x.getText()));
		// The click returns before the page is read, so this polls up to 200 times, 50 ms apart,
		// until either button is enabled again.
		for (int i = 0; i < 200 && !prev.isEnabled() && !next.isEnabled(); i++)
			Thread.sleep(50);
		// An empty task on the event thread lets pending table updates run before the caller reads
		// the row count.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** What the menu's login prompt and the server selection leave, when the first test did not run. */
	static void login() throws Exception {
		AuditUtility au = AuditUtility.getInstance();
		// Builds what the login dialog leaves: initialized on the console root, the directory
		// identity as user, password secret, authenticated.
		if (!au.isAuthenticated()) {
			au.initialize(host.root());
			au.setUserName(NDSManager.getInstance().getLDAPIdentity());
			au.setPassword("secret");
			au.setAuthenticated(true);
		}
		// Sets SERVER only if no server is chosen, so a choice made by the first test stays.
		if (!au.serverIsSet())
			au.setPrefAuditServer(new FQDN(ServerSupport.SERVER));
	}
}
