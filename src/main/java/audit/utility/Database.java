/*
 * Stores and fetches audit-trail records and saved report filters over JDBC, keeping one Database
 * object per audit server or per auditor. Server-keyed instances come from getInstance(FQDN), take
 * the auditor name from AuditUtility and share the static filterObjectPool. Auditor-keyed
 * instances come from getInstance(AuditUser, String), use that user's identity and keep their own
 * pool through the methods whose names end in "new". Filters are Java-serialized into the filter
 * table and cached in the pools, so a repeat lookup skips the query. Report rows become
 * DatabaseAuditRecord objects, either all at once or a page at a time over a ResultSet with next
 * and previous. Many SQLExceptions pass through handleServerDownExceptions, which tears down
 * connection state and then rethrows.
 */
package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Both constructors are private, so instances come only from the two getInstance methods. The
 * static fields (mutex, both instance maps, the default server and the shared filter pool) are
 * seen by every instance, while the connection, query builder and auditor belong to one instance.
 */
class Database {
    
    // schema for database table
    static final String TRAIL_TABLE_NAME = "NAASADMN.TRAIL";
    /**
     * Filter rows hold four values in the order auditor, name, type, serialized object. The
     * INSERTs fill four positional values in that order, and filter lookups read the serialized
     * bytes from the fourth column of their result.
     */
    static final String FILTER_TABLE_NAME = "NAASADMN.FILTERS";
    
    // This variable (mutex) assigns the value of object for making concurrent access of the
    // the database objects possible by using the 'synchronized' key word    
    private static Object mutex = new Object();
    
    // protocol for database connection
    private static final String AUDIT_JDBC_URL_PREFIX = "jdbc:naas:";
    
    // There will be a maximum of only one Database object per each audit
    // server. Keep track of this mapping. 
    private static Hashtable serverToInstanceMapping = new Hashtable();
    
    // There will be maximum of only one Database object per each auditor..
    // Keep track of this mapping..
    private static Hashtable auditorToInstanceMapping = new Hashtable();

    // saved filters (type ReportFilter) are kept in a vector
    // done like this to avoid a database query to get the filters if a report is generated

    private static Vector filterObjectPool = new Vector(20, 20);     
    /**
     * Per-instance counterpart of filterObjectPool, used by the auditor-keyed methods so that each
     * auditor's cached filters stay apart from other auditors' filters and from the static pool.
     */
    private Vector filterObjectPoolnew = new Vector(20, 20);    
    
    // The default audit server. 
    private static FQDN defaultServer = null;
    
    // the database and the audit server that this object refers to
    private Connection conn = null;    
    
    // the audit server this object is connected to
    private FQDN server = null;
    
    // query builder to create all the SQL queries from
    private SQLQueryBuilder qb = null;
    private ResultSet rs = null;   
    /**
     * Counts the rows read by next over the life of this instance. It is private and is never
     * reset or read in the code here.
     */
    private int counter = 0;
    
    //Auditor details
    private AuditUser auditUser = null;
    
    // instances are obtained through getInstance
    private Database(FQDN server) throws SQLException {
        qb = new SQLQueryBuilder();
        String url = AUDIT_JDBC_URL_PREFIX + server.toString();
        conn = DriverManager.getConnection(url, null, null);
        this.server = new FQDN(server); 
    }
    /**
     * Auditor-keyed connection: credentials and the auditor identity go to the driver as
     * Properties. The authenticated flag on the AuditUser records whether a connection object came
     * back.
     */
    private Database(AuditUser auditUser) throws SQLException {
	   try {
       	qb = new SQLQueryBuilder();
       	String url = AUDIT_JDBC_URL_PREFIX+auditUser.getAuditServerString();
            String user = auditUser.getUserName();
            String password = auditUser.getPassword();
            FQDN auditor = auditUser.getIdentity();
            Properties props = new Properties();
            props.put("user",user);
            props.put("pwd",password);
            // The FQDN object itself, not its string, is put under "auditorName", so the driver
            // receives whatever form it expects from that object.
            props.put("auditorName",auditor);
            this.auditUser = auditUser;
            this.server = auditUser.getAuditServer();
            conn = DriverManager.getConnection(url,props);
            if(conn != null){
         	   auditUser.setAuthenticated(true);
            }else{
         	   auditUser.setAuthenticated(false);
            }
   	} catch(SQLException adbex) {
       	// handleServerDownExceptions always rethrows, so a failed connect aborts construction.
       	// getInstance then never stores a half-built object in auditorToInstanceMapping.
       	handleServerDownExceptions(adbex);
		}
    }

    /**
     * Moves the cursor of a caller's scrollable ResultSet to an absolute row, which sets where a
     * later next or previous page starts. With JDBC positive rows count from the start and
     * negative rows from the end.
     */
    void absolute(int row, ResultSet rs) throws SQLException {
        try {
            rs.absolute(row);
        } catch(SQLException adbex) {
            handleServerDownExceptions(adbex);
        }
    }

    /**
     * Keeps at most one pooled filter per name. An existing entry with the same name is removed
     * before the new one is appended, so a save or reload replaces the stale copy. Removing stops
     * after the first match because the pool never holds two entries with one name. The whole
     * replace runs under mutex.
     */
    private static void addToFilterObjectPool(ReportFilter filter) {
        String filterName = filter.getName();
        
        synchronized(mutex) {
            // if a filter with the same name exists in the vector remove it
            for (int i=0; i<filterObjectPool.size(); i++) {
                ReportFilter f =(ReportFilter) filterObjectPool.elementAt(i);
                if (f.getName().equals(filterName)) {
                    filterObjectPool.removeElementAt(i);
                    break;
                }
            }

            // add it to the vector
            filterObjectPool.addElement(filter);
        }
    }
    
    /**
     * Same replace-by-name rule as addToFilterObjectPool, applied to this instance's own pool. It
     * takes no lock itself: getReportFilternew calls it while holding mutex, and saveNewFilternew
     * calls it without the lock.
     */
    private void addToFilterObjectPoolnew(ReportFilter filter) {
        String filterName = filter.getName();
        
        // if a filter with the same name exists in the vector remove it
        for (int i=0; i<filterObjectPoolnew.size(); i++) {
            ReportFilter f =(ReportFilter) filterObjectPoolnew.elementAt(i);
            if (f.getName().equals(filterName)) {
                filterObjectPoolnew.removeElementAt(i);
                break;
            }
        }

        // add it to the vector
        filterObjectPoolnew.addElement(filter);
    }
    
    /**
     * The Statement is not closed here, because closing it would close the ResultSet that the
     * returned RecordSet keeps reading from. The RecordSet also gets this Database so that it can
     * call back for paging. If the query fails the handler rethrows, so null is never returned on
     * that path.
     */
    private RecordSet buildRecordSet(String SQLQuery) throws SQLException {
        RecordSet rset = null;
        try{
            Statement statement = conn.createStatement();
            ResultSet resultSet = statement.executeQuery(SQLQuery);
            rset = new RecordSet(resultSet, this);
        } catch(SQLException adbex) {
            handleServerDownExceptions(adbex);
        }
	return rset;
    }

    /**
     * Tears down shared static state as well as this connection; see finalize1.
     */
    public void cleanup() {
    	finalize1();
    }
    

    public void cleanup(AuditUser auditUser) {
        cleanupWebAuditConnection(auditUser);
     }

     /**
      * Auditor-keyed teardown. If the user or the full name is null, nothing is touched. Otherwise
      * the auditor's mapping is dropped first, so the next getInstance for that name opens a fresh
      * connection.
      */
     protected void cleanupWebAuditConnection(AuditUser auditUser)
     {
        try {
            if (auditUser != null) {
                String auditorName = auditUser.getUserFullName();
                if(auditorName == null)
                    return;

                auditorToInstanceMapping.remove(auditorName);                

                // This also resets the static state used by server-keyed instances: the default
                // server, every server mapping and the shared filter pool. Server-keyed callers
                // therefore get new instances and empty caches afterwards.
                synchronized(mutex) {
                defaultServer = null;
                rs = null;

                serverToInstanceMapping = null;
                serverToInstanceMapping = new Hashtable();

                filterObjectPool = null;
                filterObjectPool = new Vector(20, 20);         
                }

                // Any exception from close is swallowed by the outer catch, so cleanup never fails
                // toward its caller.
                if (conn != null) conn.close();
                conn = null;
           }
        } catch (Exception ex) {}
    }

    // doubles every single quote so the name can be embedded in an SQL string literal
    private String convertObjectName(String name) {
        String unSignedStringName = null;
        StringBuffer returnStringBuffer = new StringBuffer("");
        int pos = -1;
        int indexOfLastChar = 0;

        // A name with no quote is returned unchanged. Otherwise each pass copies the text before
        // the next quote, writes two quotes and continues after it. For example, "a'b'c" gives
        // "a", "''", "b", "''", then the rest "c", which yields "a''b''c".
        pos = name.indexOf("'");
        if (pos < 0)
            return name; 

        if (pos >= 0) {
            unSignedStringName = name;
            indexOfLastChar = unSignedStringName.length();
        }

        while (pos >= 0) {
            StringBuffer buff = new StringBuffer(unSignedStringName);
            if (pos != 0) {
                returnStringBuffer.append(buff.toString().substring(0, pos));
            }
            returnStringBuffer.append("''");
            
            if (pos < indexOfLastChar) {
                unSignedStringName = new String(buff.toString().substring(pos + 1));
            } else {
                if (pos == indexOfLastChar) {
                    returnStringBuffer.append("''");
                    break;
                }
            }

            pos = unSignedStringName.indexOf("'");
            // If no ' character found so far, concatenate remaining string    
            if (pos < 0) {
                returnStringBuffer.append(unSignedStringName);
            }
        }// end while
        return returnStringBuffer.toString();
    }

    /**
     * Deletes by name for the current auditor, taken from AuditUtility and lowercased to match how
     * saveNewFilter stores the auditor column. Both values are quote-doubled, since this query is
     * built as a string rather than with parameters.
     */
    void deleteFilter(String name) throws SQLException {
        try{
            String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
            StringBuffer queryBuffer =  new StringBuffer("DELETE FROM ");
            queryBuffer.append(FILTER_TABLE_NAME).append(" WHERE NAME = ")
                .append("'").append(convertObjectName(name)).append("'")
                .append(" AND AUDITOR = ")
                .append("'").append(convertObjectName(auditor)).append("'");
            Statement statement = conn.createStatement();
            // execute the query that does the deletion
            statement.executeUpdate(queryBuffer.toString());
            
            // make the corresponding flag in the filter object set to false
            ReportFilter filter = getFromFilterObjectPool(name);
            // The pooled copy is flagged instead of removed. Pool lookups return only
            // flagged-present filters, so later calls fall through to the database and get
            // FilterNotFoundException.
            if (filter != null) {
                filter.existsInDatabase = false;
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
    }
    
    /**
     * Auditor-keyed delete: same query and pool flagging as deleteFilter, but the auditor comes
     * from this instance's AuditUser and the lookup uses this instance's pool.
     */
    void deleteFilternew(String name) throws SQLException {

        try{
            StringBuffer queryBuffer =  new StringBuffer("DELETE FROM ");
            queryBuffer.append(FILTER_TABLE_NAME).append(" WHERE NAME = ")
                .append("'").append(convertObjectName(name)).append("'")
                .append(" AND AUDITOR = ")
                .append("'").append(convertObjectName(auditUser.getIdentity().toString().toLowerCase())).append("'");
            Statement statement = conn.createStatement();
            // execute the query that does the deletion
            statement.executeUpdate(queryBuffer.toString());
            
            // make the corresponding flag in the filter object set to false
            ReportFilter filter = getFromFilterObjectPoolnew(name);
            if (filter != null) {
                filter.existsInDatabase = false;
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
    }

    /**
     * Reads one serialized ReportFilter. A stream error throws FilterCorruptedException, while an
     * unknown class returns null, which both getReportFilter variants turn into
     * FilterCorruptedException.
     */
    private ReportFilter deserializeFilter(byte[] buffer) throws FilterCorruptedException {
        try { // unmarshalling to get an object from the byte array     
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = new ObjectInputStream(bais);
            ReportFilter reportFilter = (ReportFilter)ois.readObject();
            return reportFilter;
        } catch(IOException serIOEx) {
            throw new FilterCorruptedException();
        } catch(ClassNotFoundException serCNFEx) {
            return null;
        } // end catch 
    }    
    
    /**
     * Resets every static structure under mutex: the default server, the server-to-instance map
     * and the shared filter pool. After that it closes only this instance's connection. Any
     * exception, including one from close, is swallowed.
     */
    protected void finalize1() {
        try{

            synchronized(mutex) {
            defaultServer = null;
            rs = null;

            serverToInstanceMapping = null;
            serverToInstanceMapping = new Hashtable();

            filterObjectPool = null;
            filterObjectPool = new Vector(20, 20);
            }

            if (conn != null) { 
                conn.close();
            }
            conn = null;
        }catch(Exception ex) {}
    }

    /**
     * Flattens a list of filter names into the basic filters it contains and appends them to
     * basicFilters. A null list adds nothing. Names whose filter is missing or cannot be
     * deserialized are skipped, so a report survives filters deleted after it was built.
     */
    private void getBasicFilters(String[] filterNameList, Vector basicFilters) throws SQLException {
        ReportFilter reportFilter = null;
        if (filterNameList == null) {
        } else {
            // for each filter in filterNameList do the following
            FilterInformation finfo = FilterInformation.getInstance();
            for (int i=0; i<filterNameList.length; i++) {
                // get the filter details from database or vector
                try {
                    reportFilter = getReportFilter(filterNameList[i]);
                } catch (FilterNotFoundException e) {
                    // filter removed from database, but not removed from report.
                    // eat up & proceed
                    continue;
                } catch (FilterCorruptedException e) {
                    // eat up & proceed
                    continue;
                }    
                String filterType = reportFilter.getType();
                // A "set" filter holds only names. It is expanded by recursing on those names, so
                // nested sets contribute their basic filters in order. The type strings are
                // compared with equals, so a null type would throw here.
                if (filterType.equals("set")) {
                    String[] filterNameList2 = ((ReportFilterSet)reportFilter).getFilterNames();
                    getBasicFilters(filterNameList2, basicFilters);
                } else {
                    // Non-set filters are kept only when FilterInformation classes their type as
                    // basic; other types are dropped from the query.
                    if (finfo.isBasicFilterType(filterType)) {
                        basicFilters.addElement(reportFilter);
                    }
                }
            }
        }
    }

    /**
     * Builds a Report for the given servers, time range and filter names. Only the basic filters
     * found by getBasicFilters go to the query builder, and their names are passed to Report.
     */
    Report getBasicReport(FQDN[] auditServers, String[] filterNameList, Date after, Date before) throws SQLException, FilterNotFoundException, FilterCorruptedException, NDSException, IllegalRequestException, InvalidParameterException {

        Vector records = null;
        String[] basicFilterNames = null;        
        try {
            Vector basicFilters = new Vector(10, 10);            
            getBasicFilters(filterNameList, basicFilters);
            // if there are basic filters, then convert them to ReportFilter[]
            ReportFilter[] filters = null;
            // With no basic filters, filters and basicFilterNames both stay null and the builder
            // gets a null filter array.
            if (!basicFilters.isEmpty()) {
                filters = new ReportFilter[basicFilters.size()];
                basicFilterNames = new String[basicFilters.size()];
                for (int i=0; i<basicFilters.size(); i++) {
                    filters[i] = (ReportFilter)basicFilters.elementAt(i);
                    basicFilterNames[i] = filters[i].getName();
                }
            }
            // build & execute the query
            String SQLQuery = qb.buildGetReportQuery(auditServers, filters, after, before);            
            records = getRecords(SQLQuery);
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        // This line is reached only after a successful query, because the catch above always
        // rethrows.
        Report report = new Report(records, basicFilterNames);
        return report;
    }

    /**
     * Serializes the whole filter object graph into bytes for the filter table's object column.
     * The same format is read back by deserializeFilter.
     */
    private byte[] getBytes(ReportFilter reportFilter) throws IOException {
        // marshalling to get a byte array to be stored in the database
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(reportFilter);
        oos.flush(); // this make the the getByteArray() method work
        byte[] objArray = baos.toByteArray();
        return objArray;
    }

    /**
     * Lists the filter names of the auditor named by AuditUtility. An auditor with no filters gets
     * null, not an empty array, and validateFilterName accepts null as "no names taken".
     */
    String[] getFilterList() throws SQLException {

        ResultSet resultSet = null;
        String[] filterList = null;             
        try {
            StringBuffer queryBuffer = new StringBuffer(" SELECT NAME FROM ");
            String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
            queryBuffer.append(FILTER_TABLE_NAME)
                .append(" WHERE AUDITOR = ")
                .append("'").append(convertObjectName(auditor)).append("'");
            String SQLQuery = queryBuffer.toString();

            Statement statement = conn.createStatement();
            resultSet = statement.executeQuery(SQLQuery);

            // push the filter names in the list into a vector
            Vector vec = new Vector(20, 20);
            while (resultSet.next()){
                String fname = resultSet.getString(1); //remember index starts with 1
                vec.addElement(fname);
            }
            statement.close();
            if(!vec.isEmpty()) {
                // copy the contents of the vector into an array of strings
                filterList = new String[vec.size()];
                for (int i=0; i<vec.size(); i++) {
                    filterList[i] = (String)vec.elementAt(i);
                }
            } else {
                return null;
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        return filterList;    
    }
    
    /**
     * Auditor-keyed listing. The parameter is not read: the identity comes from this.auditUser,
     * which the auditor-keyed constructor set. Unlike getFilterList, this variant does not close
     * its Statement.
     */
    String[] getFilterList(AuditUser auditUser) throws SQLException {

        ResultSet resultSet = null;
        String[] filterList = null;             
        try {
            StringBuffer queryBuffer = new StringBuffer(" SELECT NAME FROM ");
            queryBuffer.append(FILTER_TABLE_NAME)
                .append(" WHERE AUDITOR = ")
                .append("'").append(convertObjectName(this.auditUser.getIdentity().toString().toLowerCase())).append("'");
            String SQLQuery = queryBuffer.toString();
            Statement statement = conn.createStatement();
            resultSet = statement.executeQuery(SQLQuery);

            // push the filter names in the list into a vector
            Vector vec = new Vector(20, 20);
            while (resultSet.next()){
                String fname = resultSet.getString(1); //remember index starts with 1
                vec.addElement(fname);
            }
            if(!vec.isEmpty()) {
                // copy the contents of the vector into an array of strings
                filterList = new String[vec.size()];
                for (int i=0; i<vec.size(); i++) {
                    filterList[i] = (String)vec.elementAt(i);
                }
            } else {
                return null;
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        return filterList;
    }

    /**
     * Returns the types aligned by position with filterNameList, with null where no row matched.
     * For example, for ["a","b"] with only "b" stored as "set", the result is [null,"set"]. A null
     * list returns null before any query runs.
     */
    String[] getFilterTypes(String[] filterNameList) throws SQLException{

        if (filterNameList == null) {
            return null;
        }        
        ResultSet resultSet = null;
        String[] types = null;        

        try {
            StringBuffer queryBuffer = new StringBuffer("SELECT NAME, TYPE FROM ");
            // Every name is quote-doubled and joined into one IN list, so a single round trip
            // covers the whole list. An empty array yields "IN()", which the database has to
            // accept.
            queryBuffer.append(FILTER_TABLE_NAME).append(" WHERE NAME IN(");
            for (int i=0; i<filterNameList.length; i++) {
                queryBuffer.append("'").append(convertObjectName(filterNameList[i])).append("'");
                if (i != filterNameList.length-1) {
                    queryBuffer.append(",");
                }
            }
            queryBuffer.append(")");

            queryBuffer.append(" AND AUDITOR = ")
                .append("'").append(convertObjectName(AuditUtility.getInstance().getAuditorName().toString().toLowerCase()))
                .append("'");
            String SQLQuery = queryBuffer.toString();
            Statement statement = conn.createStatement();
            resultSet = statement.executeQuery(SQLQuery);


            // initialize and equalize the two arrays of filters
            types = new String[filterNameList.length];
            for (int i=0; i<filterNameList.length; i++)
                types[i] = null;

            // put the types of the filter names in the list into the array
            while (resultSet.next()) {
                String fName = resultSet.getString("NAME");
                String fType = resultSet.getString("TYPE");

                // Every position holding the returned name is filled, so a name repeated in the
                // input gets its type at each position.
                for (int i=0; i<filterNameList.length; i++) {
                    if (filterNameList[i].equals(fName)) {
                        types[i] = (new String(fType));
                    }
                }
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        return types;
    }
    
    /**
     * Auditor-keyed version of getFilterTypes. The query and the position-aligned result are the
     * same, but the auditor comes from this instance's AuditUser.
     */
    String[] getFilterTypesnew(String[] filterNameList) throws SQLException{

        ResultSet resultSet = null;
        String[] types = null;
        try{
            if (filterNameList == null) {
                return null;
            }        
            StringBuffer queryBuffer = new StringBuffer("SELECT NAME, TYPE FROM ");
            queryBuffer.append(FILTER_TABLE_NAME).append(" WHERE NAME IN(");
            for (int i=0; i<filterNameList.length; i++) {
                queryBuffer.append("'").append(convertObjectName(filterNameList[i])).append("'");
                if (i != filterNameList.length-1) {
                    queryBuffer.append(",");
                }
            }
            queryBuffer.append(")");
            queryBuffer.append(" AND AUDITOR = ")
                .append("'").append(convertObjectName(auditUser.getIdentity().toString().toLowerCase()))
                .append("'");
            String SQLQuery = queryBuffer.toString();
            Statement statement = conn.createStatement();
            resultSet = statement.executeQuery(SQLQuery);
            // initialize and equalize the two arrays of filters
            types = new String[filterNameList.length];
            for (int i=0; i<filterNameList.length; i++)
                types[i] = null;
            while (resultSet.next()) {
                String fName = resultSet.getString("NAME");
                String fType = resultSet.getString("TYPE");
                for (int i=0; i<filterNameList.length; i++) {
                    if (filterNameList[i].equals(fName)) {
                        types[i] = (new String(fType));
                    }
                }
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        return types;
    }

    /**
     * Linear search of the shared pool under mutex. Only entries still flagged as present in the
     * database are returned. A deleted entry gives null, which makes the caller query again.
     */
    private static ReportFilter getFromFilterObjectPool(String filterName) {
        synchronized(mutex) { 
            for (int i=0; i<filterObjectPool.size(); i++) {
                ReportFilter f = (ReportFilter)filterObjectPool.elementAt(i);
                if (f.getName().equals(filterName)) {
                    if (f.existsInDatabase) {
                        return f;
                    }
                }
            }
            return null;
        }
    }
    
    /**
     * Same lookup as getFromFilterObjectPool, over this instance's pool, still locking the shared
     * static mutex.
     */
    private ReportFilter getFromFilterObjectPoolnew(String filterName) {
        synchronized(mutex) {
            for (int i=0; i<filterObjectPoolnew.size(); i++) {
                ReportFilter f = (ReportFilter)filterObjectPoolnew.elementAt(i);
                if (f.getName().equals(filterName)) {
                    if (f.existsInDatabase) {
                        return f;
                    }
                }
            }
            return null;
        }
    }

    /**
     * With a null server the default server is used, and if that is unset too
     * AuditServerNotSpecifiedException is thrown. The lookup and the creation both run under
     * mutex, so two threads asking for the same key get one instance and one connection.
     */
    static Database getInstance(FQDN server) throws SQLException, AuditServerNotSpecifiedException {
        
        Database adb = null;
        FQDN key = null;
        
        // check if the server is unspecified and there is no default server
        // specified too, then throw an AuditServerNotSpecifiedException
        if (server == null) {
            if (defaultServer == null) {
                throw new AuditServerNotSpecifiedException();
            } else {
                key = defaultServer;
            }
        } else {
            key = server;
        }
    
        // just to make the database objects thread safe
        synchronized(mutex) {
            adb = (Database)serverToInstanceMapping.get(key);
            if (adb == null) {
                adb = new Database(key);
                serverToInstanceMapping.put(key, adb);
            }
        }
        return adb;    
    }
    /**
     * Returns the auditor's instance, keyed by the user's full name and created on first use. The
     * audit server must be set or AuditServerNotSpecifiedException is thrown. The about parameter
     * is not read.
     */
    static Database getInstance(AuditUser auditUser, String about) throws SQLException, AuditServerNotSpecifiedException {
    	Database adb = null;
        if (auditUser.getAuditServer() == null) {
        	throw new AuditServerNotSpecifiedException();
        }
        String auditorFullName = auditUser.getUserFullName();
        // just to make the database objects thread safe
        synchronized(mutex) {
        	 adb = (Database)auditorToInstanceMapping.get(auditorFullName);
        	if (adb == null) {
        		adb = new Database(auditUser);
                auditorToInstanceMapping.put(auditorFullName, adb);
            }
        }
        return adb;    
    }

    /**
     * Jumping to the last row makes its 1-based row number equal to the row count. For example,
     * 250 rows gives 250. The cursor is left on the last row, so callers must reposition before
     * paging. An empty result has no current row, and getRow then gives 0.
     */
    int getRecordCount(ResultSet rs) throws SQLException{
        rs.absolute(-1);
        return rs.getRow();
    }

    RecordSet getRecordSet(String SQLQuery) throws SQLException {
        return buildRecordSet(SQLQuery);
    }

    /**
     * Same filter resolution and query as getBasicReport, but it returns a RecordSet over the live
     * result instead of reading every row. Errors are not routed through
     * handleServerDownExceptions here.
     */
    RecordSet getRecordSet(FQDN[] auditServers, String[] filterNameList, Date after, Date before) throws SQLException, FilterNotFoundException, FilterCorruptedException, NDSException, IllegalRequestException, InvalidParameterException {
        Vector basicFilters = new Vector(10, 10);        
        getBasicFilters(filterNameList, basicFilters);
        // if there are basic filters, then convert them to ReportFilter[]
        ReportFilter[] filters = null;
        String[] basicFilterNames = null;
        if (!basicFilters.isEmpty()) {
            filters = new ReportFilter[basicFilters.size()];
            basicFilterNames = new String[basicFilters.size()];
            for (int i=0; i<basicFilters.size(); i++) {
                filters[i] = (ReportFilter)basicFilters.elementAt(i);
                basicFilterNames[i] = filters[i].getName();
            }
        }        
        // build & execute the query
        String SQLQuery = qb.buildGetReportQuery(auditServers, filters, after, before);        
        return buildRecordSet(SQLQuery);
    }

    /**
     * Reads every row of the query into DatabaseAuditRecord objects, mapping columns 1 to 14 in
     * the order that the constructor takes them.
     */
    private Vector getRecords(String SQLQuery) throws SQLException {
        Statement statement = conn.createStatement();
        ResultSet resultSet = statement.executeQuery(SQLQuery);        
        Vector records = new Vector(100, 50);       
        
        try { 
            while (resultSet.next()){
                int recordId = resultSet.getInt(1); //remember index starts with 1
                String originator = resultSet.getString(2);
                String originatingDomain = resultSet.getString(3);                
                int operationCode = resultSet.getInt(4);
                String operationName = resultSet.getString(5);
                // The event time is fetched as text and parsed with Timestamp.valueOf. Text not in
                // the yyyy-mm-dd hh:mm:ss[.f] form throws IllegalArgumentException, and a null
                // value throws as well.
                Timestamp eventTime = Timestamp.valueOf(resultSet.getString(6));
                String eventInfo = resultSet.getString(7);
                String targetName = resultSet.getString(8);
                String targetDomain = resultSet.getString(9);
                String targetObjectName = resultSet.getString(10);
                int objectId = resultSet.getInt(11);
                int prevObjectId = resultSet.getInt(12);
                byte[] objectAuxDataImages = resultSet.getBytes(13);
                int partOfTransaction = resultSet.getInt(14);                   
                DatabaseAuditRecord record = new DatabaseAuditRecord(recordId, originator, originatingDomain,  operationCode, operationName, eventTime, eventInfo, targetName, targetDomain, targetObjectName, objectId, prevObjectId, objectAuxDataImages, partOfTransaction);
                records.addElement(record);      
            }
        } catch(SQLException adbex) {
                handleServerDownExceptions(adbex);
        } finally {
            // Closing the Statement in finally releases its ResultSet both after success and after
            // the handler rethrows.
            statement.close();
        }
        return records;            
    }

    /**
     * Report over every row of a ready-made query, with no filter names attached.
     */
    Report getReport(String SQLQuery) throws SQLException {
        Vector records = getRecords(SQLQuery);
        return new Report(records, null);
    }

    /**
     * Serves a filter from the shared pool first and otherwise loads it for the current auditor
     * and caches it. The whole path holds mutex. The nested lock taken by the pool helpers is
     * re-entrant on the same thread, but other callers wait during the query.
     */
    ReportFilter getReportFilter(String filterName) throws FilterNotFoundException, FilterCorruptedException, SQLException {

        synchronized(mutex) { 
            ReportFilter reportFilter = getFromFilterObjectPool(filterName);
            if (reportFilter == null) {
                String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
                String SQLQuery = qb.buildGetReportFilterQuery(filterName, auditor);
                Statement statement = conn.createStatement();
                try {
                ResultSet resultSet = statement.executeQuery(SQLQuery);
                
                // if the first row in the rs is not loaded it means no filter
                // was obtained since filter name must be unique in an audit server
                
                if (!resultSet.next()){
                    // No row means no filter with this name for this auditor.
                    throw new FilterNotFoundException();
                }

                byte[] buffer = resultSet.getBytes(4);
                reportFilter = deserializeFilter(buffer);
                } finally {
                    statement.close();
                }
                // deserializeFilter returns null for an unknown class, which is reported here as
                // corruption just like an unreadable stream.
                if (reportFilter == null) {
                    throw new FilterCorruptedException();
                }
                // add to the filter pool
                addToFilterObjectPool(reportFilter);
            }
            return reportFilter;
        }
    }
    
    /**
     * Auditor-keyed version of getReportFilter that uses this instance's pool and identity. Its
     * SQLExceptions go through handleServerDownExceptions, but the Statement and ResultSet are not
     * closed.
     */
    ReportFilter getReportFilternew(String filterName) throws FilterNotFoundException, FilterCorruptedException, SQLException {

        ReportFilter reportFilter = null;
        ResultSet resultSet = null;
        try{
            synchronized(mutex){ 
                if((reportFilter = getFromFilterObjectPoolnew(filterName))==null){
                    String auditor = auditUser.getIdentity().toString().toLowerCase();
                    String SQLQuery = qb.buildGetReportFilterQuery(filterName, auditor);
                    Statement statement = conn.createStatement();
                    resultSet = statement.executeQuery(SQLQuery);
                    // if the first row in the rs is not loaded it means no filter
                    // was obtained since filter name must be unique in an audit server
                    if(! resultSet.next()){
                        throw new FilterNotFoundException();
                    }
                    byte[] buffer = resultSet.getBytes(4);
                    reportFilter = deserializeFilter(buffer);
                    if (reportFilter == null) {
                        throw new FilterCorruptedException();
                    }
                    // add to the filter pool
                    addToFilterObjectPoolnew(reportFilter);
                }
            }
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        return reportFilter;
    }

    int getRow(ResultSet rs) throws SQLException {
        return rs.getRow();
    }

    /**
     * Always ends by rethrowing the original exception. For an auditor-keyed instance, error codes
     * 7501 to 7509 also unmap the auditor and close the connection, so the next getInstance
     * reconnects. Other codes leave the state as it is.
     */
    void handleServerDownExceptions(SQLException ex) throws SQLException {
        if(this.auditUser != null){
        	int code = ex.getErrorCode();
           // error codes 7501-7509 drop this auditor's connection
           if(code >=7501 && code <=7509){
         	  String auditorName = auditUser.getUserFullName();
         	auditorToInstanceMapping.remove(auditorName);
         	if(conn != null){
         		conn.close();
         	}
         	conn = null;
           }
        }else{
        // For a server-keyed instance every error resets all static state and closes this
        // connection. It also marks the audit server unavailable and the session unauthenticated
        // in AuditUtility.
        finalize1();
        AuditUtility au = AuditUtility.getInstance();
        au.SetAuditserverFalse();
        au.setAuthenticated(false);}
        throw ex;
    }

    /**
     * Reads forward from the current cursor position. Paging relies on the cursor staying where
     * the last page ended. For example, with 25 rows left and n = 10, it returns 10 records and
     * leaves the cursor on the tenth.
     */
    Report next(FQDN auditServer, ResultSet rs, int n) throws SQLException{

        Vector records = new Vector();
        DatabaseAuditRecord record = null;
        int recordId, objectId, prevObjectId, operationCode, partOfTransaction;
        String originator, originatingDomain, operationName, targetDomain, targetName, eventInfo, targetObjectName;
        Timestamp eventTime;
        byte[] objectAuxDataImages;        
        int recordCount = 0;
        Report report = null;        
        try {
            while (rs.next()){
                counter++;
                recordId = rs.getInt(1); //remember index starts with 1
                originator = rs.getString(2);
                originatingDomain = rs.getString(3);                
                operationCode = rs.getInt(4);
                operationName = rs.getString(5);
                eventTime = Timestamp.valueOf(rs.getString(6));
                eventInfo = rs.getString(7);
                targetName = rs.getString(8);
                targetDomain = rs.getString(9);
                targetObjectName = rs.getString(10);
                objectId = rs.getInt(11);
                prevObjectId = rs.getInt(12);
                objectAuxDataImages = rs.getBytes(13);
                partOfTransaction = rs.getInt(14);                
                 
                record = new DatabaseAuditRecord(recordId, originator, originatingDomain,  operationCode, operationName, eventTime, eventInfo, targetName, targetDomain, targetObjectName, objectId, prevObjectId, objectAuxDataImages, partOfTransaction);
                records.addElement(record);
                recordCount++;
                
                // The check comes after the increment, so an n of 0 or less never matches and
                // every remaining row is read.
                if (recordCount == n) { //getting n number of records
                    break;
                }
            }// end of while
            report = new Report(records, null);
            report.getRecords();
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
        // An exhausted cursor yields null rather than an empty Report, which callers use as the
        // end-of-data signal.
        if(recordCount == 0) 
            return null;        
        return report;
    }

    /**
     * Reads backward from the current row, so records come in descending row order. For example,
     * with the cursor on row 21 and n = 10, it returns rows 20 down to 11. As with next, an n of 0
     * or less reads to the start, and no rows yields null. Unlike next, counter is not
     * incremented.
     */
    Report previous(FQDN auditServer, ResultSet rs, int n) throws SQLException {
        Vector records = new Vector();
        DatabaseAuditRecord record = null;
        int recordId, objectId, prevObjectId, operationCode, partOfTransaction;
        String originator, originatingDomain, operationName, targetDomain, targetName, eventInfo, targetObjectName;
        Timestamp eventTime;
        byte[] objectAuxDataImages;        
        int recordCount = 0;        
        Report report = null;        
        try{ 
            while (rs.previous()){
                recordId = rs.getInt(1); //remember index starts with 1
                originator = rs.getString(2);
                originatingDomain = rs.getString(3);                
                operationCode = rs.getInt(4);
                operationName = rs.getString(5);
                eventTime = Timestamp.valueOf(rs.getString(6));
                eventInfo = rs.getString(7);
                targetName = rs.getString(8);
                targetDomain = rs.getString(9);
                targetObjectName = rs.getString(10);
                objectId = rs.getInt(11);
                prevObjectId = rs.getInt(12);
                objectAuxDataImages = rs.getBytes(13);
                partOfTransaction = rs.getInt(14);                                

                record = new DatabaseAuditRecord(recordId, originator, originatingDomain,  operationCode, operationName, eventTime, eventInfo, targetName, targetDomain, targetObjectName, objectId, prevObjectId, objectAuxDataImages, partOfTransaction);
                records.addElement(record);
                recordCount++;
                if (recordCount == n) { //getting n number of records
                    break;
                }
            }// end while
            report = new Report(records, null);
        } catch(SQLException adbex) {
            handleServerDownExceptions(adbex);
        }
        if(recordCount == 0)
            return null;                        
        return report;
    }

    /**
     * Checks the new name against the current auditor's existing names before any change, so a
     * duplicate raises InvalidParameterException and leaves the filter untouched.
     */
    void renameFilter(ReportFilter reportFilter, String newFilterName) throws SQLException, InvalidParameterException {
        validateFilterName(newFilterName, getFilterList());
        String oldFilterName = reportFilter.getName();
        try {
            // change the name in the ReportFilterObject also
            reportFilter.setName(newFilterName);
            byte[] buffer = getBytes(reportFilter);
            // Bound parameters carry the values here, so no quote doubling is needed, unlike the
            // queries built as strings.
            PreparedStatement preparedStatement =  conn.prepareStatement("UPDATE " + FILTER_TABLE_NAME + " SET NAME = ?, OBJECT = ? WHERE NAME = ? AND AUDITOR = ?");
            preparedStatement.setString(1, newFilterName);
            preparedStatement.setBytes(2, buffer);
            preparedStatement.setString(3, oldFilterName);
			String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
       	 	preparedStatement.setString(4, auditor); 
            preparedStatement.executeUpdate();
            preparedStatement.close();

        } catch(SQLException adbex) {
            // restore the old name in the local object
            reportFilter.setName(oldFilterName);
            handleServerDownExceptions(adbex);
        } catch(IOException ioex) {
            reportFilter.setName(oldFilterName);            
            // A serialization failure surfaces to callers as a plain SQLException without a
            // message.
            throw new SQLException();
        }         
    }
    
    /**
     * Auditor-keyed version of renameFilter: the duplicate check and the auditor column use this
     * instance's AuditUser.
     */
    void renameFilternew(ReportFilter reportFilter, String newFilterName) throws SQLException, InvalidParameterException {

            validateFilterName(newFilterName, getFilterList(auditUser));
            String oldFilterName = reportFilter.getName();
            try {
                // change the name in the ReportFilterObject also
                reportFilter.setName(newFilterName);
                byte[] buffer = getBytes(reportFilter);
                PreparedStatement preparedStatement =  conn.prepareStatement("UPDATE " + FILTER_TABLE_NAME + " SET NAME = ?, OBJECT = ? WHERE NAME = ? AND AUDITOR = ?");
                preparedStatement.setString(1, newFilterName);
                preparedStatement.setBytes(2, buffer);
                preparedStatement.setString(3, oldFilterName);
                preparedStatement.setString(4, auditUser.getIdentity().toString().toLowerCase()); 
                preparedStatement.executeUpdate();
                preparedStatement.close();
            }catch(SQLException adbex) { 
                // restore the old name in the local object
                reportFilter.setName(oldFilterName);
                handleServerDownExceptions(adbex);
            } catch(IOException ioex) {
                reportFilter.setName(oldFilterName);            
                throw new SQLException();
            }         
    }

    /**
     * Replaces the stored bytes of an existing filter, matched by name and by the current auditor.
     * The name itself is not changed, and the pool is not touched.
     */
    void saveModifiedFilter(ReportFilter reportFilter) throws SQLException {

        byte[] buffer = null;        
        try{
            buffer = getBytes(reportFilter);
                // the filter must be updated & saved in the filter database        
                PreparedStatement preparedStatement =  conn.prepareStatement("UPDATE " + FILTER_TABLE_NAME + " SET OBJECT = ? WHERE NAME = ?" + "AND AUDITOR = ?");
                preparedStatement.setBytes(1, buffer);
                preparedStatement.setString(2, reportFilter.getName());
			String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
       	 	preparedStatement.setString(3, auditor);
		preparedStatement.executeUpdate();
		preparedStatement.close();
        }catch(IOException ioex) {
            throw new SQLException();
        }catch(SQLException adbex){ 
            handleServerDownExceptions(adbex);
        }
    }
    /**
     * Auditor-keyed version of saveModifiedFilter that takes the auditor from this instance's
     * AuditUser.
     */
    void saveModifiedFilternew(ReportFilter reportFilter) throws SQLException {
        byte[] buffer = null;
        try{
            buffer = getBytes(reportFilter);
            // the filter must be updated & saved in the filter database
            PreparedStatement preparedStatement = conn.prepareStatement("UPDATE " + FILTER_TABLE_NAME + " SET OBJECT = ? WHERE NAME = ?" + "AND AUDITOR = ?");
            preparedStatement.setBytes(1, buffer);
            preparedStatement.setString(2, reportFilter.getName());
            preparedStatement.setString(3, auditUser.getIdentity().toString().toLowerCase());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }catch(IOException ioex) {
            throw new SQLException();
        }catch(SQLException adbex){ 
            handleServerDownExceptions(adbex);
        }
    }

    /**
     * Rejects duplicate names for the current auditor, inserts the row in column order (auditor,
     * name, type, bytes), and then caches the filter. A failed insert skips the caching step.
     */
    void saveNewFilter(ReportFilter reportFilter) throws SQLException, InvalidParameterException {
        validateFilterName(reportFilter.getName(), getFilterList());
        byte[] buffer;
        try {
            buffer = getBytes(reportFilter);
            // the filter must be addded to the filter database        
            PreparedStatement preparedStatement =  conn.prepareStatement("INSERT INTO " + FILTER_TABLE_NAME + " VALUES(?,?,?,?)");
	String auditor = AuditUtility.getInstance().getAuditorName().toString().toLowerCase();
       	 	preparedStatement.setString(1, auditor);
            preparedStatement.setString(2, reportFilter.getName());
            preparedStatement.setString(3, reportFilter.getType());
            preparedStatement.setBytes(4, buffer);
            preparedStatement.executeUpdate();
            preparedStatement.close();
            // Pooling after a successful insert lets the next getReportFilter for this name skip
            // the query.
            addToFilterObjectPool(reportFilter);
        } catch(IOException ioex) {
            throw new SQLException();
        } catch(SQLException adbex){ 
            handleServerDownExceptions(adbex);
        }
    }
    void saveNewFilternew(ReportFilter reportFilter) throws SQLException, InvalidParameterException {
        // Check whether this filter name is unique in the server.
        // If the filter name is not unique, throw an InvalidParameterException
        // with reason code that says 'filter name must be unique'.
        // If the filter name is valid, save the filter name in the Filter table
        // and add it to the filter pool.
        validateFilterName(reportFilter.getName(), getFilterList(auditUser));
        byte[] buffer;
        // Convert the filter into a binary array to save the whole object into
        // the database.
        try {
            buffer = getBytes(reportFilter);
            // add the filter object to the filter table
            PreparedStatement preparedStatement = conn.prepareStatement("INSERT INTO " + FILTER_TABLE_NAME + " VALUES(?,?,?,?)");
            preparedStatement.setString(1, auditUser.getIdentity().toString().toLowerCase());
            preparedStatement.setString(2, reportFilter.getName());
            preparedStatement.setString(3, reportFilter.getType());
            preparedStatement.setBytes(4, buffer);
            preparedStatement.executeUpdate();
            preparedStatement.close();
            // The filter goes into this instance's pool, not the shared one, so only auditor-keyed
            // lookups see it.
            addToFilterObjectPoolnew(reportFilter);
        } catch(IOException ioex) {
            throw new SQLException();
        } catch(SQLException adbex) {
            handleServerDownExceptions(adbex);
        }
    }

    /**
     * Stores a copy, which getInstance(null) then uses as its key. A null argument goes to the
     * FQDN copy constructor.
     */
    static void setDefaultServer(FQDN server) {
        synchronized(mutex) {
            defaultServer = new FQDN(server);
        }
    }

    /**
     * Passes a hint to the driver about how many rows to fetch per round trip; the rows returned
     * stay the same.
     */
    void setFetchSize(int noOfRows, ResultSet rs) throws SQLException {
        try{
            rs.setFetchSize(noOfRows);
        }catch(SQLException adbex){
            handleServerDownExceptions(adbex);
        }
    }

    /**
     * Compares exact, case-sensitive names among one auditor's filters, as getFilterList gives
     * them. A name used by another auditor is accepted.
     */
    private void validateFilterName(String newFilterName, String[] existingNames) throws InvalidParameterException {
        // A null list, which getFilterList returns when the auditor has no filters, accepts any
        // name.
        if (existingNames != null) {
            for (int i = 0; i < existingNames.length; i++) {
                if (existingNames[i].equals(newFilterName)) {
                    throw new InvalidParameterException(InvalidParameterException.DUPLICATE_FILTER_NAME);
                }
            }
        }
    }
}
