/*
 * Runs one audit server for the whole class through ServerSupport and drives it over the socket as
 * clients do: agent sessions send batches, real-time records and bare requests, while auditor
 * sessions log in, query and move the cursor. The assertions check the replies, the TRAIL rows
 * counted as the DBA, the spill file and the alert log. All tests share one server and one
 * database, and no order is set, so the tests that store rows give them their own target or event
 * names and count only those. Effects the server produces in the background are awaited through
 * eventually.
 */
package audit.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import audit.common.DataSet;
import audit.server.ServerSupport.Session;

import directory.DirectoryTree;

import java.io.EOFException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The audit server's jobs, each through the socket as a client sends it (see ServerSupport); the
 * update through the server is AuditDriverTest.updateDeletesAStoredFilter.
 */
class SocketServerTest {

	@BeforeAll
	static void start() throws Exception {
		ServerSupport.start();
	}

	@AfterAll
	static void stop() throws Exception {
		ServerSupport.stop();
	}

	/** Waits up to 15 s for a condition. */
	static boolean eventually(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Polls up to 150 times, 100 ms apart; the call after the loop gives the result, so a
		// condition that turns true during the last sleep still passes.
		for (int i = 0; i < 150 && !condition.call(); i++)
			Thread.sleep(100);
		return condition.call();
	}

	@Test
	void startPublishesItsPortAndOpensTheDatabase() throws Exception {
		assertTrue(ServerSupport.port > 0);
		Session agent = Session.agent();
		assertEquals(0, agent.request(1));	// the session's database connection is open
		agent.socket.close();
	}

	@Test
	void agentBatchesLandInTheTrailPlainAndGzipped() throws Exception {
		// commit sends request 1, the zip flag and one batch whose record count is 0, which
		// sendData follows with -1; a result of 0 means the server took the batch.
		assertEquals(0, Session.agent().commit(false, ServerSupport.records(3, "plain.acme", "s2")));
		assertEquals(0, Session.agent().commit(true, ServerSupport.records(2, "zipped.acme", "s2")));
		assertEquals(3, ServerSupport.trailRows("plain.acme"));
		assertEquals(2, ServerSupport.trailRows("zipped.acme"));
	}

	@Test
	void aBatchWithoutAWholeRecordIsRefusedAndTheConnectionEnds() throws Exception {
		Session agent = Session.agent();
		assertEquals(0, agent.request(1));
		agent.out.writeInt(0);	// not zipped
		// A batch length of 2 with two zero bytes cannot hold a whole record, and the record count
		// of 1 that follows claims one anyway.
		agent.out.writeInt(2);
		agent.out.write(new byte[2]);
		agent.out.writeInt(1);
		agent.socket.setSoTimeout(5000);	// a server still reading the stream would time out instead
		// End of stream on the next read shows the server closed the connection instead of
		// replying.
		assertThrows(EOFException.class, agent.in::readInt);
	}

	@Test
	void refusedRecordsAreSpilledAndReplayed() throws Exception {
		// The server's working directory is ServerSupport.dir, so its spill file is looked for
		// there.
		Path secfile = ServerSupport.dir.resolve("secfile");
		try (Connection c = ServerSupport.dba(); Statement s = c.createStatement()) {
			for (String host : new String[] { "'%'", "'localhost'" })
				s.executeUpdate("REVOKE INSERT ON NAASADMN.TRAIL FROM NAAS_AGENT@" + host);
			assertEquals(0, Session.agent().commit(false, ServerSupport.records(4, "spilled.acme", "s3")));
			assertTrue(Files.size(secfile) > 0);
			assertEquals(0, ServerSupport.trailRows("spilled.acme"));
			for (String host : new String[] { "'%'", "'localhost'" })
				s.executeUpdate("GRANT INSERT ON NAASADMN.TRAIL TO NAAS_AGENT@" + host);
		}
		// The replay runs in the background once INSERT is granted again, so the test polls until
		// all four rows are stored and secfile is gone.
		assertTrue(eventually(() -> ServerSupport.trailRows("spilled.acme") == 4 && !Files.exists(secfile)));
	}

	@Test
	void auditorLoginChecksPasswordClassAndTrailRights() throws Exception {
		Session s = new Session();
		assertArrayEquals(new int[] { -91, -669 }, s.login("admin.acme", "wrong"));
		s.socket.close();
		s = new Session();
		// A refused login returns its status and code, so each attempt uses a fresh Session whose
		// socket is simply closed.
		assertArrayEquals(new int[] { -93, 7202 }, s.login("bob.acme", "x"));	// not an auditor
		s.socket.close();
		s = new Session();
		assertArrayEquals(new int[] { 0, 0 }, s.login("admin.acme", "secret"));
		s.close();
		Session agent = Session.agent();	// no credentials: no query
		agent.socket.setSoTimeout(5000);
		// The reply to request 2 never comes for an agent; end of stream within the 5 s timeout
		// shows the server dropped the connection.
		assertThrows(EOFException.class, () -> agent.request(2));
	}

	@Test
	void queryPagesAndMovesTheCursor() throws Exception {
		// 60 rows with event s5 are more than one page, so the query returns 50 and reports more
		// rows.
		assertEquals(0, Session.agent().commit(true, ServerSupport.records(60, "bob.acme", "s5")));
		Session s = Session.auditor();
		DataSet page = s.query("SELECT * FROM NAASADMN.TRAIL WHERE EVENT_NAME = 's5'");
		assertEquals(50, page.getNoOfRows());
		assertTrue(page.isMoreRows());
		assertEquals(50, s.resultSetUpdate(103, 0));	// the cursor's row
		// From the cursor at row 50 the next page holds the remaining 10.
		assertEquals(10, s.query("GET MORE RECORDS").getNoOfRows());
		assertEquals(1, s.resultSetUpdate(101, 0));	// back before the first row
		assertEquals(50, s.query("GET MORE RECORDS").getNoOfRows());
		assertEquals(49, s.query("GET PREVIOUS RECORDS").getNoOfRows());	// the rows before the cursor's
		s.close();
	}

	@Test
	void realTimeAlertReachesThePlugin() throws Exception {
		Session agent = Session.agent();
		// Request 5 has no ack; the 0 checked here is the server's reply after the single record.
		assertEquals(0, agent.realTimeData(ServerSupport.records(1, "alerted.acme", "s7")[0]));
		agent.close();
		Path alerts = ServerSupport.dir.resolve("alerts.log");
		// The alert plugin writes alerts.log in the server's working directory at its own pace,
		// hence the polling.
		assertTrue(eventually(() -> Files.exists(alerts) && Files.readString(alerts).contains("alerted.acme")));
	}

	@Test
	void auditorSeesTheTrailOfItsDomainRecalculatedOnRequest() throws Exception {
		assertEquals(0, Session.agent().commit(false, ServerSupport.records(1, "bob.acme", "s8")));
		assertEquals(0, Session.agent().commit(false, ServerSupport.records(1, ServerSupport.SERVER, "s8")));
		setDomainStart("acme");	// the server object is outside this domain
		try {
			Session s = Session.auditor();
			DataSet rows = s.query("SELECT * FROM NAASADMN.TRAIL WHERE EVENT_NAME = 's8'");
			assertEquals(1, rows.getNoOfRows());
			assertTrue(rows.getData().contains("bob.acme"));
			// The wider domain is saved while the session stays open; request 6 then asks for this
			// session's rights to be recalculated before the same query runs again.
			setDomainStart("[Root]");
			s.recalculateRights();
			assertEquals(2, s.query("SELECT * FROM NAASADMN.TRAIL WHERE EVENT_NAME = 's8'").getNoOfRows());
			s.close();
		} finally {
			// Restored in finally so a failed assertion does not leave the other tests under the
			// narrower domain.
			setDomainStart("[Root]");
		}
	}

	/**
	 * Replaces the query domain's naasStartDN with the one value given and saves the tree.
	 */
	private static void setDomainStart(String start) {
		DirectoryTree tree = DirectoryTree.get();
		tree.find("NAASQueryDomain.NAAS").attributes.put("naasStartDN", new ArrayList<Object>(List.of(start)));
		tree.save();
	}
}
