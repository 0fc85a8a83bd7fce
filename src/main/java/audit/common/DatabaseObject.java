/*
 * Holds the settings of a directory database object: JDBC driver class name, database URL, auditor
 * and agent user names, current and next passwords for each, a password manager name and a
 * password change period. Every byte-array password is copied when it is passed in and again when
 * it is returned, and the password manager is rebuilt with new FQDN(...) in both directions, so
 * callers never hold the stored arrays. Loading and saving go through the NDSObjectPool singleton:
 * readFromNDS builds an object from a directory entry, and saveChanges writes this object back.
 * Setters change only the in-memory state until saveChanges is called.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

public class DatabaseObject extends NAASObject {




    /**
     * Marks a password change period that has no value. validatePasswordChangePeriod accepts it
     * even though it is negative. DatabaseObjectPopulator starts from it when reading and writes
     * an empty attribute when the period equals it.
     */
    public static final int NO_VALUE_ASSIGNED = -8547;


    private String driver = null;
    private String url = null;
    private String auditorUsername = null;
    private String agentUsername = null;
    private byte[] auditorPassword = null;
    private byte[] agentPassword = null;
    private FQDN passwordManager = null;
    /**
     * The -1 initializer is always replaced, because the constructor assigns the period passed in.
     */
    private int passwordChangePeriod = -1;
    /**
     * The next passwords are stored apart from the current ones, and the deleteNext methods clear
     * only these two fields.
     */
    private byte[] nextAuditorPassword = null;
    private byte[] nextAgentPassword = null;



    public DatabaseObject(FQDN objectName,
                          String driver, String url,
                          String auditorUsername, String agentUsername,
                          byte[] auditorPassword,byte[]  agentPassword,
                          FQDN passwordManager, int passwordChangePeriod,
                          byte[]  nextAuditorPassword, byte[] nextAgentPassword,
                          ObjectEntry currentNDSObject)
        throws InvalidParameterException {


        super(objectName, "naasDatabase", currentNDSObject);

        // All validators run before any field is assigned, so a rejected argument throws
        // InvalidParameterException before the object holds any partial state.
        validateDriverName(driver);
        validateURL(url);
        validateAuditorName(auditorUsername);
        validateAgentName(agentUsername);
        validateAuditorPassword(auditorPassword);
        validateAgentPassword(agentPassword);
        validateNextAuditorPassword(nextAuditorPassword);
        validateNextAgentPassword(nextAgentPassword);

        this.driver = driver;
        this.url = url;
        this.auditorUsername = auditorUsername;
        this.agentUsername = agentUsername;

        // Copies byte by byte, so later edits to the caller's array do not reach the stored
        // password. A null argument leaves the field null.
        if (auditorPassword != null) {
            this.auditorPassword = new byte[auditorPassword.length];
            for (int i = 0; i < auditorPassword.length; i++) {
                this.auditorPassword[i] = auditorPassword[i];
            }
        }

        if (agentPassword != null) {
            this.agentPassword = new byte[agentPassword.length];
            for (int i = 0; i < agentPassword.length; i++) {
                this.agentPassword[i] = agentPassword[i];
            }
        }

        if (passwordManager != null) {
            this.passwordManager = new FQDN(passwordManager);
        }

        // Unlike setPasswordChangePeriod, this assignment applies no range check, so any int given
        // to the constructor is kept as it is.
        this.passwordChangePeriod = passwordChangePeriod;

        if (nextAuditorPassword != null) {
            this.nextAuditorPassword = new byte[nextAuditorPassword.length];
            for (int i = 0; i < nextAuditorPassword.length; i++) {
                this.nextAuditorPassword[i] = nextAuditorPassword[i];
            }
        }

        if (nextAgentPassword != null) {
            this.nextAgentPassword = new byte[nextAgentPassword.length];
            for (int i = 0; i < nextAgentPassword.length; i++) {
                this.nextAgentPassword[i] = nextAgentPassword[i];
            }
        }
    }

    public void deleteNextAgentPassword() {
        nextAgentPassword = null;
    }

    public void deleteNextAuditorPassword() {
        nextAuditorPassword = null;
    }

    /**
     * Returns a new array on each call, so a caller that clears or edits the result does not
     * change the stored password. It returns null when no password is set.
     */
    public byte[] getAgentPassword() {
        if (agentPassword == null) {
            return null;
        } else {
            byte[] a = new byte[agentPassword.length];
            for (int i = 0; i < agentPassword.length; i++) {
                a[i] = agentPassword[i];
            }
            return a;
        }
    }

    public String getAgentUsername() {
        return agentUsername;
    }

    public byte[] getAuditorPassword() {
        if (auditorPassword == null) {
            return null;
        } else {
            byte[] a = new byte[auditorPassword.length];
            for (int i = 0; i < auditorPassword.length; i++) {
                a[i] = auditorPassword[i];
            }
            return a;
        }
    }

    public String getAuditorUsername() {
        return auditorUsername;
    }

    public String getDatabaseURL() {
        return url;
    }

    public String getJDBCDriverClassName() {
        return driver;
    }

    public byte[] getNextAgentPassword() {
        if (nextAgentPassword == null) {
            return null;
        } else {
            byte[] a = new byte[nextAgentPassword.length];
            for (int i = 0; i < nextAgentPassword.length; i++) {
                a[i] = nextAgentPassword[i];
            }
            return a;
        }
    }

    public byte[] getNextAuditorPassword() {
        if (nextAuditorPassword == null) {
            return null;
        } else {
            byte[] a = new byte[nextAuditorPassword.length];
            for (int i = 0; i < nextAuditorPassword.length; i++) {
                a[i] = nextAuditorPassword[i];
            }
            return a;
        }
    }

    public int getPasswordChangePeriod() {
        return passwordChangePeriod;
    }

    /**
     * Returns a freshly constructed FQDN rather than the stored field, or null when no manager is
     * set.
     */
    public FQDN getPasswordManager() {
        if (passwordManager == null) {
            return null;
        } else {
            return new FQDN(passwordManager);
        }
    }

    /**
     * A null entry is rejected with NULL_PARAMETER before the pool is touched. The pool does the
     * actual directory read and object construction.
     */
    public static DatabaseObject readFromNDS(ObjectEntry dbo)
        throws InvalidParameterException, IllegalRequestException, NDSException {
        if (dbo == null) {
            throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
        }

        NDSObjectPool pool = NDSObjectPool.getInstance();
        return pool.readDatabaseObject(dbo);
    }

    /**
     * Hands this object to the pool to write its current state. Changes made through setters are
     * not persisted until this runs.
     */
    public void saveChanges()
        throws IllegalRequestException, NDSException {

        NDSObjectPool pool = NDSObjectPool.getInstance();
        pool.saveModifiedDatabaseObject(this);
    }

    /**
     * Validation runs before the stored value is replaced, so a rejected password leaves the old
     * one in place.
     */
    public void setAgentPassword(byte[] password)
        throws InvalidParameterException {
        // password can be null (because this field is optional)
        validateAgentPassword(password);

        if (password != null) {
            agentPassword = new byte[password.length];
            for (int i = 0; i < password.length; i++) {
                agentPassword[i] = password[i];
            }
        } else {
            agentPassword = null;
        }
    }

    public void setAuditorPassword(byte[] password)
        throws InvalidParameterException {
        // auditor's password can be null
        validateAuditorPassword(password);
        if (password != null) {
            auditorPassword = new byte[password.length];
            for (int i = 0; i < password.length; i++) {
                auditorPassword[i] = password[i];
            }
        } else {
            auditorPassword = null;
        }
    }

    public void setDatabaseURL(String url)
        throws InvalidParameterException {
        validateURL(url);
        this.url = url;
    }

    public void setJDBCDriverClassName(String driver)
        throws InvalidParameterException {
        validateDriverName(driver);
        this.driver = driver;
    }

    public void setNextAgentPassword(byte[] password)
        throws InvalidParameterException {
        validateNextAgentPassword(password);
        if (password != null) {
            nextAgentPassword = new byte[password.length];
            for (int i = 0; i < password.length; i++) {
                nextAgentPassword[i] = password[i];
            }
        } else {
            nextAgentPassword = null;
        }
    }

    public void setNextAuditorPassword(byte[] password)
        throws InvalidParameterException {
        validateNextAuditorPassword(password);
        if (password != null) {
            nextAuditorPassword = new byte[password.length];
            for (int i = 0; i < password.length; i++) {
                nextAuditorPassword[i] = password[i];
            }
        } else {
            nextAuditorPassword = null;
        }
    }

    /**
     * The value is stored only after validatePasswordChangePeriod passes. For example, 30 and 0
     * are stored, -8547 is stored as "no value", and -1 throws.
     */
    public void setPasswordChangePeriod(int passwordChangePeriod)
        throws InvalidParameterException {
        validatePasswordChangePeriod(passwordChangePeriod);
        this.passwordChangePeriod = passwordChangePeriod;
    }

    public void setPasswordManager(FQDN passwordManager)
        throws InvalidParameterException {
        // password manager can be null (this field is optional)
        validatePasswordManagerName(passwordManager);
        if (passwordManager == null) {
            this.passwordManager = null;
        } else {
            this.passwordManager = new FQDN(passwordManager);
        }
    }



    /**
     * Database Object Validation
     */
    private void validateURL(String url) throws InvalidParameterException {}
    private void validateDriverName(String driverName) throws InvalidParameterException {}
    private void validatePasswordChangePeriod(int pwdChangePeriod) throws InvalidParameterException {
        // Rejects every negative period except the no-value marker. For example, -1 throws
        // INVALID_PASSWD_CHG_PERIOD, while 0 and -8547 pass.
        if( pwdChangePeriod < 0 && pwdChangePeriod != NO_VALUE_ASSIGNED) {
            throw new InvalidParameterException(InvalidParameterException.INVALID_PASSWD_CHG_PERIOD);
        }
    } //throw an exception if the password change period is invalid 
    private void validateAgentName(String agentName) throws InvalidParameterException {}
    private void validateAuditorName(String auditorName)  throws InvalidParameterException {}
    private void validateAgentPassword(byte[] password) throws InvalidParameterException {}
    private void validateAuditorPassword(byte[] password) throws InvalidParameterException {}
    private void validateNextAgentPassword(byte[] password) throws InvalidParameterException {}
    private void validateNextAuditorPassword(byte[] password) throws InvalidParameterException {}
    private void validatePasswordManagerName(FQDN passwordManagerName) throws InvalidParameterException {}











}
