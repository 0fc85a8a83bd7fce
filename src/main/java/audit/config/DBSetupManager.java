package audit.config;

import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the three database setup managers: once the engine has made the database,
 * createDBObject records it in the directory as a naasDatabase object in the NAAS container,
 * where the server policy links to it.
 */
class DBSetupManager
{
	private ObjectEntry thisOE = null;	// the entry selected in the console

	DBSetupManager(ObjectEntry oe)
	{
		thisOE = oe;
	}

	/**
	 * Creates "NAASDB-<server name>" holding the engine's results: driver, URL, the two user
	 * names, and the two passwords as octet values of their UTF-8 bytes (the form the server's
	 * EncryptionEngine decrypts). An object of that name that already exists is kept.
	 * @param serverName the database host the user entered
	 * @param dbAttrs the table returned by the engine's setupDatabase
	 */
	void createDBObject(String serverName, Hashtable dbAttrs) throws Exception
	{
		Util util = new Util();
		ObjectEntry naasContainerOE = util.getNAASContainerOE(thisOE);
		String dboDN = util.constructNAASDBODN(serverName);
		NDSNamespace ns = (NDSNamespace) thisOE.getObjectType().getNamespace();

		Vector attrs = new Vector(8);
		StringValue[] objectClassVal = { new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasDatabase") };
		attrs.addElement(new ObjectAttribute(ns.getAttributeDefinition(thisOE, "Object Class"), objectClassVal));
		attrs.addElement(attribute(ns, "CN", new StringValue(NDSSyntax.SYN_CI_STRING, dboDN)));
		attrs.addElement(attribute(ns, "naasJDBCDriverClassname", new StringValue(NDSSyntax.SYN_CE_STRING, (String) dbAttrs.get("JDBC_DRIVER_NAME"))));
		attrs.addElement(attribute(ns, "naasDatabaseURL", new StringValue(NDSSyntax.SYN_CE_STRING, (String) dbAttrs.get("DB_URL"))));
		attrs.addElement(attribute(ns, "naasAuditorUsername", new StringValue(NDSSyntax.SYN_CE_STRING, (String) dbAttrs.get("AUDITOR_USERNAME"))));
		attrs.addElement(attribute(ns, "naasAgentUsername", new StringValue(NDSSyntax.SYN_CE_STRING, (String) dbAttrs.get("AGENT_USERNAME"))));
		attrs.addElement(attribute(ns, "naasAuditorPassword", new HexValue(NDSSyntax.SYN_OCTET_STRING, ((String) dbAttrs.get("AUDITOR_PASSWORD")).getBytes("UTF-8"))));
		attrs.addElement(attribute(ns, "naasAgentPassword", new HexValue(NDSSyntax.SYN_OCTET_STRING, ((String) dbAttrs.get("AGENT_PASSWORD")).getBytes("UTF-8"))));

		new NDSManager().createObject(naasContainerOE, dboDN, "naasDatabase", attrs);
	}

	private ObjectAttribute attribute(NDSNamespace ns, String name, ValueComponent value) throws Exception
	{
		ObjectAttribute oa = new ObjectAttribute(ns.getAttributeDefinition(thisOE, name));
		oa.addComponent(value);
		return oa;
	}
}
