/*
 * Gives server threads access to the audit database. initialize must run first: it reads the
 * server policy, fetches the database object from NDS, loads the JDBC driver, and initializes
 * SQLExecutor, TempStorageReader and AccessController. getInstance then returns one shared manager
 * to threads servicing auditors and a new manager to every other caller, deciding by casting the
 * current thread to ConnectionInterface. Trail queries are rewritten per auditor after that
 * auditor's TO table rows are rebuilt from AccessController's object list. Failed trail writes go
 * to a secure file, and TempStorageReader is started.
 */
package audit.server;

import audit.common.AuditRecord;
import audit.common.DataSet;
import audit.common.DatabaseObject;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.NDSException;
import audit.common.SecureAuditStream;
import audit.common.ServerPolicy;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

class DatabaseManager {
  private AccessController accCon = null;
  /**
   * Left null for an agent manager whose connection failed at construction; writeToAuditTrail
   * creates it then.
   */
  private SQLExecutor sqlExec = null;
  private SQLModifier sqlMod = null;
  private SecureAuditStream tempStorage = null;
  private static final String tempStoragePath = "secfile";
  private static DatabaseManager dbmInstanceForAU = null;
  private static boolean isInitialized = false;
  /**
   * Maps an auditor name to a Boolean saying whether updateTOTable already filled that auditor's
   * TO rows.
   */
  private Hashtable audTOStatus = new Hashtable();

  static final String TRAIL_TABLE_NAME = "NAASADMN.TRAIL";

  static final String FILTER_TABLE_NAME = "NAASADMN.FILTERS";
  public static final String TOTABLE_TABLE_NAME = "NAASADMN.TOTABLE"; 

  /**
   * An agent instance swallows the SQLException from SQLExecutor so it can still be created, while
   * an auditor instance rethrows it.
   */
  private DatabaseManager(boolean isAccessedByAuditor)
      throws SQLException, EncryptorException {
    accCon = AccessController.getInstance();

    try {
      sqlExec = new SQLExecutor(isAccessedByAuditor);
    }
    catch (SQLException sqle) { // if accessed by an agent
      if (isAccessedByAuditor)
        throw sqle;
    }
    sqlMod = new SQLModifier();
  }

  /**
   * The status entry is removed first, and the cleanup SQL runs only if such an entry existed.
   */
  final void cleanupTOTable(String auditorName)
      throws SQLException {
    if (deleteAuditorFromTOTable(auditorName))
      sqlExec.executeCleanupStatement(convertObjectName(auditorName));
  }

  void closeDatabaseConnection() {
    sqlExec.closeConnection();
  }

  /**
   * Doubles each single quote so the name can sit inside an SQL string literal; a name without
   * quotes is returned unchanged. Example: for "a'b'c" the loop appends "a" and "''", continues
   * with "b'c", appends "b" and "''", then finds no quote in "c" and appends it, giving "a''b''c".
   */
  public String convertObjectName(String objectNameReceived)
  {
    String strNew = null;
    StringBuffer strReturn =  new StringBuffer("");
    int position;
    int end = 0;
  
    position = objectNameReceived.indexOf("'");
    if (position < 0)
       return objectNameReceived;

    if(position >= 0)
       {
        strNew = objectNameReceived;
        end = objectNameReceived.length();
       }
   
    while(position >= 0) {
       String strTemp =  null;
       StringBuffer strBuff = new StringBuffer(strNew);
       if (position != 0) {
	   strTemp = strBuff.toString().substring(0, position);
         strReturn.append(strTemp);
       }
 
      strReturn.append("''");

      if(position < end) {
        strTemp = strBuff.toString().substring(position+1); 
        strNew =  new String(strTemp);
      }
      else if (position == end) {
              strReturn.append("''");
              break;
      }

      position = strNew.indexOf("'"); 
      if( position < 0)
        strReturn.append(strNew);
    }
    return strReturn.toString();
  }

  final boolean deleteAuditorFromTOTable(String auditorName) {
    if (!audTOStatus.isEmpty() && audTOStatus.containsKey(auditorName)) {
      audTOStatus.remove(auditorName);
      return true;
    }
    else
      return false; 
  }

  /**
   * The current thread must implement ConnectionInterface, or the cast throws ClassCastException.
   * For trail queries the auditor's TO rows are deleted and rebuilt from current rights on every
   * call, and the query is rewritten with the escaped name; other queries run unchanged.
   */
  final DataSet executeQueryStatement(String statement) 
      throws SQLException, InsufficientRightsException {
    String auditorName; 
    String tempQuery; 

    tempQuery = statement; 

    auditorName = ((ConnectionInterface)Thread.currentThread()).getAuditorName();
    if (sqlMod.isAccessingTrail(tempQuery)) {
      flushTOTable();
      executeQueryToUpdateTOTable(auditorName);
      tempQuery = sqlMod.modifyQuery(tempQuery, convertObjectName(auditorName));
    }
    return(sqlExec.executeQueryStatement(tempQuery));
  }

  final int executeQueryToUpdateTOTable(String auditorName)
                    throws SQLException {
    // Returns 0 without touching the database when the auditor is unknown or has no objects, so
    // after a flush the rows stay empty.
    FQDN[] auditableObjects = accCon.getAccessibleObjectsList(auditorName);
    if (auditableObjects == null || auditableObjects.length == 0)
      return 0;
    return(sqlExec.executeUpdateTOTable(auditorName, auditableObjects));
  }

  final int executeUpdatePreparedStatement(String queryData, String[] volatileParameters
                         , Vector identifiers)
      throws SQLException, InsufficientRightsException {
    return(sqlExec.executeUpdatePreparedStatement(queryData, 
                                                   volatileParameters
                         , identifiers));
  }

  final int executeUpdateStatement(String statement)
      throws SQLException, InsufficientRightsException {
    return(sqlExec.executeUpdateStatement(statement));
  }

  /**
   * Deletes the TO rows of the auditor served by the current thread, using the quote-escaped name.
   */
  final void flushTOTable() throws SQLException {
    String auditorName = 
      ((ConnectionInterface)Thread.currentThread()).getAuditorName();
    sqlExec.executeCleanupStatement(convertObjectName(auditorName));
  }

  /**
   * Throws NOT_INITIALIZED until initialize has completed. Each non-auditor call builds a new
   * manager and tries a new SQLExecutor.
   */
  static final synchronized DatabaseManager getInstance()
      throws SQLException, IllegalRequestException, EncryptorException {
    if (!isInitialized)  
	throw new IllegalRequestException(IllegalRequestException.NOT_INITIALIZED); 
    DatabaseManager dbMgr = null;
    boolean accessedByAuditor = 
      ((ConnectionInterface)Thread.currentThread()).isServicingAuditor();
    if(accessedByAuditor) {
      if (dbmInstanceForAU == null)
        dbmInstanceForAU = new DatabaseManager(true); 
      dbMgr = dbmInstanceForAU;
    }
    else {
      dbMgr = new DatabaseManager(false);
    }
    return(dbMgr);
  }

  static final String getTempStoragePath() {
    return(tempStoragePath);
  }

  static final synchronized void initialize(ServerPolicy serverPolicy)
      throws JDBCDriverNotFoundException, NDSException {
    int rightsRecalculationPeriod = serverPolicy.getRightsRecalculationPeriod();
    int dbPollPeriod = serverPolicy.getDatabasePollingPeriod();
    FQDN dbObjectName = serverPolicy.getDatabaseObjectName();

    DatabaseObject dbObject = 
        NDSManager.getInstance().getDatabaseObject(dbObjectName);

    String jdbcDriverName = dbObject.getJDBCDriverClassName();
    String connectString = dbObject.getDatabaseURL();
    String auditorUsername = dbObject.getAuditorUsername();
    String agentUsername = dbObject.getAgentUsername();
    byte[] auditorPassword = dbObject.getAuditorPassword();
    byte[] agentPassword = dbObject.getAgentPassword();

    // A missing connection detail is reported as a corrupted database object before any driver is
    // loaded.
    if (jdbcDriverName == null || connectString == null
          || auditorUsername == null || agentUsername == null
          || auditorPassword == null || agentPassword == null)
      throw new NDSException(NDSException.OBJECT_CORRUPTED);
        
    try {
      // Loading the class by name lets the driver register itself with JDBC; a missing class
      // becomes JDBCDriverNotFoundException.
      Class.forName(jdbcDriverName);
    }
    catch (java.lang.ClassNotFoundException cnfe) {
      throw new JDBCDriverNotFoundException();
    }

    SQLExecutor.initialize(connectString, auditorUsername,
                           auditorPassword , agentUsername,
                           agentPassword);
    TempStorageReader.initialize(dbPollPeriod, getTempStoragePath());
    AccessController.initialize(rightsRecalculationPeriod);

    // Set last, so a failure in any step above keeps getInstance refusing callers.
    isInitialized = true;
  }

  /**
   * An auditor with no entry counts as not updated.
   */
  final boolean isAuditorTOTableUpdated(String auditorName) {
    if (!audTOStatus.isEmpty() && audTOStatus.containsKey(auditorName))
      return((Boolean)audTOStatus.get(auditorName)).booleanValue();
    else
      return false;
  }

  final int rsUpdate(int objectNumber, int index)
       throws SQLException, InsufficientRightsException, Exception {
    return(sqlExec.rsUpdate(objectNumber, index));
  }

  final void updateAuditorTOTable(String auditorName, boolean status) {
    audTOStatus.put(auditorName, new Boolean(status));
  }

  /**
   * Fills the TO rows only the first time for each auditor, then marks them updated; the result is
   * 1 regardless of rows written.
   */
  final int updateTOTable() throws SQLException {
    String auditorName; 
    auditorName = ((ConnectionInterface)Thread.currentThread()).getAuditorName();

    if (!isAuditorTOTableUpdated(auditorName)) {
      executeQueryToUpdateTOTable(auditorName);
      updateAuditorTOTable(auditorName, true);
    }
    return(1);
  }

  /**
   * If the database write throws SQLException, the whole batch goes to temporary storage. If an
   * IncompleteWriteException reports partial success, only the unwritten tail does. Either way
   * TempStorageReader is started. An IOException from temporary storage becomes
   * WriteFailedException with the count of records not stored.
   */
  final void writeToAuditTrail(AuditRecord[] auditRecord, int index)
      throws WriteFailedException, EncryptorException {
    try {
      if (sqlExec == null)  // specially to allow agent to write
        sqlExec = new SQLExecutor(false);
      sqlExec.writeToAuditTrail(auditRecord, index);
    }
    catch (SQLException sqle) {
      try {
        writeToTemporaryStorage(auditRecord);
      }
      catch (java.io.FileNotFoundException fnfe) {
        throw new WriteFailedException(auditRecord.length);
      }
      catch (java.io.IOException ioe) {
        throw new WriteFailedException(auditRecord.length);
      }
      TempStorageReader.start();
    } // try-catch
    catch (IncompleteWriteException iwe) {
      int numComplete = iwe.getNumberCompleted(); 
      // Example: 10 records with 7 completed leaves 3, copied from indices 7 to 9.
      int numRemaining = auditRecord.length - numComplete; 
      AuditRecord[] auditRecordRemaining = 
          new AuditRecord[numRemaining];
      for ( int i = 0; i < numRemaining; i++)
        auditRecordRemaining[i] = 
        new AuditRecord(auditRecord[i + numComplete]);
      try {
        writeToTemporaryStorage(auditRecordRemaining);
      }
      catch (java.io.IOException ioe) {
        throw new WriteFailedException(auditRecordRemaining.length); 
      }
      TempStorageReader.start();
    } 
  }

  private final void writeToTemporaryStorage(AuditRecord[] auditRecord)
      throws java.io.IOException {
    // The stream for the fixed path "secfile" is fetched again on every fallback write.
    tempStorage = SecureAuditStream.getInstance(tempStoragePath);
    tempStorage.storeRecords(auditRecord);
  }
}
