package audit.server;

import audit.common.AuditRecord;
import audit.common.DataSet;
import audit.common.SecureAuditOutputStream;
import audit.common.Serialize;

import directory.DirectoryTree;
import directory.SampleTree;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Starts the audit server as the README does, in its own process: MariaDB (host db.host, DBA
 * db.dbaUser / db.dbaPassword, defaults 127.0.0.1, root, rootpw) gets the database from the MySQL
 * setup with the users' passwords set to those of the sample tree's database object; a copy of
 * stubs/directory.txt (database polling period 1 s) is the tree; stubs/server's config files go
 * to /etc. Session speaks the wire protocol as CommunicationManager does.
 */
public class ServerSupport {

	static final String HOST = System.getProperty("db.host", "127.0.0.1");
	static final String DBA = System.getProperty("db.dbaUser", "root");
	static final String DBA_PASSWORD = System.getProperty("db.dbaPassword", "rootpw");
	public static final String SERVER = "NAASServer-SRV1.NAAS";

	public static Path dir;
	static Process server;
	static int port;

	public static void start() throws Exception {
		Path base = Paths.get(System.getProperty("basedir", "."));
		try (Connection c = dba(); Statement s = c.createStatement()) {
			s.executeUpdate("DROP DATABASE IF EXISTS NAASADMN");
			s.executeUpdate("DROP USER IF EXISTS NAAS_AUDITOR@'%', NAAS_AUDITOR@'localhost', NAAS_AGENT@'%', NAAS_AGENT@'localhost'");
		}
		Method setup = Class.forName("audit.config.DBSetupEngineMySql").getMethod("main", String[].class);
		setup.setAccessible(true);
		setup.invoke(null, (Object) new String[] { HOST, "unused", DBA, DBA_PASSWORD });
		try (Connection c = dba(); Statement s = c.createStatement()) {
			for (String host : new String[] { "'%'", "'localhost'" }) {
				s.executeUpdate("ALTER USER NAAS_AUDITOR@" + host + " IDENTIFIED BY 'auditorpw'");
				s.executeUpdate("ALTER USER NAAS_AGENT@" + host + " IDENTIFIED BY 'agentpw'");
			}
		}

		dir = Files.createTempDirectory("audit-server");
		Path tree = SampleTree.copy(dir);
		DirectoryTree t = DirectoryTree.get();
		t.find("NAASServerPolicy.NAAS").attributes.put("naasDatabasePollingPeriod", new ArrayList<Object>(List.of(1L)));
		t.find(SERVER).attributes.remove("naasPortNumber");
		t.save();
		Files.copy(base.resolve("stubs/server/audsrvr.cfg"), Paths.get("/etc/audsrvr.cfg"), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(base.resolve("stubs/server/rts.cfg"), Paths.get("/etc/rts.cfg"), StandardCopyOption.REPLACE_EXISTING);

		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-Ddirectory.file=" + tree,
				"-cp", System.getProperty("java.class.path"), "audit.server.SocketServer")
				.directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("server.out").toFile()).start();
		for (int i = 0; i < 300 && DirectoryTree.get().find(SERVER).first("naasPortNumber") == null; i++) {
			if (!server.isAlive())
				throw new IllegalStateException("server ended: " + Files.readString(dir.resolve("server.out")));
			Thread.sleep(100);
		}
		port = ((Long) DirectoryTree.get().find(SERVER).first("naasPortNumber")).intValue();
	}

	public static void stop() {
		if (server != null)
			server.destroy();
	}

	public static Connection dba() throws Exception {
		Class.forName("org.gjt.mm.mysql.Driver");
		return DriverManager.getConnection("jdbc:mysql://" + HOST + "/", DBA, DBA_PASSWORD);
	}

	/** Rows of the trail for that target object, read as the DBA. */
	public static int trailRows(String toName) throws Exception {
		try (Connection c = dba(); PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM NAASADMN.TRAIL WHERE TO_NAME = ?")) {
			p.setString(1, toName);
			ResultSet rs = p.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	static AuditRecord[] records(int n, String toName, String eventName) {
		AuditRecord[] r = new AuditRecord[n];
		for (int i = 0; i < n; i++)
			r[i] = new AuditRecord(1, "NDS", "2.0", 100 + i, eventName, System.currentTimeMillis() / 1000, toName,
					"admin.acme", 42, 7, new byte[] { 127, 0, 0, 1 }, "00:00:00:00:00:01", new byte[] { 127, 0, 0, 1 },
					("record " + i).getBytes(), 8, 0, 1);
		return r;
	}

	/** One connection to the server, speaking as CommunicationManager does. */
	static class Session {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;

		Session() throws IOException {
			socket = new Socket("127.0.0.1", port);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		/** An agent's connection: no credentials. */
		static Session agent() throws IOException {
			Session s = new Session();
			s.out.writeInt(0);
			return s;
		}

		/** The auditor handshake: the replies, [0, 0] when accepted, else the status and its code. */
		int[] login(String auditor, String password) throws IOException {
			send(auditor.getBytes());
			int status = in.readInt();
			if (status < 0)
				return new int[] { status, in.readInt() };
			send(password.getBytes());
			status = in.readInt();
			return status < 0 ? new int[] { status, in.readInt() } : new int[] { 0, 0 };
		}

		static Session auditor() throws IOException {
			Session s = new Session();
			int[] status = s.login("admin.acme", "secret");
			if (status[0] != 0)
				throw new IOException("auditor refused: " + status[0] + " " + status[1]);
			return s;
		}

		void send(byte[] b) throws IOException {
			out.writeInt(b.length);
			out.write(b);
		}

		/** The request byte; the server's ack (for all but 5). */
		int request(int code) throws IOException {
			out.writeByte(code);
			return code == 5 ? 0 : in.readInt();
		}

		/** Request 1's header, then a batch as sendData sends it; the server's result. */
		int sendData(boolean zip, AuditRecord[] records, int recCount) throws IOException {
			byte[] b = SecureAuditOutputStream.convertRecordsToBytes(records);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			GZIPOutputStream gz = zip ? new GZIPOutputStream(baos) : null;
			DataOutputStream d = new DataOutputStream(zip ? gz : baos);
			d.writeInt(b.length);
			d.write(b);
			d.writeInt(recCount);
			if (recCount <= 0)
				d.writeInt(-1);
			if (zip)
				gz.finish();
			if (zip)
				out.writeInt(baos.size());
			out.write(baos.toByteArray());
			return in.readInt();
		}

		/** Request 1 with one last batch. */
		int commit(boolean zip, AuditRecord[] records) throws IOException {
			if (request(1) != 0)
				throw new IOException("no ack");
			out.writeInt(zip ? 1 : 0);
			int result = sendData(zip, records, 0);
			if (zip)
				out.writeInt(-1);
			return result;
		}

		DataSet query(String sql) throws Exception {
			request(2);
			send(sql.getBytes());
			int len = in.readInt();
			if (len < 0)
				throw new IOException("query failed: " + len + " " + in.readInt());
			byte[] b = new byte[len];
			in.readFully(b);
			return (DataSet) new Serialize().DeSerializeRecord(b);
		}

		int realTimeData(AuditRecord record) throws IOException {
			request(5);
			send(SecureAuditOutputStream.convertRecordsToBytes(new AuditRecord[] { record }));
			return in.readInt();
		}

		/** Request 6, which the client sends without reading a reply. */
		void recalculateRights() throws IOException {
			out.writeByte(6);
		}

		int resultSetUpdate(int operation, int value) throws IOException {
			request(7);
			out.writeInt(Integer.valueOf(operation).byteValue());
			out.writeInt(Integer.valueOf(value).byteValue());
			return in.readInt();
		}

		/** close() as the client does it; waits until the server has ended the session. */
		void close() throws Exception {
			out.writeInt(-1);
			try {
				while (in.read() >= 0)
					;
			} catch (EOFException | java.net.SocketException e) {
			}
			socket.close();
			Thread.sleep(200);
		}
	}
}
