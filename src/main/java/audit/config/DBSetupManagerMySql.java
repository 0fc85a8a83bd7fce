package audit.config;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Hashtable;

/**
 * Class responsible for setting up the MySQL database.
 * Calls similar methods from DBSetupManager, on completion of successful ACME database setup.
 */
class DBSetupManagerMySql extends DBSetupManager
{
	private DBSetupEngineMySql engine = null;
 	
	/**
	 * The constructor initializes the parent DBSetupManager
	 * and instantiates a new engine to handle calls to/from the SPI API for MySQL.
	 */	
	DBSetupManagerMySql(ObjectEntry oe)	
	{
		super(oe);
		engine = new DBSetupEngineMySql();
	}
	
	/**
	 * Sets up the ACME database.
	 * @param info the DBSetupInfoList (information user entered)
	 * @throws Exception any exception is passed up to be handled by the caller
	 */
	void setupDB(Hashtable info) throws Exception
	{
		String			serverName		= (String) info.get("IP_ADDR");
		String			naasPWord			= (String) info.get("NAAS_ADMIN_PASSWORD");
		String			dbaName				= (String) info.get("DBA_USERNAME");
		String			dbaPwd				= (String) info.get("DBA_PASSWORD");

		// The database setup runs outside the try block. If it throws, the error reaches the
		// caller without a cleanUp call; only a failure in createDBObject triggers cleanup.
		Hashtable returnTable = engine.setupDatabase(serverName, naasPWord, dbaName, dbaPwd);

		try {
			createDBObject(serverName, returnTable);
		} catch (Exception e)		{
			engine.cleanUp(dbaName, dbaPwd);			//attempt cleanup, then pass the error on
			// If cleanUp itself throws, that exception replaces e and the original error is lost.
			throw e;
		}
	}	
}
