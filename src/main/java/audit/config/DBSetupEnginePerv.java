/*
 * Provisions the audit store on a Pervasive database. On Windows, setupDatabase first registers an
 * engine DSN through a native library and retries with a user-chosen path if dictionary files
 * already exist. initialize then turns on database security by giving the Master user a password,
 * and reconnects as Master. Later steps create the trail table with three descending indexes, then
 * the filter and target-object tables, then two login users, then table grants. The con and stmt
 * fields carry the Master connection through all steps. The status field records the last
 * completed step so that cleanUp can undo it on failure. The static dictPath and dataPath fields
 * are shared by every instance in the process and are changed by the DSN retry loop.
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

import javax.swing.JOptionPane;

/**
 * An instance holds per-run state in con, stmt, status and dboAttrs, so a new instance is needed
 * for each setup run.
 */
class DBSetupEnginePerv {

	private static final String jdbcDriverName = "com.pervasive.jdbc.v2.Driver";


	/**
	 * Used both as the DSN name registered natively and as the database name in the JDBC URL,
	 * which keeps the two in step.
	 */
	private static final String naasDSN = "NAASADMN";
	private static final String dsnDesc = "Engine DSN created by NAAS";

	/**
	 * These paths are static, so a path chosen by the user persists for later runs in the same
	 * process until a failure branch resets it to the default.
	 */
	private static String dictPath = "sys:\\_netware";
	private static String dataPath = "sys:\\_netware";

    public static final String TRAIL_TABLE_NAME = "TRAIL";
    public static final String FILTER_TABLE_NAME = "FILTERS";
    public static final String TO_TABLE_NAME = "TOTABLE";

	public static final String AUDIT_ADMIN_USERNAME = "Master";
	public static final String AUDITOR_USERNAME = "NAAS_AUDITOR";
	public static final String AGENT_USERNAME = "NAAS_AGENT";

    private static final int MIN_PASSWD_LEN = 6;
    /**
     * Same generator bounds as elsewhere, except that the maximum length here is 8.
     */
    private static final int MAX_PASSWD_LEN = 8;

	private String dbURL = null;
	private Connection con = null;
	private Statement stmt = null;


	private int status = 0;

    /**
     * cleanUp's switch order decides the rollback: for example, TO_TABLE_CREATED (9) is undone
     * after the users and before the filter table.
     */
    private static final int SECURITY_OPTION_SET = 1;
	private static final int CONNECTED = 2;
	private static final int STATEMENT_CREATED = 3;
	private static final int TRAIL_TABLE_CREATED = 4;
	private static final int TRAIL_TABLE_INDEXES_CREATED = 5;

    /**
     * Each name ends in a space so that concatenations like "CREATE INDEX " + name + "ON " produce
     * separate tokens.
     */
    public static final String INDEX_ON_TIMESTAMP = "TSINDX ";
    public static final String INDEX_ON_EVTNAME = "ENINDX ";
    public static final String INDEX_ON_TONAME = "TOINDX ";

	private static final int FILTER_TABLE_CREATED = 6;
	private static final int AUDITOR_USER_CREATED = 7;
	private static final int AGENT_USER_CREATED = 8;
    private static final int TO_TABLE_CREATED = 9;
	/**
	 * cleanUp has no case for this value, so a failure while status still holds it returns without
	 * undoing anything and leaves the DSN registered.
	 */
	private static final int DSN_CREATED = 10;

	/**
	 * Return codes of createDSN that setupDatabase handles by name; any other nonzero code is
	 * reported as a generic DSN error.
	 */
	private static final int DSN_ALREADY_EXISTS = 7012;
	private static final int DDF_FILES_ALREADY_EXISTS = 7016;
	private static final int FAILED_INVALID_PATH = 7025;
	private static final int UNABLE_TO_CONNECT = 7004;
	private static final int CONN_FAILURE = 7026;
	private static final int ACCESS_RIGHTS = 7011;

	private PropertyResourceBundle errorMsgs = null;
	private PropertyResourceBundle guiLabels = null;
	private Hashtable dboAttrs = null;


	static {

		// createDSN needs this library. It is loaded only on Windows, and only there does
		// setupDatabase call setupDSN.
		try {

			if (DBSetupManagerPerv.windowsplatform)
				System.loadLibrary("CreatDSN");

		} catch (Exception e) {
		}

	}

	
    /**
     * Falls through from the current status, undoing steps in reverse, then reconnects as Master
     * with masterPassword and sets SECURITY to NULL to turn database security back off. Any
     * exception silently ends the rollback at that point.
     */
    void cleanUp(String masterPassword) {

		try {
           switch (status) {

                // initialize has already closed its connection at this step, so only the final
                // security reset is needed.
                case SECURITY_OPTION_SET:
                       break;

                case AGENT_USER_CREATED:
                       stmt.executeUpdate("REVOKE LOGIN FROM " + AGENT_USERNAME);
                case AUDITOR_USER_CREATED:
                       stmt.executeUpdate("REVOKE LOGIN FROM " + AUDITOR_USERNAME);
                case TO_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + TO_TABLE_NAME);
                case FILTER_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + FILTER_TABLE_NAME);
                // The indexes are dropped before their table; from TRAIL_TABLE_CREATED only the
                // table is dropped.
                case TRAIL_TABLE_INDEXES_CREATED:
					   stmt.executeUpdate("DROP INDEX " + TRAIL_TABLE_NAME + "." + INDEX_ON_TIMESTAMP);
					   stmt.executeUpdate("DROP INDEX " + TRAIL_TABLE_NAME + "." + INDEX_ON_EVTNAME);
					   stmt.executeUpdate("DROP INDEX " + TRAIL_TABLE_NAME + "." + INDEX_ON_TONAME);
                case TRAIL_TABLE_CREATED:
                       stmt.executeUpdate("DROP TABLE " + TRAIL_TABLE_NAME);
                case STATEMENT_CREATED:
                       stmt.close();
                case CONNECTED:
                       con.close();
                       break;
                // Covers status 0 and DSN_CREATED: security was never set, so there is nothing to
                // reset.
                default:
                      return;
            }

            con = DriverManager.getConnection(dbURL, AUDIT_ADMIN_USERNAME, masterPassword);
	        stmt = con.createStatement();
    	    stmt.executeUpdate("SET SECURITY = NULL");
            stmt.close();
            con.close();
		} catch (Exception e) {}

   }

	/**
	 * Returns 0 on success or a nonzero code compared against the constants above.
	 */
	private static native int createDSN(String dsnName, String dsnDescription, 
                               String serverName, String userName, String password,
                               String dictPath, String dataPath);	


    private void createFilterTable() throws ConfigException {

        try {
            stmt.executeUpdate("CREATE TABLE " + FILTER_TABLE_NAME + "(" 
		    				   + "AUDITOR VARCHAR(50), "
			    		       + "NAME VARCHAR(20), "
				    		   + "TYPE VARCHAR(50), "
					    	   + "OBJECT LONGVARBINARY" + ")");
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
     * Columns are VARCHAR(200), with binary DATA as LONGVARBINARY; TIMESTAMP is stored as text.
     */
    private void createTrailTable() throws ConfigException {

        try {

            stmt.executeUpdate("CREATE TABLE " + TRAIL_TABLE_NAME + "("
                                              + "VERSION INTEGER, "
                                              + "SERVICE_ID VARCHAR(200), "
                                              + "SERVICE_VERSION VARCHAR(200), "
                                              + "EVENT_ID INTEGER, "
                                              + "EVENT_NAME VARCHAR(200), "
											  + "TIMESTAMP VARCHAR(200), "
                                              + "TO_NAME VARCHAR(200), "
                                              + "USER_NAME VARCHAR(200), "
											  + "SOURCE_IP VARCHAR(200), "
                                              + "TARGET_IP VARCHAR(200), "
                                              + "ACTION_TAKEN INTEGER, "
                                              + "PROCESS_ID INTEGER, "
                                              + "DATA LONGVARBINARY, "
				  		                      + "SUCCESS_CODE INTEGER"
        				                      + ")");

	        // Status is recorded before the indexes are built, so if an index fails, rollback
	        // drops only the table.
	        status = TRAIL_TABLE_CREATED;

			stmt.executeUpdate("CREATE INDEX " + INDEX_ON_TIMESTAMP + "ON " + TRAIL_TABLE_NAME
                                               + "(TIMESTAMP DESC)");
			stmt.executeUpdate("CREATE INDEX " + INDEX_ON_EVTNAME + "ON " + TRAIL_TABLE_NAME
                                               + "(EVENT_NAME DESC)");
			stmt.executeUpdate("CREATE INDEX " + INDEX_ON_TONAME + "ON " + TRAIL_TABLE_NAME
                                               + "(TO_NAME DESC)");

			status = TRAIL_TABLE_INDEXES_CREATED;

		} catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_AUDIT_TRAIL_TABLE"));
		}
    }

	/**
	 * Both passwords are generated first; a generator failure leaves status at TO_TABLE_CREATED,
	 * so rollback drops only the tables.
	 */
	private void createUsers() throws ConfigException {
	
		String[] passwords = new String[2];

		try {
	        PasswordGenerator pg = new PasswordGenerator("ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                                                     "abcdefghijklmnopqrstuvwxyz");
            passwords[0] =  pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);
            passwords[1] =  pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);

		} catch (PasswordGeneratorException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_GENERATING_PASSWORDS") + " :" + e.getErrorCode());
		}

		
		try {
            // Creates the login as name:password; status then advances so that a failed agent
            // login rolls back only the auditor.
            stmt.executeUpdate("GRANT LOGIN TO " + AUDITOR_USERNAME + ":" + passwords[0]);
			
			status = AUDITOR_USER_CREATED;

            stmt.executeUpdate("GRANT LOGIN TO " + AGENT_USERNAME + ":" + passwords[1]);

			status = AGENT_USER_CREATED;

        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_USERS"));
		}

		// Credentials reach the caller only after both logins exist.
		dboAttrs.put("AUDITOR_USERNAME", AUDITOR_USERNAME);
		dboAttrs.put("AGENT_USERNAME", AGENT_USERNAME);
		dboAttrs.put("AUDITOR_PASSWORD", passwords[0]);
		dboAttrs.put("AGENT_PASSWORD", passwords[1]);

	}
	

    /**
     * Table names are unqualified because the tables were created in the database the Master
     * connection opened. The first failed grant aborts the rest, and the rollback of users and
     * tables follows.
     */
    private void grantRights() throws ConfigException {
        try {
			// The agent may only insert audit records. The auditor reads them, fully maintains
			// filters and keeps its target objects in TOTABLE (the server writes them over the
			// auditor's connection).
			stmt.executeUpdate("GRANT INSERT ON " + TRAIL_TABLE_NAME + " TO " + AGENT_USERNAME);
			stmt.executeUpdate("GRANT SELECT ON " + TRAIL_TABLE_NAME + " TO " + AUDITOR_USERNAME);

			stmt.executeUpdate("GRANT SELECT ON " + FILTER_TABLE_NAME + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT INSERT ON " + FILTER_TABLE_NAME + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT DELETE ON " + FILTER_TABLE_NAME + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT UPDATE ON " + FILTER_TABLE_NAME + " TO " + AUDITOR_USERNAME);

			stmt.executeUpdate("GRANT SELECT ON " + TO_TABLE_NAME + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT INSERT ON " + TO_TABLE_NAME + " TO " + AUDITOR_USERNAME);
			stmt.executeUpdate("GRANT DELETE ON " + TO_TABLE_NAME + " TO " + AUDITOR_USERNAME);
        } catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_GRANTING_RIGHTS_TO_USERS"));
		}
    }



	/**
	 * Connects first as Master with no password, while security is still off, and sets
	 * securityOption as the Master password. It then reconnects with that password for all later
	 * steps.
	 */
	private void initialize(String dbHost, String securityOption) throws ConfigException {

		try {
			Class.forName(jdbcDriverName);
		} catch (ClassNotFoundException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_LOADING_JDBC_DRIVER"));
		}

		dboAttrs.put("JDBC_DRIVER_NAME", jdbcDriverName);

		dbURL = new StringBuffer("jdbc:pervasive://").append(dbHost).append(":1583/")
                            .append(naasDSN).append(";").append("encoding=UTF8").toString();

	 	dboAttrs.put("DB_URL", dbURL);

        try {
            con = DriverManager.getConnection(dbURL, AUDIT_ADMIN_USERNAME, null);
	        stmt = con.createStatement();
            // Doubling quotes embeds the option as an SQL literal: ab'c becomes 'ab''c'.
            stmt.executeUpdate("SET SECURITY = '" + securityOption.replaceAll("'", "''") + "'");
	 		// This connection is closed right away because, once security is on, the next one must
	 		// present the new password.
	 		status = SECURITY_OPTION_SET;
            stmt.close();
            con.close();
        } catch (SQLException e) {
           // Error code -17 maps to the security-option message and code 0 to the connect message.
           // Any other code is swallowed and execution goes on to the second connection attempt.
           try { if (con != null) con.close(); } catch (SQLException ce) {}
           int errorCode = e.getErrorCode();
            if (errorCode == -17) {
                throw new ConfigException (errorMsgs.getString("ERROR_SETTING_DB_SECURITY_OPTION_PERV"));
            }
            else
            if (errorCode == 0)
                throw new ConfigException(errorMsgs.getString("ERROR_CONNECT_DATABASE"));
        }

		try {
            con = DriverManager.getConnection(dbURL, AUDIT_ADMIN_USERNAME, securityOption);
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
	 * Passes args[3] as the host, args[0] as the security option, and args[4] and args[5] as the
	 * DSN user and password; the returned attributes are discarded.
	 */
	public static void main(String[] args) {

		try {
			if (args.length < 7) {
        		System.out.println("Usage: java dbcreate.DBSetupEnginePerv <Master user password> " +
                                   				"<dsn name> <dsn desc> "  +
                                    			"<srvr name> <usr name> <passwd> <dict path> <data path>");
				return;
			}

			new DBSetupEnginePerv().setupDatabase(args[3], args[0], args[4], args[5]);
		} catch (Exception e) {
			if (e instanceof ConfigException)
				System.out.println("ConfigException: " + e.getMessage());
			e.printStackTrace();

		}

	}

     /**
      * Uses the current static dictPath and dataPath; this call works only where the native
      * library was loaded.
      */
     int setupDSN(String serverName, String userName, String password) {

        
        return createDSN(naasDSN, dsnDesc, serverName, userName, password, dictPath, dataPath);

    }


	// returns Hashtable containing db params
    Hashtable setupDatabase(String dbHost, String securityOption,
							String userName, String password) throws ConfigException {

		// When dsnOk starts true, as on non-Windows platforms, the DSN loop is skipped entirely.
		boolean dsnOk = false;

		try {

			errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
			// Holds the dialog titles and prompts used by the DSN retry path.
			guiLabels = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigGUILabels", Locale.getDefault());
            dboAttrs = new Hashtable();

			// the DSN is only created on Windows
			if (!DBSetupManagerPerv.windowsplatform)
				dsnOk = true;

			// Only DDF_FILES_ALREADY_EXISTS repeats the loop, after the user picks a new path.
			// Success breaks out and DSN_ALREADY_EXISTS reuses the existing DSN. Every other code
			// resets the paths and throws, with status 0, so cleanUp returns at once.
			while (!dsnOk) {

				int result = setupDSN(dbHost, userName, password);

				if (result == 0) {

					dsnOk = true;

	                this.status = DSN_CREATED;

					break;

				} 

	            // An existing DSN is accepted as is and status stays 0, because this run created
	            // nothing.
	            if (result == DSN_ALREADY_EXISTS) {

					dsnOk = true;

	            } else
					
				if (result == DDF_FILES_ALREADY_EXISTS) {

	                JOptionPane.showMessageDialog(null, errorMsgs.getString("DICT_ALREADY_EXISTS"), guiLabels.getString("ERROR_MESSAGE_TITLE"), JOptionPane.ERROR_MESSAGE);		

					// get dictpath and datapath from user

					dictPath = null;

					// showInputDialog returns null when cancelled, so cancelling prompts again;
					// the dictionary and data then share the chosen path.
					while (dictPath == null)
						dictPath = JOptionPane.showInputDialog(guiLabels.getString("PERV_PATH_SELECTION_LABEL"));

					dataPath = dictPath;

				} else

				if (result == ACCESS_RIGHTS) {
					
					// Restoring the default path before throwing keeps a later run from reusing a
					// path that failed.
					dictPath = "sys:\\_netware";
					dataPath = dictPath;

					throw new ConfigException(errorMsgs.getString("INSUFFICIENT_ACCESS_RIGHTS"));

				} else

				if (result == FAILED_INVALID_PATH) {

					dictPath = "sys:\\_netware";
					dataPath = dictPath;
	
					throw new ConfigException(errorMsgs.getString("INVALID_PATH"));
				} else

				if (result == UNABLE_TO_CONNECT) {

					dictPath = "sys:\\_netware";
					dataPath = dictPath;

					throw new ConfigException(errorMsgs.getString("ERROR_CONNECT_DATABASE"));
                } else

				if (result == CONN_FAILURE) {

					dictPath = "sys:\\_netware";
                    dataPath = dictPath;

					throw new ConfigException(errorMsgs.getString("CONN_FAIL"));
                } else {

					dictPath = "sys:\\_netware";
                    dataPath = dictPath;

					throw new ConfigException(errorMsgs.getString("ERROR_CREATING_DSN"));
				}

			}

			// initialize overwrites status with SECURITY_OPTION_SET, so from this point on a
			// rollback no longer sees DSN_CREATED.
			initialize(dbHost, securityOption);
			createTrailTable();
			createFilterTable();
			createTOTable();
			createUsers();
			grantRights();

			return dboAttrs;

		} catch (ConfigException e) {

			// The security option doubles as the Master password, so cleanUp can reconnect and
			// turn security off.
			cleanUp(securityOption);
			throw e;

		}

	}

}
