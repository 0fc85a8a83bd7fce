/*
 * Tests the jdbc:naas: driver against an audit server started once for the whole class. Rows are
 * inserted directly through ServerSupport.dba, while queries, updates and deletes go through one
 * driver connection opened as admin.acme. Setup starts the server, initializes AuditUtility on
 * [Root] as admin.acme, and only then opens the connection. Teardown closes it before stopping the
 * server. The tests share that connection, so each uses its own EVENT_NAME or filter NAME to keep
 * its rows apart.
 */
package audit.jdbcdriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import audit.common.FQDN;
import audit.server.ServerSupport;
import audit.utility.AuditUtility;

import com.novell.admin.ns.nds.NDSNamespace;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jdbc:naas: driver against a running audit server (ServerSupport), connected as audit.utility.Database
 * connects an auditor: the properties user, pwd and auditorName.
 */
class AuditDriverTest {

	/**
	 * Shared by every test; opened in connect and closed in close.
	 */
	static Connection conn;

	@BeforeAll
	static void connect() throws Exception {
		ServerSupport.start();
		// as the console's auditing utility starts: the directory session, then the driver
		NDSNamespace ns = new NDSNamespace();
		ns.setAuthenticatedIdentity("admin.acme");
		AuditUtility.getInstance().initialize(ns.getObjectEntry("[Root]"));
		Properties props = new Properties();
		props.put("user", "admin.acme");
		props.put("pwd", "secret");
		// auditorName is put as an FQDN object, not a string; Properties accepts any value through
		// put.
		props.put("auditorName", new FQDN("admin.acme"));
		conn = DriverManager.getConnection("jdbc:naas:" + ServerSupport.SERVER, props);
	}

	@AfterAll
	static void close() throws Exception {
		// The null check covers a setup that failed before the connection was made, so the server
		// is still stopped.
		if (conn != null)
			conn.close();
		ServerSupport.stop();
	}

	@Test
	void queryReadsForwardsAndBackwardsAcrossPackets() throws Exception {
		// 120 rows on an object in the auditor's domain, so the server's trail filter lets them through
		try (Connection c = ServerSupport.dba();
				PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TRAIL (EVENT_ID, EVENT_NAME, TO_NAME) VALUES (?, ?, ?)")) {
			// 120 rows, so the result arrives from the server in more than one packet.
			for (int i = 1; i <= 120; i++) {
				p.setInt(1, i);
				p.setString(2, "jdbc");
				p.setString(3, "bob.acme");
				p.executeUpdate();
			}
		}
		ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM NAASADMN.TRAIL WHERE EVENT_NAME = 'jdbc'");
		// absolute(-1) moves to the last row, so getRow reports the total of 120. absolute(0) then
		// places the cursor before the first row, ready for next.
		rs.absolute(-1);
		assertEquals(120, rs.getRow());
		rs.absolute(0);
		int[] ids = new int[120];
		for (int i = 1; i <= 120; i++) {
			assertTrue(rs.next());
			assertEquals(i, rs.getRow());
			// Column 4 is EVENT_ID: the later check compares ids[74] with the EVENT_ID column on
			// row 75.
			ids[i - 1] = rs.getInt(4);
		}
		// Once past the last row, next returns false and getRow reports 0.
		assertFalse(rs.next());
		assertEquals(0, rs.getRow());
		// Walking back with previous from after the last row must visit rows 120 down to 1 with
		// the same ids seen going forward.
		for (int i = 120; i >= 1; i--) {
			assertTrue(rs.previous());
			assertEquals(i, rs.getRow());
			assertEquals(ids[i - 1], rs.getInt(4));
		}
		assertFalse(rs.previous());
		assertTrue(rs.absolute(75));
		assertEquals(String.valueOf(ids[74]), rs.getString("EVENT_ID"));
		// The query fixes no order, so the ids are sorted and must then be exactly 1 to 120, each
		// appearing once.
		Arrays.sort(ids);
		for (int i = 1; i <= 120; i++)
			assertEquals(i, ids[i - 1]);
	}

	@Test
	void trailQueryKeepsItsOrderAndOtherDriversUrlsAreLeftToThem() throws Exception {
		try (Connection c = ServerSupport.dba();
				PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TRAIL (EVENT_ID, EVENT_NAME, TO_NAME) VALUES (?, 'ordered', 'bob.acme')")) {
			// Inserted as 2, 3, 1, so insertion order alone cannot produce the descending result.
			for (int id : new int[] { 2, 3, 1 }) {
				p.setInt(1, id);
				p.executeUpdate();
			}
		}
		ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM NAASADMN.TRAIL WHERE EVENT_NAME = 'ordered' ORDER BY EVENT_ID DESC");
		for (int id = 3; id >= 1; id--) {
			assertTrue(rs.next());
			assertEquals(String.valueOf(id), rs.getString("EVENT_ID"));
		}
		// A URL with another driver's prefix yields null, which under JDBC lets DriverManager
		// offer it to other drivers.
		assertNull(new AuditDriver().connect("jdbc:mysql://127.0.0.1/", new Properties()));
	}

	@Test
	void updateDeletesAStoredFilter() throws Exception {
		// The first two values are the AUDITOR and NAME that the delete's WHERE clause later
		// matches.
		PreparedStatement insert = conn.prepareStatement("INSERT INTO NAASADMN.FILTERS VALUES(?,?,?,?)");
		insert.setString(1, "admin.acme");
		insert.setString(2, "jdbcFilter");
		insert.setString(3, "DATA");
		insert.setBytes(4, new byte[] { 1, 2, 3 });
		assertEquals(1, insert.executeUpdate());
		String select = "SELECT NAME FROM NAASADMN.FILTERS WHERE NAME = 'jdbcFilter'";
		assertTrue(conn.createStatement().executeQuery(select).next());
		// An update count of 1 shows that exactly the inserted row was removed.
		assertEquals(1, conn.createStatement().executeUpdate(
				"DELETE FROM NAASADMN.FILTERS WHERE NAME = 'jdbcFilter' AND AUDITOR = 'admin.acme'"));
		assertFalse(conn.createStatement().executeQuery(select).next());
	}
}
