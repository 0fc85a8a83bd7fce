package audit.config;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Hashtable;

/**
 * Class responsible for setting up the Oracle database.
 * Calls similar methods from DBSetupManager, on completion of successful ACME database setup.
 */
class DBSetupManagerOra extends DBSetupManager
{
	private DBSetupEngineOra engine = null;
 	
	/**
	 * The constructor initializes the parent DBSetupManager
	 * and instantiates a new engine to handle calls to/from the SPI API for Oracle.
	 */	
	DBSetupManagerOra(ObjectEntry oe)	
	{
		super(oe);
		engine = new DBSetupEngineOra();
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
		String			oracInstance	= (String) info.get("ORCL_INST");
		String			oracPort			= (String) info.get("ORCL_PORT");

		// Outside the try block, so a failing database setup is not cleaned up here. Instance and
		// port are passed as the raw strings from info, or null when the key is missing.
		Hashtable returnTable = engine.setupDatabase(serverName, naasPWord, dbaName, dbaPwd, oracInstance, oracPort);

		try {
			createDBObject(serverName, returnTable);
		} catch (Exception e)		{
			engine.cleanUp(dbaName, dbaPwd);			//attempt cleanup, then pass the error on
			// If cleanUp throws, its exception replaces e and the original error is lost.
			throw e;
		}
	}		
}
