/*
 * Provisions the audit store on an Oracle database. setupDatabase runs a fixed sequence of steps.
 * First it connects as a DBA and creates the NAASADMN admin user with system privileges. It then
 * reconnects as that admin and creates the trail, filter and target-object tables. Next it creates
 * an auditor and an agent user with random letter-only passwords and grants each its table rights.
 * The shared con and stmt fields carry the admin connection from initialize to every later step,
 * so the create methods only work after initialize returns. The status field records the last
 * completed step, so that cleanUp can undo exactly that much when a ConfigException aborts setup.
 * dboAttrs collects the driver name, URL, usernames and passwords that setupDatabase returns.
 */
package audit.config;

import audit.common.PasswordGenerator;
import audit.common.PasswordGeneratorException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * An instance holds per-run state in con, stmt, status and dboAttrs, and setupDatabase resets only
 * errorMsgs and dboAttrs, so each run needs a new instance.
 */
class DBSetupEngineOra {

	private static final String jdbcDriverName = "oracle.jdbc.driver.OracleDriver";

    public static final String TRAIL_TABLE_NAME = "TRAIL";
    public static final String FILTER_TABLE_NAME = "FILTERS";
    public static final String TO_TABLE_NAME = "TOTABLE";

	/**
	 * The tables are created over this user's connection, so they live in its schema; grantRights
	 * qualifies table names with it for that reason.
	 */
	public static final String AUDIT_ADMIN_USERNAME = "NAASADMN";
	public static final String AUDITOR_USERNAME = "NAAS_AUDITOR";
	public static final String AGENT_USERNAME = "NAAS_AGENT";

    /**
     * Length bounds passed to PasswordGenerator.generatePassword for both generated passwords.
     */
    private static final int MIN_PASSWD_LEN = 6;
    private static final int MAX_PASSWD_LEN = 10;

	private String dbURL = null;
	private Connection con = null;
	/**
	 * After initialize this statement belongs to the admin connection, and every create and grant
	 * step reuses it.
	 */
	private Statement stmt = null;


	/**
	 * Zero means nothing has been created yet; cleanUp then hits its default case and returns
	 * without touching the database.
	 */
	private int status = 0;

    /**
     * cleanUp's switch order, not these numeric values, decides the rollback order:
     * TO_TABLE_CREATED is the highest value but is undone after both users and before the filter
     * table.
     */
    private static final int NAAS_SUPER_USER_CREATED = 1;
	private static final int CONNECTED = 2;
	private static final int STATEMENT_CREATED = 3;
	private static final int TRAIL_TABLE_CREATED = 4;
	private static final int FILTER_TABLE_CREATED = 5;
	private static final int AUDITOR_USER_CREATED = 6;
	private static final int AGENT_USER_CREATED = 7;
    private static final int TO_TABLE_CREATED = 8;

	private PropertyResourceBundle errorMsgs = null;
	/**
	 * Maps string keys to string values, and setupDatabase hands it back to the caller on success.
	 */
	private Hashtable dboAttrs = null;


    /**
     * The rollback starts at the case matching status and falls through every lower step, undoing
     * work in reverse order. It then connects as the DBA to drop the admin user. Any exception
     * ends the whole rollback silently, so the drops after the failing one and the admin-user drop
     * are then skipped.
     */
    void cleanUp(String dbaUsername, String dbaPassword) {

		try {
           switch (status) {

                // Set when initialize fails after creating the admin user. No tables exist, so
                // this case only closes the DBA handles and then drops the admin user below. The
                // inner try keeps a close error from skipping that drop.
                case NAAS_SUPER_USER_CREATED:
                       try { stmt.close(); con.close(); } catch (Exception e) {}
                       break;

                // Falls through with no break: for example, from AGENT_USER_CREATED it drops both
                // users, all three tables, then closes the statement and the connection.
                case AGENT_USER_CREATED:
                       stmt.executeUpdate("DROP USER " + AGENT_USERNAME + " CASCADE");
                case AUDITOR_USER_CREATED:
                       stmt.executeUpdate("DROP USER " + AUDITOR_USERNAME + " CASCADE");
                case TO_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + TO_TABLE_NAME);
                case FILTER_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + FILTER_TABLE_NAME);
                case TRAIL_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + TRAIL_TABLE_NAME);
                case STATEMENT_CREATED:
                       stmt.close();
                case CONNECTED:
                       con.close();
                       break;
                // Status 0 (or any unknown value) leaves no admin user to drop, so the method
                // returns before reconnecting.
                default:
                      return;
            }

            // The admin user cannot drop itself over its own session, hence the fresh DBA
            // connection; CASCADE also removes any schema objects the admin user still owns.
            con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
	        stmt = con.createStatement();
    	    stmt.executeUpdate("DROP USER " + AUDIT_ADMIN_USERNAME + " CASCADE");
            stmt.close();
            con.close();
		} catch (Exception e) {}

   }


    /**
     * Status advances only after the CREATE succeeds, so a failed create is never dropped during
     * rollback.
     */
    private void createFilterTable() throws ConfigException {

        try {
            stmt.executeUpdate("CREATE TABLE " + FILTER_TABLE_NAME + "(" 
		    				   + "AUDITOR VARCHAR(50), "
			    		       + "NAME VARCHAR(20), "
				    		   + "TYPE VARCHAR(50), "
					    	   + "OBJECT LONG RAW" + ")");
	        status = FILTER_TABLE_CREATED;
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_FILTER_TABLE"));
		}

    }



    private void createTOTable() throws ConfigException {

        try {
            stmt.executeUpdate("CREATE TABLE " + TO_TABLE_NAME + "("
		    				   + "AUDITOR VARCHAR(50), "
			    		       + "TONAME VARCHAR(200)" + ")");
	        status = TO_TABLE_CREATED;
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_AUDIT_TRAIL_TABLE"));
		}
    }


    /**
     * TIMESTAMP is stored as text and DATA as a LONG RAW binary column; status is set only once
     * the table exists.
     */
    private void createTrailTable() throws ConfigException {

        try {

			stmt.executeUpdate("CREATE TABLE " + TRAIL_TABLE_NAME + "("
                                              + "VERSION INTEGER, "
                                              + "SERVICE_ID VARCHAR(1000), "
                                              + "SERVICE_VERSION VARCHAR(1000), "
                                              + "EVENT_ID INTEGER, "
                                              + "EVENT_NAME VARCHAR(1000), "
											  + "TIMESTAMP VARCHAR(1000), "
                                              + "TO_NAME VARCHAR(1000), "
                                              + "USER_NAME VARCHAR(1000), "
											  + "SOURCE_IP VARCHAR(1000), "
                                              + "TARGET_IP VARCHAR(1000), "
                                              + "ACTION_TAKEN INTEGER, "
                                              + "PROCESS_ID INTEGER, "
                                              + "DATA LONG RAW, "
				  		                      + "SUCCESS_CODE INTEGER"
        				                      + ")");

	        status = TRAIL_TABLE_CREATED;

		} catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_AUDIT_TRAIL_TABLE"));
		}
    }

	/**
	 * Both passwords are generated before any user is created, so a generator failure leaves
	 * status at TO_TABLE_CREATED and rollback removes only the tables.
	 */
	private void createUsers() throws ConfigException {
	
		String[] passwords = new String[2];

		try {
	        // A letters-only alphabet keeps each password a plain unquoted token, since it is
	        // concatenated straight into the IDENTIFIED BY clause.
	        PasswordGenerator pg = new PasswordGenerator("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                                                     "abcdefghijklmnopqrstuvwxyz");
            passwords[0] =  pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);
            passwords[1] =  pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);

		} catch (PasswordGeneratorException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_GENERATING_PASSWORDS") + " :" + e.getErrorCode());
		}

		
		try {
            stmt.executeUpdate("GRANT CONNECT TO " + AUDITOR_USERNAME + 
							   			" IDENTIFIED BY " + passwords[0]);
			
			// Status advances between the two grants: if the agent grant fails, status stays
			// AUDITOR_USER_CREATED and rollback drops only the auditor.
			status = AUDITOR_USER_CREATED;

            stmt.executeUpdate("GRANT CONNECT TO " + AGENT_USERNAME +
							   			" IDENTIFIED BY " + passwords[1]);

			status = AGENT_USER_CREATED;

        } catch (SQLException e) {
			e.printStackTrace();
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_USERS"));
		}

		// The caller gets the credentials only here, after both users exist; on failure nothing is
		// recorded.
		dboAttrs.put("AUDITOR_USERNAME", AUDITOR_USERNAME);
		dboAttrs.put("AGENT_USERNAME", AGENT_USERNAME);
		dboAttrs.put("AUDITOR_PASSWORD", passwords[0]);
		dboAttrs.put("AGENT_PASSWORD", passwords[1]);

	}
	

    /**
     * The agent may only insert audit records. The auditor may read them, fully maintain
     * filters and keep its target objects in TOTABLE (the server writes them over the auditor's
     * connection). Table names carry the admin schema, where the tables were created.
     */
    private void grantRights() throws ConfigException {
        // Each grant runs in turn and the first failure aborts the rest. Status is not advanced
        // here; rollback from AGENT_USER_CREATED drops the users and tables, which takes any
        // grants made so far with them.
        try {
			stmt.executeUpdate("GRANT INSERT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ TRAIL_TABLE_NAME
							   + " TO " + AGENT_USERNAME);
			stmt.executeUpdate("GRANT SELECT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ TRAIL_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);

			stmt.executeUpdate("GRANT SELECT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ FILTER_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT INSERT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ FILTER_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT DELETE ON " + AUDIT_ADMIN_USERNAME + "." 
				+ FILTER_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT UPDATE ON " + AUDIT_ADMIN_USERNAME + "." 
				+ FILTER_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);

			stmt.executeUpdate("GRANT SELECT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ TO_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT INSERT ON " + AUDIT_ADMIN_USERNAME + "." 
				+ TO_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT DELETE ON " + AUDIT_ADMIN_USERNAME + "." 
				+ TO_TABLE_NAME
							   + " TO " + AUDITOR_USERNAME);
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_GRANTING_RIGHTS_TO_USERS"));
		}
    }



	/**
	 * Uses two connections in turn: a DBA connection to create and empower the admin user, then an
	 * admin connection that later steps inherit through con and stmt.
	 */
	private void initialize(String dbHost, String naasPassword, 
							String dbaUsername, String dbaPassword,
							String sid, String port) throws ConfigException {


		try {
			// Loading the driver class registers it with DriverManager, which getConnection needs
			// below.
			Class.forName(jdbcDriverName);
		} catch (ClassNotFoundException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_LOADING_JDBC_DRIVER"));
		}

		dboAttrs.put("JDBC_DRIVER_NAME", jdbcDriverName);

		// For example, host "db1", port "1521" and SID "ORCL" give the URL
		// jdbc:oracle:thin:@db1:1521:ORCL.
		String portAndSid = new StringBuffer(":").append(port).append(":").append(sid).toString();
		dbURL = "jdbc:oracle:thin:@" + dbHost + portAndSid;
			
	 	dboAttrs.put("DB_URL", dbURL);

        try {
            con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CONNECTING_TO_DB"));
		}

        try {
	        stmt = con.createStatement();
            stmt.executeUpdate("GRANT CONNECT TO " + AUDIT_ADMIN_USERNAME +
							   			" IDENTIFIED BY " + naasPassword +
										" WITH ADMIN OPTION");
	 		// If this grant fails, status is still 0 and cleanUp will do nothing, so the DBA
	 		// connection is closed in the catch below.
	 		status = NAAS_SUPER_USER_CREATED;
		} catch (Exception e) {
			try { con.close(); } catch (SQLException e2) {}
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_NAAS_SUPER_USER"));
		}

		try {
	        // These system privileges let the admin user log in, create the tables and users, and
	        // drop users. The DBA connection is then closed because the rest of setup runs as the
	        // admin.
	        stmt = con.createStatement();
            stmt.executeUpdate("GRANT CREATE SESSION TO " + AUDIT_ADMIN_USERNAME + " WITH ADMIN OPTION");
            stmt.executeUpdate("GRANT CREATE TABLE TO " + AUDIT_ADMIN_USERNAME);
            stmt.executeUpdate("GRANT CREATE USER TO " + AUDIT_ADMIN_USERNAME);
            stmt.executeUpdate("GRANT DROP USER TO " + AUDIT_ADMIN_USERNAME);
            stmt.executeUpdate("GRANT UNLIMITED TABLESPACE TO " + AUDIT_ADMIN_USERNAME);
			stmt.close();
			con.close();
		} catch (Exception e) {
			throw new ConfigException(errorMsgs.getString("ERROR_GRANTING_NAAS_SUPER_USER_RIGHTS"));
		}
	

		try {
            // Reconnecting as the admin makes it the owner of the tables created next.
            con = DriverManager.getConnection(dbURL, AUDIT_ADMIN_USERNAME, naasPassword);
	        status = CONNECTED;
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CONNECTING_TO_DB"));
		}

        try {
            stmt = con.createStatement();
            status = STATEMENT_CREATED;
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_JDBC_STATEMENT"));
		}

	}

	/**
	 * Takes six arguments in setupDatabase's order: host, admin password, DBA username, DBA
	 * password, SID and port. The returned attributes are discarded.
	 */
	public static void main(String[] args) {

		try {
			if (args.length < 6) {
				System.out.println("Usage: java dbcreate.DBSetupEngineOra <db ip addr>" +
									" <NAAS Super user password> <dba username>" +
									" <dba password>.");
				return;
			}

	 		new DBSetupEngineOra().setupDatabase(args[0], args[1], args[2], args[3], args[4], args[5]);

		} catch (Exception e) {

			if (e instanceof ConfigException)
				System.out.println("ConfigException: " + e.getMessage());
			e.printStackTrace();

		}

	}


	// returns Hashtable containing db params
    Hashtable setupDatabase(String dbHost, String naasPassword,
							String dbaUsername, String dbaPassword, String sid, String port)
							throws ConfigException {

		// The steps must run in this order, because each step relies on the connection, statement
		// and status left by the one before. Only a ConfigException triggers the rollback before
		// being rethrown; other exceptions propagate without it.
		try {

			// Loaded first because every error path reads its message from this bundle; the cast
			// requires a properties-file bundle.
			errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
			dboAttrs = new Hashtable();

			initialize(dbHost, naasPassword, dbaUsername, dbaPassword, sid, port);
			createTrailTable();
			createFilterTable();
			createTOTable();
			createUsers();
			grantRights();

			return dboAttrs;

		} catch (ConfigException e) {

			cleanUp(dbaUsername, dbaPassword);
			throw e;

		}

	}

}
