package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NDSManager;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Hashtable;

/**
 * Class representing a auditor. 
 */
public class AuditUtility {
	
    /**
     * Created lazily by getInstance. finalize1 and finalizeConnections reset it to null, so the
     * next getInstance builds a fresh object with default state: not initialized, no server and
     * not authenticated.
     */
    private static AuditUtility instance = null;
    private FQDN prefAuditServerFQDN = null;
    private FQDN auditorFQDN = null;
    private boolean isInitialized = false;
    private boolean serverIsSet = false;
    
    public static final String AUDIT_DRIVER_CLASSNAME = "audit.jdbcdriver.AuditDriver";
    private String typed_FQDN_of_User = null;
    private String user_Passwd = null;
    private boolean authenticated = false;
    
    /**
     * Both tables are keyed by AuditUser.getUserFullName(), so a second user with the same full
     * name replaces the first. Hashtable rejects null keys, so a null full name throws
     * NullPointerException.
     */
    static Hashtable auditorToInstanceMapping = new Hashtable();
    static Hashtable auditorToAuthMapping = new Hashtable();
    
    private final int AUTH = 1;
    private final int NOT_AUTH = 0;
    
    private AuditUtility() {
    }
    
    /**
     * Clears only the flag; prefAuditServerFQDN keeps its last value.
     */
    final synchronized void SetAuditserverFalse() {
        serverIsSet = false;
    }
	
    /**
     * Initiates the cleanup process and destroys all
     * connections to the database on the audit server.
     */
    public final void cleanup() {
        // Works on the Database obtained with a null argument, then drops the singleton.
        finalize1();
    }
	
    public final void cleanupAuditConnection(AuditUser auditor) {
        if (auditor != null)
            finalizeConnections(auditor);
    }
	
    /**
     * Destroys all connections to a audit database.
     * This does not override the finalize() in the base class.
     */
    protected void finalize1(){
        try {
            // Any exception is swallowed. If cleanup throws, the singleton reset below is skipped.
            Database db = Database.getInstance(null);
            if (db != null)
                db.cleanup();

            // After this, getInstance returns a new object that must be initialized again.
            instance = null;
            db = null;

        }
        catch (Exception ex) {		
        }
    }

    /**
     * Destroys the connections of the given auditor to a audit database.
     * This does not override the finalize() in the base class.
     */
    protected void finalizeConnections(AuditUser auditor){
        try {
            Database db = Database.getInstance(auditor, null);
            if (db != null)              
                db.cleanup(auditor);

            // This also drops the shared singleton, not only the given auditor's state.
            instance = null;
            db = null;
        }
        catch (Exception ex) {		
        }
    }
	
    /**
     * Returns the identity of the auditor.
     *
     * @return A copy of the <code>FQDN</code> representing the identity of the user.
     */
    public final synchronized FQDN getAuditorName () {
        // auditorFQDN is null until initialize has run.
        return new FQDN(auditorFQDN);            
    };
	
    /**
     * Returns reference to the singleton <code>AuditUtility</code>
     * object. 
     *
     * @return Reference to the singleton instance of the
     *         <code>AuditUtility</code>
     */
    public static final synchronized AuditUtility getInstance() {
        if(instance == null)
            instance = new AuditUtility();
		
        return instance;
    }
	
    public final synchronized String getPassword() {
        return user_Passwd;
    }
	
    /**
     * Gets the reference to the preferred audit server for this
     * auditor. The server is referenced by its <code>FQDN</code>.
     *
     * @return FQDN of the server, if it has been set
     * @see setPrefAuditServer(FQDN)
     */
    public final synchronized FQDN getPrefAuditServerFQDN() {	
        // prefAuditServerFQDN is null until setPrefAuditServer has succeeded.
        return new FQDN(prefAuditServerFQDN);		
    }

    /**
     * Returns null when no user was registered under that full name.
     */
    public static final synchronized AuditUser getRegisteredUser(String userFullName) {
        return (AuditUser)auditorToInstanceMapping.get(userFullName);
    }

    public final synchronized String getUserName() {
        return typed_FQDN_of_User;
    }
	
    /**
     * To initialize the state of the auditor.
     *
     * @param entry NDS object entry that is mapped as auditor
     *
     * @exception audit.common.InvalidParameterException Thrown when 
     *            the passed in parameter is invalid.
     *
     * @exception audit.common.NDSException Generic NDS Exception
     *
     */
    public final synchronized void initialize(ObjectEntry entry)
    throws InvalidParameterException,
    IllegalRequestException,
    NDSException,
    AuditJDBCDriverNotFoundException {
                
        // Validate the passed in parameter
        if(entry == null) {
            // Rejected before NDSManager or any field is touched.
            throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);
        }
		
        // NDSManager must be initialized before getInstance().getIdentity() can supply the auditor
        // identity.
        NDSManager.initialize(entry);               
        auditorFQDN = NDSManager.getInstance().getIdentity();
        
        // To check for the presence of the audit driver
        loadJDBCDriver();
        
        // Reached only if the driver loaded. A missing driver leaves isInitialized unchanged, but
        // auditorFQDN has already been replaced by then.
        isInitialized = true;
        // Re-initializing always clears any earlier authentication.
        authenticated = false;
    }
	
    /**
     * Indicates if the auditor or the current user
     * represented by this instance, is authenticated
     *
     * @return true if the user is authenticated on the
     *         audit server and false otherwise
     */
    public final synchronized boolean isAuthenticated() {
        return authenticated;
    }
	
    /**
     * Indicates if the auditor represented by this object identified
     * by the AuditUser is authenticated
     *
     * @return true if the user is authenticated on the audit database and 
     * false otherwise
     */
    public final synchronized static boolean isAuthenticated(AuditUser auditor) {
        // A null auditor or one with no registry entry counts as not authenticated; registerUser
        // stores false.
        if (auditor != null) {
            String auditorFullName = auditor.getUserFullName();
            Boolean bool = (Boolean)auditorToAuthMapping.get(auditorFullName);
            if (bool == null)
                return false;
            else
                return bool.booleanValue();                
        }
        else
            return false;
    }
	
    /**
     * This is a boolean flag which indicates if the utility object has been
     * initialized or not
     *
     * @return True if the object is initialized, false otherwise
     */
    public final synchronized boolean isInitialized() {
        return isInitialized;
    }
	
    /**
     * Indicates if the audit server has been set.
     *
     * @return true if the audit server has been set and
     *         false otherwise.
     */																																							
    public final synchronized static boolean isServerSet(AuditUser auditor) {
        // A null auditor counts as having no server.
        if (auditor != null)
            return auditor.isServerSet();

        return false;
    }
	
    /**
     * Loads the audit driver.
	 */
    private final synchronized void loadJDBCDriver()
    throws AuditJDBCDriverNotFoundException {
        try {
            // Class.forName loads and initializes the class. Initializing it is how a JDBC driver
            // registers itself with DriverManager.
            Class.forName(AUDIT_DRIVER_CLASSNAME);
        }
        catch (ClassNotFoundException cnfe) {
            throw new AuditJDBCDriverNotFoundException();
        }
    }
	
    public final synchronized static void registerUser(AuditUser auditor) {
        // A null auditor throws NullPointerException here. Registering again resets the user's
        // flag to false.
        String key = auditor.getUserFullName();
        auditorToInstanceMapping.put(key, auditor);
        Boolean val = new Boolean(false);
        auditorToAuthMapping.put(key, val);
    }
	
    /**
     * Indicates if the audit sever has been set in the AuditUtility object
     * for the current user.
     *
     * @return true if the audit server has been set, false otherwise
     */
    public final synchronized boolean serverIsSet() {
        return serverIsSet;
    }
	
    /**
     * Marks the given auditor as authenticated or not
     *
     * @param auditor the auditor to be marked
     * @param val "true" when the auditor is authenticated
     */
    final static synchronized void setAuthenticated(AuditUser auditor, String val) {
        // Null auditors are ignored.
        if (auditor != null) {
            String auditorFullName = auditor.getUserFullName();
            Boolean bool = Boolean.valueOf(val);
            auditorToAuthMapping.put(auditorFullName,bool);
        }
    }
	
    /**
     * Sets the authentication status
     *
     * @param authenticated flag representing the authentication 
     * status
     */
    public final synchronized void setAuthenticated(boolean authenticated) { 
        this.authenticated = authenticated;
    }
	
    public final synchronized void setPassword(String password) { 
        // A null password throws NullPointerException when the String is copied.
        this.user_Passwd = new String(password);
    }
	
    /**
     * Sets the preferred audit server on which 
     * the methods on this object are executed.
     *
     * @param auditServer FQDN of the audit server to be used; must not be null
     */
    public final synchronized void setPrefAuditServer(FQDN auditServer) 
            throws InvalidParameterException,
            IllegalRequestException,
            NDSException {

        if (auditServer == null) {
            // Null is rejected before any state changes, so serverIsSet keeps its previous value.
            throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
        }

        prefAuditServerFQDN = new FQDN(auditServer);
        // The default server is set before serverIsSet flips, so an exception from Database leaves
        // the flag unchanged.
        Database.setDefaultServer(prefAuditServerFQDN);
        serverIsSet = true;		
    }
    
    /**
     * set the auditor name (i.e The NDS identity of the user by taking it in as a string
     */
    public final synchronized void setUserName(String userName) {
        // A null name throws NullPointerException when the String is copied.
        typed_FQDN_of_User = new String(userName);
    }
}
