/*
 * Checks policy-change messaging end to end. A relay runs on a daemon thread in this JVM, this
 * process subscribes to the change channel, and the receiver and notifier mains run as child
 * processes given the same tree copy and relay port. Three paths are checked: a saved event policy
 * published on the channel, the receiver writing what it hears to a record file, and the notifier
 * turning a record sent to its socket into a message on the channel. The one-time setup must start
 * the relay and set the server name before the bus connection is made.
 */
package audit.polchg;

import static org.junit.jupiter.api.Assertions.*;

import audit.common.EventPolicy;
import audit.common.FQDN;
import audit.common.NDSManager;
import audit.common.Policy;
import audit.utility.AuditUtility;

import com.novell.admin.ns.nds.NDSNamespace;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;

import directory.SampleTree;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Policy-change messaging over a copy of the sample tree, whose event-service policy
 * names "localhost" and channel /ss/ChangeOfPolicy, with the relay running in this process on a free
 * port (system property relay.port). This process listens on the channel through the messaging
 * library, as a subscriber in another process would.
 */
public class PolicyChangeMessagingTest {

	/**
	 * The channel named by the sample event-service policy; this process subscribes to it and
	 * sends on it.
	 */
	static final String CHANNEL = "/ss/ChangeOfPolicy";

	/**
	 * Static, so one directory serves the whole class: the tree copy, the child processes' output
	 * files and the receiver's record file.
	 */
	@TempDir
	static Path dir;

	static Path tree;
	static TipcSrv bus;

	@BeforeAll
	static void relayAndConsole() throws Exception {
		tree = SampleTree.copy(dir);
		// The relay runs and the server name is set before getSrv creates the connection used for
		// subscribing.
		startRelay();
		Tut.setOption("ss.server_names", "localhost");
		bus = TipcSvc.getSrv();
		bus.setSubjectSubscribe(CHANNEL, true);

		NDSNamespace ns = new NDSNamespace();
		ns.setAuthenticatedIdentity("admin.acme");
		NDSManager.initialize(ns.getObjectEntry(".ACME-TREE"));
		AuditUtility.getInstance().setPrefAuditServer(new FQDN("NAASServer-SRV1.NAAS"));
	}

	/**
	 * Guards startRelay, which is public and synchronized so other classes in the same JVM can
	 * call it while the relay still starts at most once.
	 */
	static boolean relayStarted;

	/** A messaging relay in this JVM on a free port (once), named to the messaging library by relay.port. */
	public static synchronized void startRelay() throws Exception {
		if (relayStarted)
			return;
		relayStarted = true;
		int port;
		// Binding port 0 picks a free port. The socket is closed at once so the relay can bind the
		// same number.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// Relay.main takes no arguments, so the port reaches it through this property, which must
		// be set before the thread starts.
		System.setProperty("relay.port", String.valueOf(port));
		Thread relayThread = new Thread(() -> {
			try {
				relay.Relay.main(new String[0]);
			} catch (Exception e) {
				// A Runnable cannot throw checked exceptions, so they are wrapped. This ends only
				// the relay thread.
				throw new RuntimeException(e);
			}
		});
		// Daemon, so the relay does not keep the JVM alive after the tests finish.
		relayThread.setDaemon(true);
		relayThread.start();
		// Tries up to 101 connections 50 ms apart, about five seconds in all, then fails the setup
		// with the last IOException.
		for (int i = 0; ; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (java.io.IOException e) {
				if (i == 100)
					throw e;
				Thread.sleep(50);
			}
		}
	}

	/** Starts a main of this package in its own process, as the README does, on the host of agent NAASAgent-SRV1.NAAS. */
	static Process start(String main) throws Exception {
		// The child uses the same java, library path and classpath. Its properties give it the
		// tree copy, the agent object, the relay port and the record file path. Its combined
		// output goes to <main>.out in dir, which output() reads when an assertion fails.
		return new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-Ddirectory.file=" + tree,
				"-Dagent.object=NAASAgent-SRV1.NAAS", "-Drelay.port=" + System.getProperty("relay.port"), "-Deventreceiver.record=" + dir.resolve("EventReceiver.rec"),
				"-cp", System.getProperty("java.class.path"), main)
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve(main + ".out").toFile()).start();
	}

	/** Drops what earlier tests left on the channel. */
	static void drain() throws Exception {
		// Each next waits up to 0.2 seconds, so the loop ends after the first quiet 0.2 seconds.
		while (bus.next(0.2) != null)
			;
	}

	@Test
	void savedEventPolicyIsPublished() throws Exception {
		drain();
		EventPolicy p = (EventPolicy) Policy.readFromNDS(NDSManager.getInstance().getOE("DSEventPolicyV2.NAAS"));
		// Changes one action flag before saving.
		p.setActionFlag(0, 1);
		p.saveChanges();

		// Waits up to five seconds. The fields are then read in the order published: operation,
		// policy type, policy name, class name and event list.
		TipcMsg m = bus.next(5.0);
		assertNotNull(m, "no change message on " + CHANNEL);
		assertEquals(OperationInterface.MODIFY, m.nextInt4());
		assertEquals(PolicyTypeInterface.EVENT_POLICY, m.nextInt4());
		assertEquals("DSEventPolicyV2.NAAS", m.nextStr());
		assertEquals("naasEventPolicy", m.nextStr());
		assertArrayEquals(p.getEventList(), m.nextStrArray());
	}

	@Test
	void receiverHandsChangeToAgent() throws Exception {
		Process receiver = start("audit.polchg.EventReceiver");
		try {
			Path record = dir.resolve("EventReceiver.rec");
			EventPolicy p = (EventPolicy) Policy.readFromNDS(NDSManager.getInstance().getOE("DSEventPolicyV2.NAAS"));
			p.setActionFlag(1, 1);
			// the receiver hears only what is published once it has subscribed
			for (int i = 0; i < 50 && !(Files.exists(record) && Files.size(record) > 0); i++) {
				assertTrue(receiver.isAlive(), () -> output("audit.polchg.EventReceiver"));
				p.saveChanges();
				Thread.sleep(300);
			}
			List<String> lines = Files.readAllLines(record);
			assertFalse(lines.isEmpty(), () -> output("audit.polchg.EventReceiver"));
			assertEquals("eventPolicyChange\tDSEventPolicyV2.NAAS\tnaasEventPolicy\t4\tDSE LOGIN#DSE CHGPASS#DSE LOGOUT#DSE REMOVE ENTRY#", lines.get(0));

			// a group added to an audited object, as another publisher on the channel sends it
			TipcMsg group = TipcSvc.createMsg(-22);
			// The fields go in the order the receiver reads a group change, ending with the group
			// name staff.
			group.setDest(CHANNEL);
			group.appendInt4(OperationInterface.MODIFY);
			group.appendInt4(PolicyTypeInterface.ADD_GROUP);
			group.appendStr("acme");
			group.appendStr("bob.acme");
			group.appendInt4(PolicyTypeInterface.EVENT_POLICY);
			group.appendInt4(OperationInterface.ADD);
			group.appendStr("staff");
			bus.send(group);
			bus.flush();
			String added = "addGroupEvent\tacme\tbob.acme\t2\t6\tstaff";
			// Waits up to 50 × 100 ms for the receiver to record the group change.
			for (int i = 0; i < 50 && !Files.readAllLines(record).contains(added); i++)
				Thread.sleep(100);
			assertTrue(Files.readAllLines(record).contains(added));
		} finally {
			// Destroyed in finally so a failed assertion does not leave the child running.
			receiver.destroy();
		}
	}

	@Test
	void localRecordGoesOntoBus() throws Exception {
		drain();
		Process notifier = start("audit.polchg.ADNotifier");
		// connect retries until the notifier is listening.
		try (Socket s = connect(5174, notifier)) {
			DataOutputStream out = new DataOutputStream(s.getOutputStream());
			// The record is written as an int, two length-prefixed strings, two ints and a final
			// length-prefixed string. writeBytes writes one byte per char, so the length prefixes
			// match only for ASCII text like these names.
			out.writeInt(7);
			for (String v : new String[] { "bob.acme", "admin.acme" }) {
				out.writeInt(v.length());
				out.writeBytes(v);
			}
			out.writeInt(1);
			out.writeInt(0);
			out.writeInt(4);
			out.writeBytes("acme");
			// The notifier answers with 0 on the socket. The record is then expected on the
			// channel.
			assertEquals(0, new DataInputStream(s.getInputStream()).readInt());

			// The message carries the socket record's fields in the same order.
			TipcMsg m = bus.next(5.0);
			assertNotNull(m, "no record on " + CHANNEL);
			assertEquals(7, m.nextInt4());
			assertEquals("bob.acme", m.nextStr());
			assertEquals("admin.acme", m.nextStr());
			assertEquals(1, m.nextInt4());
			assertEquals(0, m.nextInt4());
			assertEquals("acme", m.nextStr());
		} finally {
			notifier.destroy();
		}
	}

	static Socket connect(int port, Process p) throws Exception {
		// Retries up to 101 times, 100 ms apart, but stops at once if the process has died,
		// failing with the child's output.
		for (int i = 0; ; i++) {
			try {
				return new Socket("127.0.0.1", port);
			} catch (java.io.IOException e) {
				if (i == 100 || !p.isAlive())
					throw new AssertionError(output("audit.polchg.ADNotifier"), e);
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Returns the child's captured output, or the exception text if the file cannot be read, so
	 * failure messages always carry something.
	 */
	static String output(String main) {
		try {
			return Files.readString(dir.resolve(main + ".out"));
		} catch (java.io.IOException e) {
			return e.toString();
		}
	}
}
