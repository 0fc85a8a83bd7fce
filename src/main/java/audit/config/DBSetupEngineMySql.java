/*
 * Builds the MySQL audit database through a DBA connection: setupDatabase calls initialize,
 * createTrailTable, createFilterTable, createTOTable, createUsers and grantRights in that order,
 * all sharing the con and stmt fields. Each step sets the status field only after its SQL
 * succeeds, so status always names the last finished step. If any step throws ConfigException,
 * cleanUp reads status and drops what was built, newest first, before the exception is rethrown.
 * On success the returned Hashtable holds the driver name, URL and the generated auditor and agent
 * credentials.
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
 * Sets up the MySQL audit database: creates the database, the trail and filter tables
 * and the auditor and agent users. Calling setupDatabase does the whole setup and
 * undoes the finished steps if one of them fails.
 */
class DBSetupEngineMySql {
	/**
	 * Loaded by name in initialize and also stored under JDBC_DRIVER_NAME in the returned map, so
	 * a caller can load the same driver.
	 */
	private static final String jdbcDriverName="org.gjt.mm.mysql.Driver";
	
	public static final String TRAIL_TABLE_NAME = "TRAIL";
	public static final String FILTER_TABLE_NAME = "FILTERS";
	/**
	 * Database name used in CREATE DATABASE, in every USE, and as the schema part of each GRANT
	 * target.
	 */
	private static final String naasDSN="NAASADMN";
	public static final String TO_TABLE_NAME="TOTABLE";
	public static final String AUDIT_ADMIN_USERNAME ="NAASADMN";
	public static final String AUDITOR_USERNAME = "NAAS_AUDITOR";
	public static final String AGENT_USERNAME = "NAAS_AGENT";
	
	/**
	 * Bounds passed to generatePassword for both the auditor and the agent password.
	 */
	private static final int MIN_PASSWD_LEN = 6;	
	private static final int MAX_PASSWD_LEN = 10;
	
	/**
	 * Built once in initialize; cleanUp reuses it to open fresh connections for each undo step.
	 */
	private String dbURL=null;
	private Connection con=null;
	private Statement stmt=null;
	/**
	 * Zero means nothing has been done yet, and cleanUp then does nothing. The constants below
	 * only need to be distinct, because cleanUp matches them by case label and not by size;
	 * NAAS_SUPER_USER_CREATED (1) is set after CONNECTED (2) and STATEMENT_CREATED (3).
	 */
	private int status=0;
	private static final int NAAS_SUPER_USER_CREATED=1;
	private static final int CONNECTED=2;
	private static final int STATEMENT_CREATED=3;
	private static final int TRAIL_TABLE_CREATED=4;
	private static final int TRAIL_TABLE_INDEXES_CREATED=5;
	/**
	 * The trailing space lets cleanUp concatenate "DROP INDEX TSINDX ON TRAIL"; createTrailTable
	 * writes the index name as a literal.
	 */
	public static final String INDEX_ON_TIMESTAMP="TSINDX ";
	private static final int FILTER_TABLE_CREATED=6;
	private static final int AUDITOR_USER_CREATED=7;
	private static final int AGENT_USER_CREATED=8;
	private static final int TO_TABLE_CREATED=9;
	
	private PropertyResourceBundle errorMsgs = null;
	/**
	 * Created fresh in each setupDatabase call and filled by initialize and createUsers.
	 */
	private Hashtable dboAttrs=null;
	
	// Undoes the setup steps done so far; each case falls through to the earlier steps.
	void cleanUp(String dbaUsername, String dbaPassword) {
		// Kept so the finally block still closes the setup connection after con has been replaced
		// by cleanup connections. Example: with status TO_TABLE_CREATED the switch drops TOTABLE,
		// FILTERS, the timestamp index and TRAIL, then drops the database and breaks.
		Connection original = con;
		try {
			switch (status) {
				
				case AGENT_USER_CREATED:
						con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
						stmt = con.createStatement();
						stmt.executeUpdate("USE MYSQL");
						stmt.executeUpdate("Delete from user where user ='"+ AGENT_USERNAME +"' ");		
						stmt.executeUpdate("Delete from db where user ='"+ AGENT_USERNAME +"' ");		
						stmt.executeUpdate("Delete from tables_priv where user ='"+ AGENT_USERNAME +"' ");		
						stmt.close();	
						con.close();
				
				case AUDITOR_USER_CREATED:
						con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
						stmt = con.createStatement();
						stmt.executeUpdate("USE MYSQL");
						stmt.executeUpdate("Delete from user where user ='"+ AUDITOR_USERNAME +"' ");		
						stmt.executeUpdate("Delete from db where user ='"+ AUDITOR_USERNAME +"' ");		
						stmt.executeUpdate("Delete from tables_priv where user ='"+ AUDITOR_USERNAME +"' ");		
						stmt.executeUpdate("FLUSH PRIVILEGES");
						stmt.close();	
						con.close();
					
				case TO_TABLE_CREATED:
					con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
					stmt = con.createStatement();
					stmt.executeUpdate("USE "+naasDSN);
					stmt.executeUpdate("DROP TABLE "+TO_TABLE_NAME);
					stmt.close();	
					con.close();
					
				case FILTER_TABLE_CREATED:
					
					con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
					stmt = con.createStatement();
					stmt.executeUpdate("USE "+naasDSN);
					stmt.executeUpdate("DROP TABLE "+FILTER_TABLE_NAME);
					stmt.close();	
					con.close();
					
				case TRAIL_TABLE_INDEXES_CREATED:
					con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
					stmt = con.createStatement();
					stmt.executeUpdate("USE "+naasDSN);
					stmt.executeUpdate("DROP INDEX "+INDEX_ON_TIMESTAMP+"ON "+TRAIL_TABLE_NAME);
					stmt.close();	
					con.close();
					
				case TRAIL_TABLE_CREATED:
					con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
					stmt = con.createStatement();
					stmt.executeUpdate("USE "+naasDSN);
					stmt.executeUpdate("DROP TABLE "+TRAIL_TABLE_NAME);
					stmt.close();	
					con.close();
				
				// Dropping the database removes anything left in it; the break keeps control from
				// falling into the CONNECTED cases.
				case NAAS_SUPER_USER_CREATED: {
					Connection connection = con = DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
					Statement statement = connection.createStatement();
					statement.executeUpdate("USE MYSQL");
					statement.executeUpdate("drop database "+naasDSN);
					statement.close();	
					connection.close();
					break;
				}
					
				// The database was never created, so only the open connection needs closing.
				case CONNECTED: //Fall thru
				case STATEMENT_CREATED:
					//connection already open. No need to reopen it
					break;
					
				// The return still runs the finally block; with status zero con may be null, which
				// closeQuietly tolerates.
				default:
					return;
			}
			// After an undo chain con is the last cleanup connection, already closed; for
			// CONNECTED or STATEMENT_CREATED it is the setup connection.
			if (!con.isClosed()) {
				con.close();
			}
		} catch (Exception e) {
			// cleanup is best effort; failures are ignored
		} finally {
			closeQuietly(original);
			closeQuietly(con);
		}
	}
	
	/**
	 * Accepts null and swallows SQLException so that closing never interrupts cleanup or the
	 * success path.
	 */
	private static void closeQuietly(Connection c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (SQLException e) {
			// ignored
		}
	}
	
	/**
	 * Uses the shared stmt, so initialize must have run. Status changes only after CREATE
	 * succeeds, so a failed create leaves cleanUp starting at the earlier step and never dropping
	 * a missing table.
	 */
	private void createFilterTable() throws ConfigException {
		try {
			stmt.executeUpdate("Use "+ naasDSN);
			stmt.executeUpdate("CREATE TABLE " +FILTER_TABLE_NAME+ "(AUDITOR VARCHAR(50), NAME VARCHAR(20), TYPE VARCHAR(50), OBJECT LONGBLOB)");
			status= FILTER_TABLE_CREATED;
		} catch(SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_FILTER_TABLE"));
		}
	}
	
	/**
	 * Like the other create methods, switches to the audit database first because stmt may last
	 * have been used elsewhere.
	 */
	private void createTOTable() throws ConfigException {
		try {
			stmt.executeUpdate("Use "+naasDSN);
			stmt.executeUpdate("CREATE TABLE "+TO_TABLE_NAME+"(AUDITOR VARCHAR(50), TONAME VARCHAR(200))");
			status=TO_TABLE_CREATED;
		} catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_AUDIT_TRAIL_TABLE"));
		}
	}
	
	/**
	 * Two status updates: if CREATE INDEX fails, status stays TRAIL_TABLE_CREATED, so cleanUp
	 * drops the table but skips DROP INDEX.
	 */
	private void createTrailTable() throws ConfigException {
		try {
			stmt.executeUpdate("USE "+naasDSN);
			stmt.executeUpdate("CREATE TABLE "+ TRAIL_TABLE_NAME 
									+"(VERSION INTEGER, SERVICE_ID VARCHAR(200), SERVICE_VERSION VARCHAR(200), EVENT_ID INTEGER, EVENT_NAME VARCHAR(200), TIMESTAMP VARCHAR(200), TO_NAME VARCHAR(200), USER_NAME VARCHAR(200), SOURCE_IP VARCHAR(200), TARGET_IP VARCHAR(200), ACTION_TAKEN INTEGER, PROCESS_ID INTEGER, DATA LONGBLOB, SUCCESS_CODE INTEGER)");
			status=TRAIL_TABLE_CREATED;	
			stmt.executeUpdate("CREATE INDEX TSINDX ON " + TRAIL_TABLE_NAME + "(TIMESTAMP)");
			status=TRAIL_TABLE_INDEXES_CREATED;
		} catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_AUDIT_TRAIL_TABLE"));
		}
	}
			
	/**
	 * Passwords are generated before any SQL, so a generator failure leaves status at
	 * TO_TABLE_CREATED and cleanUp removes only tables and database. Each account is granted
	 * twice, for the "%" host and for "localhost".
	 */
	private void createUsers() throws ConfigException {
		String []passwords = new String[2];
		try {
			// The alphabet is letters only, so the passwords can be embedded between single quotes
			// in the GRANT text.
			PasswordGenerator pg = new PasswordGenerator("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");
			passwords[0]=pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);
			passwords[1]=pg.generatePassword(MIN_PASSWD_LEN, MAX_PASSWD_LEN);
		} catch (PasswordGeneratorException e)  {
			throw new ConfigException(errorMsgs.getString("ERROR_GENERATING_PASSWORDS") + " :" +e.getErrorCode());
		}
		try {
			
			stmt.executeUpdate("Use mysql");
			// The auditor status is recorded before the auditor grants, so cleanup also removes a partly granted account.
			status=AUDITOR_USER_CREATED;
			
			stmt.executeUpdate("GRANT USAGE, SELECT on "+naasDSN+"."+TRAIL_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"%\" IDENTIFIED BY '"+passwords[0]+"'");
			stmt.executeUpdate("GRANT USAGE, SELECT on "+naasDSN+"."+TRAIL_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"localhost\" IDENTIFIED BY '"+passwords[0]+"'");
			
			stmt.executeUpdate("GRANT USAGE, SELECT, INSERT, DELETE, UPDATE on "+naasDSN+"."+FILTER_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"%\" IDENTIFIED BY '"+passwords[0]+"'");
			stmt.executeUpdate("GRANT USAGE, SELECT, INSERT, DELETE, UPDATE on "+naasDSN+"."+FILTER_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"localhost\" IDENTIFIED BY '"+passwords[0]+"'");
			// The server keeps each auditor's target objects in TOTABLE through the auditor's connection.
			stmt.executeUpdate("GRANT SELECT, INSERT, DELETE on "+naasDSN+"."+TO_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"%\"");
			stmt.executeUpdate("GRANT SELECT, INSERT, DELETE on "+naasDSN+"."+TO_TABLE_NAME+" To "+AUDITOR_USERNAME+"@\"localhost\"");
			// schema-wide usage grant is built but not issued
			String auditorUsageGrant = "GRANT USAGE on "+naasDSN+".* To "+AUDITOR_USERNAME+"@\"%\" IDENTIFIED BY '"+passwords[0]+"'";
			
			// As with the auditor, set before the grants, so a failed agent grant makes cleanUp
			// delete the agent rows and then the auditor rows.
			status=AGENT_USER_CREATED;
			stmt.executeUpdate("GRANT USAGE, INSERT on "+naasDSN+"."+TRAIL_TABLE_NAME+" To "+AGENT_USERNAME+"@\"%\" IDENTIFIED BY '"+passwords[1]+"'");
			stmt.executeUpdate("GRANT USAGE, INSERT on "+naasDSN+"."+TRAIL_TABLE_NAME+" To "+AGENT_USERNAME+"@\"localhost\" IDENTIFIED BY '"+passwords[1]+"'");
			String agentUsageGrant = "GRANT USAGE on "+naasDSN+".* To "+AGENT_USERNAME+"@\"%\" IDENTIFIED BY '"+passwords[1]+"'";
			
		} catch (SQLException e) {
			e.printStackTrace();
			throw new ConfigException(errorMsgs.getString("ERROR_CREATING_USERS"));
		}
		// Credentials enter the map only after every grant succeeded; a failure above throws
		// before these lines.
		dboAttrs.put("AUDITOR_USERNAME", AUDITOR_USERNAME);
		dboAttrs.put("AGENT_USERNAME", AGENT_USERNAME);
		dboAttrs.put("AUDITOR_PASSWORD", passwords[0]);
		dboAttrs.put("AGENT_PASSWORD", passwords[1]);
	}	
	
	
	/**
	 * Called last by setupDatabase; because it does nothing, status stays AGENT_USER_CREATED on
	 * success.
	 */
	private void grantRights() throws ConfigException {
		// no further rights need to be granted when creating the database
	}
	
	private void initialize(String ipaddr, String naasSuperUserPassword, String dbaUsername, String dbaPassword) throws ConfigException { 
		try {
			Class.forName(jdbcDriverName);
		} catch (ClassNotFoundException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_LOADING_JDBC_DRIVER"));
		}
		dboAttrs.put("JDBC_DRIVER_NAME", jdbcDriverName);
		dbURL= "jdbc:mysql://" + ipaddr+"/?useUnicode=true&characterEncoding=UTF-8";
		dboAttrs.put("DB_URL", dbURL);
		try {
			con=DriverManager.getConnection(dbURL, dbaUsername, dbaPassword);
			// If the connection fails, status is still zero and cleanUp returns at once.
			status=CONNECTED;
		} catch (SQLException e) {
			throw new ConfigException(errorMsgs.getString("ERROR_CONNECTING_TO_DB"));
		}
		try {
			stmt=con.createStatement();
			status=STATEMENT_CREATED;
			stmt.executeUpdate("Create database "+naasDSN);
			// Any failure here, including a failed createStatement, is reported with the same
			// security-option message.
			status = NAAS_SUPER_USER_CREATED;
			
		} catch (Exception e) {
			throw new ConfigException(errorMsgs.getString("ERROR_SETTING_DB_SECURITY_OPTION"));
		}
	}
	
	/**
	 * Command-line entry needing four arguments in the order setupDatabase takes them; failures
	 * are printed, not rethrown.
	 */
	public static void main(String []arg) {
		try {
			if (arg.length < 4) {
				System.out.println("Usage: java dbcreate.DBSetupEngineOra <db ip addr> <NAAS Super user password> <dba username> <dba password>");
				return;
			}
			(new DBSetupEngineMySql()).setupDatabase(arg[0], arg[1], arg[2], arg[3]);
		} catch (Exception e) { 
			if (e instanceof ConfigException) {
				System.out.println("ConfigException: " + e.getMessage());
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Only ConfigException triggers cleanUp; it runs with the same DBA credentials and the
	 * original exception is rethrown. On success the setup connection is closed before the map is
	 * returned.
	 */
	Hashtable setupDatabase(String ipaddr, String naasSuperUserPassword, String dbaUsername, String dbaPassword) throws ConfigException {
		try {
			// Loaded before initialize because every step reads its error text from this bundle.
			errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
			dboAttrs = new Hashtable();
			initialize(ipaddr, naasSuperUserPassword, dbaUsername, dbaPassword);
			
			
			createTrailTable();
			
			createFilterTable();
			
			createTOTable();
			
			createUsers();
			
			grantRights();
			closeQuietly(con);
			return dboAttrs;
			
		} catch (ConfigException e) {
			cleanUp(dbaUsername, dbaPassword);
			throw e;
		}
	}
}
