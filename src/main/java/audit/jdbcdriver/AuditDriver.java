package audit.jdbcdriver;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSManager;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Implements the java.sql.Driver interface
 * and supports communication with NAAS server.
 */
public class AuditDriver 
    implements Driver
{
	/**
     * IS_JDBC_COMPLIANT signifies that this driver is not JDBC compliant.
     */
    public static final boolean IS_JDBC_COMPLIANT   = false;

    /**
     * MAJOR_VERSION is the major version of this driver.
     */
    public static final int     MAJOR_VERSION       = 1;

    /**
     * MINOR_VERSION is the minor version of this driver.
     */
    public static final int     MINOR_VERSION       = 0;

    /**
     * VALID_URL_PREFIX is the prefix that identifies a valid URL.
     */
    private static final String VALID_URL_PREFIX    = "jdbc:naas:";

    /**
     * Register this instance of the JDBC driver.
     */
    static
    {
        try
        {
            // Runs when the class is loaded, for example through Class.forName. A failed
            // registration is swallowed, which leaves the driver absent from DriverManager.
            DriverManager.registerDriver(new AuditDriver());
        }

        catch (Exception e)
        {
            // Registration failures are ignored.
        }
    }

    /**
     * Determines whether the driver can handle a particular URL.
     * The URL must start with the prefix "jdbc:naas:".
     */
    public boolean 
    acceptsURL (String url)
        throws      SQLException
    {
        if (url == null)
        {
            return false;
        }
        
        // Leading and trailing spaces are ignored, and the prefix match is case-sensitive.
        if (url.trim().startsWith(VALID_URL_PREFIX, 0))
        {
        	return true;
        }
        else
        {
        	return false;
        }
    }

	/**
	 * The JDBC DriverManager calls this method to connect to the database. On
	 * passing it a URL and properties, this method returns a Connection
	 * object. If the "user" property is set, the connection is made with
	 * the given user name and password, otherwise with the current identity.
	 */

    public Connection 
    connect(String url, Properties props)
        throws 
    SQLException
    {
        if (url == null) 
        {
			// A null URL is refused with code 2.
			throw new SQLException(null, null, 2);
		}  

        String trimmedUrl = url.trim();

        if (trimmedUrl.startsWith(VALID_URL_PREFIX, 0)) 
        {
            FQDN serverName = getServerName(trimmedUrl);

        	// With a "user" property, "pwd" supplies the password and "auditorName" must hold an
        	// FQDN object, not a string, or the cast fails.
        	if (props.get("user") != null)
        	{
        		String userName = (String)props.get("user");
        		String password = (String)props.get("pwd");
				FQDN name = (FQDN)props.get("auditorName");
				return(new AuditConnection(serverName, name, userName, password));
        	}
        	else
        	{
				FQDN auditorName = null;
				
				try
				{
					NDSManager nm = NDSManager.getInstance();
					// Without "user", the auditor is the current NDS identity; if it cannot be
					// read, the connection fails with code 15.
					auditorName = nm.getIdentity();
				}
				catch(IllegalRequestException ire)
				{
					throw new SQLException(null, null, 15);
				}
				
            	return (new AuditConnection(serverName, auditorName));
        	}
        }
        else
        {
        	return null;
        }	
    }

    /**
     * Returns the major version number of this driver.
     */
    public int 
    getMajorVersion()
    {
        return MAJOR_VERSION;
    }

	/**
     * Returns the minor version number of this driver.
     */
    public int 
    getMinorVersion()
    {
        return MINOR_VERSION;
    }

	/**
     * Not supported.
     */
    public DriverPropertyInfo[] 
    getPropertyInfo( String url,
                     Properties info)
        throws SQLException
    {
         throw new SQLException(null, null, 1); 
    }

	/**
     * Private method which uses the URL to retrieve the naas server qualifier
     * which is an FQDN.
     */
    private FQDN
    getServerName(String url)
        throws
    SQLException
    {
    	try
        {
            // Everything after the prefix is the server name, for example "jdbc:naas:srv.org"
            // gives "srv.org".
            int from = VALID_URL_PREFIX.length();

            /*There MUST be something after Valid url prefix */
            if (url.length() > from)
            {
                // Text that FQDN rejects maps to code 2, and so does a bare prefix.
                return (new FQDN(url.substring(from)));
            }
            else
            {
                /*A valid url prefix MUST be followed by
                  a host qualifier*/
                throw new SQLException(null, null, 2);
            }
        }
        catch(InvalidParameterException ipe)
        {
        	throw new SQLException(null, null, 2);
        }
    }

    /** 
     * This method is used in JDBC compliance testing.
     */
    public boolean 
    jdbcCompliant()
    {
        return IS_JDBC_COMPLIANT;
    }

	/**
     * Not supported.
     */
    public Logger 
    getParentLogger()
        throws SQLFeatureNotSupportedException
    {
         throw new SQLFeatureNotSupportedException(null, null, 1); 
    }
}
