/*
 * Runs the relay and the agent as separate Java processes in a shared temporary folder, against an
 * audit server started in this JVM, then checks the agent's start, commits and real-time
 * forwarding. The tree's server entries and agent policy are set up and saved in start() before
 * either process is launched. The folder, the processes and the relay port are static and shared
 * by every test, and the tests depend on one another, so the order annotations must stay.
 */
package audit.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import audit.common.AuditClientPolicy;
import audit.common.FQDN;
import audit.common.Policy;
import audit.server.ServerSupport;
import audit.utility.AuditUtility;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The agent's jobs, in order: tester's main in its own process (working folder dir), as the README
 * starts it, against the audit server of audit.server.ServerSupport and a messaging relay. The
 * tree's agent policy lists a server that is down first, commits in fragments of 2 records,
 * compressed, every hour (the last test shortens the period through the console's save).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AgentTest {

	/**
	 * AGENT reaches the agent process as agent.object; POLICY names the tree entry that both
	 * start() and SavePolicyPeriod read.
	 */
	static final String AGENT = "NAASAgent-SRV1.NAAS", POLICY = "NAASAgentPolicy.NAAS";

	@TempDir
	static Path dir;
	static Process relay, agent;
	/**
	 * Assigned before any process starts, because java() passes it to every child as relay.port.
	 */
	static String relayPort;

	@BeforeAll
	static void start() throws Exception {
		ServerSupport.start();
		DirectoryTree tree = DirectoryTree.get();
		// The down server gets a port from freePort(), whose socket is closed again, so nothing in
		// this test listens there and the agent has to move on to SRV1.
		DirectoryTree.Entry down = tree.create("NAASServer-DOWN.NAAS", "naasServer");
		down.attributes.put("Host Device", values("SRV1.acme"));
		down.attributes.put("naasPortNumber", values((long) freePort()));
		DirectoryTree.Entry policy = tree.find(POLICY);
		// With an hour's period, the rows checked in tests 2 and 3 come from the start-up commit
		// and command 2, not from a timed commit.
		policy.attributes.put("naasAgentCommitPeriod", values(3600L));
		// With fragments of 2, the 3 left records go to the server as two fragments, 2 then 1.
		policy.attributes.put("naasAgentCommitFragmentSize", values(2L));
		policy.attributes.put("naasServersList", values("NAASServer-DOWN.NAAS", "NAASServer-SRV1.NAAS"));
		// Saved before any child starts, so the agent sees these values when it reads the tree.
		tree.save();

		relayPort = String.valueOf(freePort());
		relay = java("relay", "relay.Relay", relayPort);
		// The agent needs the relay, so this keeps opening and closing a socket until a connect
		// succeeds.
		assertTrue(eventually(() -> {
			try (Socket s = new Socket("127.0.0.1", Integer.parseInt(relayPort))) {
				return true;
			} catch (java.io.IOException e) {
				return false;
			}
		}));
		// Written before the agent starts, so it is there at start-up; test 2 expects the file
		// gone once its 3 rows reach the trail.
		Files.write(dir.resolve("adcache1.aud"), records("left.acme", 3));	// left by an incomplete commit
		agent = java("agent", "-Dagent.object=" + AGENT, "audit.client.tester");
	}

	@AfterAll
	static void stop() throws Exception {
		for (Process p : new Process[] { agent, relay })
			if (p != null)
				p.destroy();
		ServerSupport.stop();
	}

	@Test
	@Order(1)
	void startsWithItsIdentityKeyMaterialAndPolicyFromTheTree() throws Exception {
		// Test 3 reads the real-time bridge's port from this file.
		assertTrue(eventually(() -> Files.exists(dir.resolve("adrealtime.port"))), "the agent did not start");
		assertTrue(agent.isAlive());
	}

	@Test
	@Order(2)
	void commitsTheLeftCacheOnStartThroughTheNextServer() throws Exception {
		assertTrue(eventually(() -> trailRows("left.acme") == 3));
		assertFalse(Files.exists(dir.resolve("adcache1.aud")));
	}

	@Test
	@Order(3)
	void forwardsARealTimeRecordAtOnceAndCommitsOnCommand2() throws Exception {
		// Written just before command 2, so that commit has exactly 2 now.acme rows to send.
		Files.write(dir.resolve("adcache.aud"), records("now.acme", 2));
		int port = Integer.parseInt(Files.readString(dir.resolve("adrealtime.port")).trim());
		try (Socket s = new Socket("127.0.0.1", port)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] record = realTimeRecord("rt.acme");
			// Command 1 is followed by the record's length and bytes; a reply of 0 is expected
			// before the alert is awaited.
			out.writeByte(1);
			out.writeInt(record.length);
			out.write(record);
			assertEquals(0, in.readInt());
			Path alerts = ServerSupport.dir.resolve("alerts.log");
			assertTrue(eventually(() -> Files.exists(alerts) && Files.readString(alerts).contains("object=rt.acme")));
			// Command 2 carries no payload, and after its 0 reply the rows are checked at once,
			// with no wait.
			out.writeByte(2);
			assertEquals(0, in.readInt());
			assertEquals(2, trailRows("now.acme"));
		}
	}

	@Test
	@Order(4)
	void changedPolicyPeriodReschedulesTheCommits() throws Exception {
		Files.write(dir.resolve("adcache.aud"), records("period.acme", 2));
		// Exit code 0 means main reached System.exit(0) after saveChanges(); the 1 becomes the new
		// commit period, and the rows must appear within the 15 s wait.
		assertEquals(0, java("console", SavePolicyPeriod.class.getName(), "1").waitFor());
		assertTrue(eventually(() -> trailRows("period.acme") == 2));
	}

	/** The console's save of the agent policy with a new commit period, which publishes the change. */
	public static class SavePolicyPeriod {
		public static void main(String[] args) throws Exception {
			NDSNamespace ns = new NDSNamespace();
			ns.setAuthenticatedIdentity("admin.acme");
			audit.common.NDSManager.initialize(ns.getObjectEntry(ns.getRootName()));
			// The preferred server is set before the policy is read and saved.
			AuditUtility.getInstance().setPrefAuditServer(new FQDN("NAASServer-SRV1.NAAS"));
			AuditClientPolicy p = (AuditClientPolicy) Policy.readFromNDS(audit.common.NDSManager.getInstance().getOE(POLICY));
			p.setPeriodOfCommit(Integer.parseInt(args[0]));
			p.saveChanges();
			System.exit(0);
		}
	}

	/** Cache lines in the stand-in's plain form. */
	static List<String> records(String toName, int n) {
		List<String> lines = new ArrayList<String>();
		// Each line has 16 tab-separated fields; event IDs run 100, 101, and so on, and the
		// timestamp is in seconds.
		for (int i = 0; i < n; i++)
			lines.add(String.join("\t", "1", "NDS", "2.0", String.valueOf(100 + i), "agent",
					String.valueOf(System.currentTimeMillis() / 1000), toName, "admin.acme", "42", "7", "127.0.0.1",
					"00:00:00:00:00:01", "127.0.0.1", "record " + i, "0", "1"));
		return lines;
	}

	/** One record as a local producer sends it to the real-time bridge. */
	static byte[] realTimeRecord(String toName) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		byte[] data = "real time".getBytes();
		d.writeInt(1);
		// Strings are zero-padded by copyOf to fixed widths (64, 16, 32, 260, 260, 20) and ints
		// are written big-endian, so every record up to its data has the same size; the data's
		// length goes ahead of three more ints and the data comes last.
		d.write(Arrays.copyOf("NDS".getBytes(), 64));
		d.write(Arrays.copyOf("2.0".getBytes(), 16));
		d.writeInt(300);
		d.write(Arrays.copyOf("realtime".getBytes(), 32));
		d.writeInt((int) (System.currentTimeMillis() / 1000));
		d.write(Arrays.copyOf(toName.getBytes(), 260));
		d.write(Arrays.copyOf("admin.acme".getBytes(), 260));
		d.writeInt(42);
		d.writeInt(7);
		d.write(new byte[] { 1, 0, 0, 127 });
		d.write(Arrays.copyOf("00:00:00:00:00:02".getBytes(), 20));
		d.write(new byte[] { 1, 0, 0, 127 });
		d.writeInt(data.length);
		d.writeInt(0);
		d.writeInt(0);
		d.writeInt(1);
		d.write(data);
		return b.toByteArray();
	}

	/** A program of this class path in its own process, working in dir, output to dir/<name>.out. */
	static Process java(String name, String... args) throws Exception {
		// The child uses the same Java binary, class path, library path and directory.file as this
		// JVM.
		List<String> cmd = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=" + System.getProperty("java.library.path"),
				"-Ddirectory.file=" + System.getProperty("directory.file"), "-Drelay.port=" + relayPort,
				"-cp", System.getProperty("java.class.path")));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(dir.resolve(name + ".out").toFile()).start();
	}

	static int trailRows(String toName) throws Exception {
		return ServerSupport.trailRows(toName);
	}

	static List<Object> values(Object... v) {
		return new ArrayList<Object>(Arrays.asList(v));
	}

	static int freePort() throws Exception {
		// Port 0 lets the system choose; the socket is closed on return, so the port is only
		// likely still free when used.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Waits up to 15 s for a condition. */
	static boolean eventually(Callable<Boolean> condition) throws Exception {
		// 150 tries of 100 ms make about 15 s; the final call means the result reflects the state
		// at the end, and a condition that throws ends the wait.
		for (int i = 0; i < 150 && !condition.call(); i++)
			Thread.sleep(100);
		return condition.call();
	}
}
