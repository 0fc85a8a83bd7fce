package audit.config;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Hashtable;

/**
 * Class responsible for setting up the PervasiveSQL database.
 * Calls similar methods from DBSetupManager, on completion of successful ACME database setup.
 */
class DBSetupManagerPerv extends DBSetupManager
{
	private DBSetupEnginePerv engine = null;
	
	/**
	 * Static, so it is shared by every instance, and each new manager resets it to false for all
	 * of them.
	 */
	public static boolean windowsplatform= false;
 	
	/**
	 * The constructor initializes the parent DBSetupManager
	 * and instantiates a new engine to handle calls to/from the SPI API for PervasiveSQL.
	 */	
	DBSetupManagerPerv(ObjectEntry oe)	
	{
		super(oe);
		
		System.getProperty("os.name").trim();
		
		windowsplatform = false;
		
		engine = new DBSetupEnginePerv();
	}
	
	/**
	 * Sets up the ACME database.
	 * @param info the DBSetupInfoList (information user entered)
	 * @throws Exception any exception is passed up to be handled by the caller
	 */
	void setupDB(Hashtable info) throws Exception
	{		
		String			serverName		= (String) info.get("IP_ADDR");
		String			dbAdminPwd		= (String) info.get("NAAS_ADMIN_PASSWORD");
		String			ndsAdministrator = (String) info.get("NDS_ADMIN_NAME");
		String			ndsPassword 	= (String) info.get("NDS_ADMIN_PASSWRD");
		// This engine takes the directory administrator name and password rather than DBA
		// credentials. cleanUp below receives only the admin password.
		Hashtable returnTable = engine.setupDatabase(serverName, dbAdminPwd, ndsAdministrator, ndsPassword);

		try {
			createDBObject(serverName, returnTable);
		} catch (Exception e)		{
			
			engine.cleanUp(dbAdminPwd);			//attempt cleanup, then pass the error on
			throw e;
		}
	}	
}
