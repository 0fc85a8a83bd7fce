/*
 * Runs the console's MySQL database setup on a sample-tree copy whose database object has been
 * removed. It then reads the new naasDatabase object through the audit server's own NDSManager and
 * EncryptionEngine, reached by reflection. Finally it logs in as both generated users with the
 * decrypted passwords. The tree is copied, the object deleted and saved, and NAASADMN dropped
 * before setupDB runs, so the setup has to create everything afresh.
 */
package audit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import audit.common.DatabaseObject;
import audit.common.FQDN;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;
import directory.SampleTree;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console's MySQL database setup (DBSetupManagerMySql) against the local MariaDB, on a copy of
 * the sample tree without its database object: the naasDatabase object it leaves, read the way
 * the audit server reads it (audit.server.NDSManager, EncryptionEngine), lets both users log in.
 */
class DBSetupManagerTest {

	@TempDir
	Path dir;

	@Test
	void setupLeavesTheDatabaseObjectTheServerLogsInWith() throws Exception {
		SampleTree.copy(dir);
		// Saving after the delete makes the tree file lack the object, so the object read later
		// can only have come from setupDB.
		DirectoryTree.get().delete("NAASDB-127-0-0-1.NAAS");
		DirectoryTree.get().save();
		DBSetupEngineMySqlTest.dropNaas();

		// These keys are the ones setupDB is given. The NAAS_ADMIN_PASSWORD value is one no
		// assertion depends on.
		Hashtable info = new Hashtable();
		info.put("IP_ADDR", DBSetupEngineMySqlTest.HOST);
		info.put("NAAS_ADMIN_PASSWORD", "unused");
		info.put("DBA_USERNAME", DBSetupEngineMySqlTest.DBA);
		info.put("DBA_PASSWORD", DBSetupEngineMySqlTest.DBA_PASSWORD);
		new DBSetupManagerMySql(new NDSNamespace().entry("acme")).setupDB(info);

		// The native library is loaded before any server class is reached.
		System.loadLibrary("naasserver");
		Method getInstance = Class.forName("audit.server.NDSManager").getDeclaredMethod("getInstance");
		Method getDatabaseObject = getInstance.getReturnType().getDeclaredMethod("getDatabaseObject", FQDN.class);
		Constructor<?> newEngine = Class.forName("audit.server.EncryptionEngine").getDeclaredConstructor();
		Method decrypt = newEngine.getDeclaringClass().getDeclaredMethod("decrypt", byte[].class);
		// setAccessible lets the test call these server members even where they are not public.
		getInstance.setAccessible(true);
		getDatabaseObject.setAccessible(true);
		newEngine.setAccessible(true);
		decrypt.setAccessible(true);
		DatabaseObject dbo = (DatabaseObject) getDatabaseObject.invoke(getInstance.invoke(null), new FQDN("NAASDB-127-0-0-1.NAAS"));
		Object engine = newEngine.newInstance();
		assertEquals("org.gjt.mm.mysql.Driver", dbo.getJDBCDriverClassName());
		assertEquals("NAAS_AUDITOR", dbo.getAuditorUsername());
		assertEquals("NAAS_AGENT", dbo.getAgentUsername());

		Class.forName(dbo.getJDBCDriverClassName());
		// Each login uses the object's URL and username with its stored password decrypted by the
		// server's engine. A refused login throws SQLException and fails the test.
		DriverManager.getConnection(dbo.getDatabaseURL(), dbo.getAuditorUsername(),
				(String) decrypt.invoke(engine, dbo.getAuditorPassword())).close();
		DriverManager.getConnection(dbo.getDatabaseURL(), dbo.getAgentUsername(),
				(String) decrypt.invoke(engine, dbo.getAgentPassword())).close();
	}
}
