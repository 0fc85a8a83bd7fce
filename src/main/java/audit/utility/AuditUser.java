package audit.utility;

import audit.common.FQDN;

/**
 * Class to represent information about a auditor
 *
 */	
public class AuditUser {

    private String userName = null;
    private String password = null;
    /**
     * The constructor does not set this; it stays null until setAuditServer, and isServerSet tests
     * exactly this field.
     */
    private FQDN auditServer = null;
    private String userFullName = null;
    private FQDN userIdentity = null;

    private boolean isAuthenticated = false;

    /**
     * The audit server is not taken here, so getAuditServerString cannot be used until
     * setAuditServer has been called.
     */
    public AuditUser(String userName, FQDN userIdentity, String userFullName, 
                     String password) {
        this.userName = userName;
        this.password = password;
        this.userIdentity = userIdentity;
        this.userFullName = userFullName;
    }
	
    /**
    * Returns the fully qualified name of the audit server to which the user is 
    * connected.
    *
    * @return The <code>FQDN</code> of the audit server to which the user 
    * is connected. A null is returned if no server is connect. 
    */
    public FQDN getAuditServer () {
        return auditServer;
    };

    /**
    * Returns the fully qualified name of the audit server to which the user
    * is connected in the form of a <code>String</code>
    *
    * @return The <code>String</code> representing the <code>FQDN</code> of 
    * the audit server to which the user is connected. The audit server
    * must have been set.
    */
    public String getAuditServerString() {
        // Throws NullPointerException while no server is set; check isServerSet first.
        return auditServer.toString();
    };

    /**
    * Returns the identity of the auditor.
    *
    * @return The <code>FQDN</code> representing the identity of the user. A null
    * is returned if the user has not selected the identity. 
    */
    public FQDN getIdentity () {
        return userIdentity;
    };
	
    String getPassword() {
        return password;
    }

    String getUserFullName() {
        return userFullName;
    }
	
    public String getUserName() {
        return userName;
    }
	
    boolean isAuthenticated() {
        return isAuthenticated;
    }
	
    /**
     * Indicates if the audit server has been set.
     *
     * @return true if the audit server has been set and
     *         false otherwise.
     */																																							
    public boolean isServerSet() {	
        if (auditServer != null)
            return true;
        return false;
    }
	
    public void setAuditServer(FQDN auditServer) {
        this.auditServer = auditServer;
    }
	
    /**
     * Besides the local flag, this updates the AuditUtility registry entry, which is keyed by this
     * user's full name.
     */
    void setAuthenticated (boolean isAuthenticated) {
        this.isAuthenticated = isAuthenticated;
        AuditUtility util = AuditUtility.getInstance();
        util.setAuthenticated(this, String.valueOf(isAuthenticated));
    }
}
