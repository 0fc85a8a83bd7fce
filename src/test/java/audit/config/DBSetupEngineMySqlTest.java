package audit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The MySQL database setup against the local MariaDB (see README): host from system property
 * db.host (default 127.0.0.1), DBA user db.dbaUser (root) and password db.dbaPassword (rootpw).
 * Each test starts without the NAASADMN database and its two users.
 */
class DBSetupEngineMySqlTest {

	static final String HOST = System.getProperty("db.host", "127.0.0.1");
	static final String DBA = System.getProperty("db.dbaUser", "root");
	static final String DBA_PASSWORD = System.getProperty("db.dbaPassword", "rootpw");

	@BeforeEach
	void dropNaasDatabase() throws Exception {
		dropNaas();
	}

	static void dropNaas() throws Exception {
		try (Connection c = dbaConnection(); Statement s = c.createStatement()) {
			s.executeUpdate("DROP DATABASE IF EXISTS NAASADMN");
			s.executeUpdate("DROP USER IF EXISTS NAAS_AUDITOR@'%', NAAS_AUDITOR@'localhost', NAAS_AGENT@'%', NAAS_AGENT@'localhost'");
		}
	}

	@Test
	void setupMakesTablesAndUsersWhoLogInWithTheGeneratedPasswords() throws Exception {
		Hashtable result = new DBSetupEngineMySql().setupDatabase(HOST, "unused", DBA, DBA_PASSWORD);

		List<String> tables = new ArrayList<String>();
		try (Connection c = dbaConnection(); ResultSet r = c.createStatement().executeQuery("SELECT UPPER(TABLE_NAME)"
				+ " FROM information_schema.TABLES WHERE UPPER(TABLE_SCHEMA) = 'NAASADMN' ORDER BY 1")) {
			while (r.next())
				tables.add(r.getString(1));
		}
		assertEquals(List.of("FILTERS", "TOTABLE", "TRAIL"), tables);
		// the auditor, logged in with the generated password, reads the trail joined with TOTABLE (the server's query form), keeps TOTABLE and edits FILTERS
		try (Connection c = login(result, "AUDITOR"); Statement s = c.createStatement()) {
			s.executeQuery("SELECT TRAIL.* FROM NAASADMN.TRAIL, NAASADMN.TOTABLE WHERE TRAIL.TO_NAME = TOTABLE.TONAME").close();
			PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TOTABLE VALUES(?,?)");
			p.setString(1, "admin.acme");
			p.setString(2, "user1.acme");
			p.executeUpdate();
			assertEquals(1, s.executeUpdate("DELETE FROM NAASADMN.TOTABLE"));
			s.executeUpdate("DELETE FROM NAASADMN.FILTERS");
		}
		// the agent, logged in with its generated password, writes the trail
		try (Connection c = login(result, "AGENT");
				PreparedStatement p = c.prepareStatement("INSERT INTO NAASADMN.TRAIL (VERSION, EVENT_NAME) VALUES(?,?)")) {
			p.setInt(1, 1);
			p.setString(2, "login");
			assertEquals(1, p.executeUpdate());
		}
	}

	@Test
	void cleanUpRemovesTheUsersSoTheSetupCanBeRunAgain() throws Exception {
		DBSetupEngineMySql engine = new DBSetupEngineMySql();
		Hashtable first = engine.setupDatabase(HOST, "unused", DBA, DBA_PASSWORD);
		engine.cleanUp(DBA, DBA_PASSWORD);

		assertThrows(SQLException.class, () -> login(first, "AUDITOR"));
		Hashtable second = new DBSetupEngineMySql().setupDatabase(HOST, "unused", DBA, DBA_PASSWORD);
		login(second, "AUDITOR").close();
	}

	private static Connection login(Hashtable result, String who) throws SQLException {
		return DriverManager.getConnection((String) result.get("DB_URL"),
				(String) result.get(who + "_USERNAME"), (String) result.get(who + "_PASSWORD"));
	}

	static Connection dbaConnection() throws Exception {
		Class.forName("org.gjt.mm.mysql.Driver");
		return DriverManager.getConnection("jdbc:mysql://" + HOST + "/", DBA, DBA_PASSWORD);
	}
}
