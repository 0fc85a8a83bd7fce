package audit.jdbcdriver;

import audit.client.communication.CommunicationManager;
import audit.common.AuthenticationFailedException;
import audit.common.DatabaseErrors;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.ServerDownException;
import audit.utility.AuditUtility;

import java.io.IOException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * This class represents a connection to a NAAS server.
 */
public class                AuditConnection
    implements              Connection, 
                            DatabaseErrors
{
    private FQDN            serverName              = null;
    
    /**
     * Shared by every statement this connection creates; close() closes it.
     */
    private CommunicationManager     
                            cm                      = null;
    
    String uname            = null;
    
    String passwd           = null;
    

    /**
     * Constructs a Connection to the NAAS server passed in as the argument.
     * This is not a public constructor as it is not to be instantiated directly
     * by the user program who should use the DriverManager class to 
     * instantiate a Connection object. If the user is already authenticated,
     * the stored user name and password are used.
     */
    AuditConnection(FQDN server, FQDN auditorName)
    	   throws SQLException
    {
        // Builds a separate FQDN from server rather than keeping the caller's object.
        serverName = new FQDN(server);
        
        AuditUtility audUtility = AuditUtility.getInstance();
        
        // If no one is authenticated, uname and passwd stay null and are passed to
        // CommunicationManager as null.
        if(audUtility.isAuthenticated())
        {
        	uname = audUtility.getUserName();
        	passwd = audUtility.getPassword();        	
        }
        
        try
        {
            cm = new CommunicationManager(server, auditorName, uname, passwd);
        }
        catch (ServerDownException sde)
        {
            // Server-down and authentication failures keep their message and error code. The
            // failures below lose the message and get a fixed vendor code.
            throw new SQLException(sde.getMessage(), null, sde.getErrorCode());
        }
        catch (AuthenticationFailedException afe)
        {
            throw new SQLException(afe.getMessage(), null, afe.getErrorCode());
        }
        catch (NDSException nde)
        {
            // Vendor codes: 3 for NDS errors, 6 for invalid parameters, 5 for I/O errors and 16
            // for illegal requests.
            throw new SQLException(null, null, 3);
        }
        catch (InvalidParameterException ipe)
        {
            throw new SQLException(null, null, 6);
        }
        catch (IOException ie)
        {
            throw new SQLException(null, null, 5);
        }
        catch (IllegalRequestException ire)
        {
            throw new SQLException(null, null, 16);
        }

    }

	/**
	 *	Constructs a Connection to the NAAS server using the given user
     *  name and password.
     */
    AuditConnection(FQDN server, FQDN auditorName, String userName, String password)
    	  throws SQLException
    {
        serverName = new FQDN(server);

        try
        {
			// Uses the given credentials directly; the stored AuditUtility identity is not
			// consulted.
			cm = new CommunicationManager(server, auditorName, userName,password);
		}
		catch (ServerDownException sde)
        {
            // Same exception mapping as the other constructor.
            throw new SQLException(sde.getMessage(), null, sde.getErrorCode());
        }
        catch (AuthenticationFailedException afe)
        {
            throw new SQLException(afe.getMessage(), null, afe.getErrorCode());
        }
        catch (NDSException nde)
        {
            throw new SQLException(null, null, 3);
        }
        catch (InvalidParameterException ipe)
        {
            throw new SQLException(null, null, 6);
        }
        catch (IOException ie)
        {
            throw new SQLException(null, null, 5);
        }
        catch (IllegalRequestException ire)
        {
            throw new SQLException(null, null, 16);
        }    	
    }

    /**
     * clearWarnings() is a Connection interface method which drops all the
     * warnings that occur through the connection. It is not supported as we
     * do not deal with warnings.
     */
    public void         clearWarnings()
        throws          SQLException
    {
        // Vendor code 1 is what every unsupported method in this class reports. This method throws
        // rather than doing nothing, so callers that clear warnings routinely get an exception.
        throw new SQLException(null, null, 1); 
    }

    /**
     * close() is a Connection interface method which closes the connection.
     */
    public void         close()
        throws          SQLException
    {
        // No closed state is recorded, so a second close() calls cm.close() again.
        cm.close();
    }

    /**
     * commit() is a Connection interface method which makes any changes
     * permanent only if the connection's autocommit mode is false. It is not
     * supported by our driver.
     */
    public void         commit()
        throws          SQLException
    {
        throw new SQLException(null, null, 1); 
    }

    /**
     * createStatement() is a Connection interface method which creates a 
     * Statement object.
     */
    public Statement    createStatement()
        throws          SQLException
    {
        // Each call returns a new statement over the same cm.
        return new AuditStatement(cm);
    }

    /**
     * createStatement() is a Connection interface method which creates a 
     * Statement object. Specifying the resultset type and concurrency is
     * not supported as we do not have the concept of scrollable resultsets.
     */
    public Statement    createStatement(int resultSetType, 
                                        int resultSetConcurrency)
        throws          SQLException
    {
        // Any variant that names a result set type or concurrency is refused, even with
        // forward-only, read-only values.
        throw new SQLException(null, null, 1); 
    }

    public void         finalize()
        throws          SQLException
    {
        // Runs close() when the connection is collected, so an unclosed connection still closes
        // its cm at that point.
        close();
    }

    /**
     * getAutoCommit() is a Connection interface method which returns the
     * current state of autocommit. Not supported.
     */
    public boolean      getAutoCommit()
        throws          SQLException
    {
        // Throws, so tools that query auto-commit before using a connection get code 1.
        throw new SQLException(null, null, 1); 
    }

    /**
     * getCatalog() is a Connection interface method which returns the catalog
     * name being used by the connection. There is no concept of catalog for
     * our driver.
     */
    public String       getCatalog()
        throws          SQLException
    {
        throw new SQLException(null, null, 1); 
    }

    /**
     * getMetaData() is a Connection interface method which returns the metadata
     * for the current connection. Not supported.
     */
    public DatabaseMetaData getMetaData()
        throws          SQLException
    {
         // Throws, so tools that read DatabaseMetaData cannot use this connection.
         throw new SQLException(null, null, 1); 
    }
    
    /**
     * Not supported.
     */
    public int          getResultSetConcurrency()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * This is not implemented. It should return the type 
     * of resultset to be produced which is one of following constants: 
     * TYPE_FORWARD_ONLY, TYPE_SCROLL_INSENSITIVE and TYPE_SCROLL_SENSITIVE.
     */

    public int          getResultSetType()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * getTransactionIsolation is not implemented in our driver.
     */
    public int          getTransactionIsolation()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * getTypeMap() is a Connection method which returns the Map object
     * associated with the Connection. Not supported.
     */
    public Map          getTypeMap()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * getWarnings is not supported. The meaning of this method is to 
     * get warnings if any associated with the connection, but we do not
     * handle warnings in our driver.
     */
    public SQLWarning   getWarnings()
         throws         SQLException
    {
         // Throws instead of returning null.
         throw new SQLException(null, null, 1); 
    }

    /**
     * isClosed() is a Connection interface method which tells if the connection
     * to the server has been closed or not. Not supported.
     */
    public boolean      isClosed()
         throws         SQLException
    {
         // Throws, so the open or closed state cannot be queried; callers must track close()
         // themselves.
         throw new SQLException(null, null, 1); 
    }

    /**
     * isReadOnly() is a connection interface method which is used to tell if
     * the connection is read-only meaning no updates are possible on this
     * connection. Not supported.
     */
    public boolean      isReadOnly()
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * nativeSQL() is a connection interface method which is used to convert the
     * given SQL statement into the system's native SQL grammar. Not supported.
     */
    public String       nativeSQL(String sql)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * CallableStatement is not supported by our driver.
     */
    public CallableStatement prepareCall(String sql)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * CallableStatement is not supported by our driver.
     */
    public CallableStatement prepareCall(String sql, 
                                  int resultSetType, 
                                  int resultSetConcurrency)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * prepareStatement is a Connection interface method which creates a 
     * PreparedStatement object which can handle parameters.
     */
    public PreparedStatement prepareStatement(String sql)
         throws         SQLException
    {
        // A null statement is refused with code 6 before any statement object is built.
        if (sql==null)
        {
            throw new SQLException(null, null, 6);
        }
        // No SQL is checked here; the text goes to AuditPreparedStatement as given.
        return new AuditPreparedStatement(sql, cm);
    }

    /**
     * prepareStatement is a Connection interface method which creates a 
     * PreparedStatement object which can handle parameters. In our driver we
     * do not support scrollable resultsets.
     */
    public PreparedStatement prepareStatement(String sql, 
                                              int resultSetType, 
                                              int resultSetConcurrency)
         throws         SQLException
    {
         // As with createStatement, the three-argument form is refused whatever its values.
         throw new SQLException(null, null, 1); 
    }

    /**
     * rollback() is a Connection interface method which undoes all the changes
     * made in the current transaction. Not supported.
     */
    public void         rollback()
         throws         SQLException
    {
         // commit and rollback both throw, so this connection has no transaction boundary.
         throw new SQLException(null, null, 1); 
    }

    /**
     * setAutoCommit() is a Connection interface method which is used to set 
     * autocommit to either true or false. Not supported.
     */
    public void         setAutoCommit(boolean autoCommit)
         throws         SQLException
    {
         // Throws even for true, so auto-commit cannot be set to any value.
         throw new SQLException(null, null, 1); 
    }

    /**
     * setCatalog is a Connection interface method which sets the catalog to
     * the given catalog. Not supported.
     */
    public void setCatalog(String catalog)
         throws            SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * setReadOnly is a Connection interface method which makes a connection
     * readonly or not. Not supported.
     */
    public void         setReadOnly(boolean readOnly)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * setResultSetConcurrency is not supported in our driver.
     */
    public void         setResultSetConcurrency(int concurrency)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * setResultSetType is used to set the type of resultsets to be produced.
     * Not supported.
     */
    public void         setResultSetType(int resultSetType)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * setTransactionIsolation is a Connection interface method which sets the
     * transaction isolation level. Not supported.
     */
    public void         setTransactionIsolation(int level)
         throws         SQLException
    {
         // Every isolation level is refused.
         throw new SQLException(null, null, 1); 
    }

    /**
     * setTypeMap is a Connection interface method which is used to set the Map
     * object describing the custom mapping of SQL types to their Java
     * equivalents. Not supported.
     */
    public void         setTypeMap(Map map)
         throws         SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         abort(Executor executor)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Array        createArrayOf(String typeName, Object[] elements)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Blob         createBlob()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Clob         createClob()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public NClob        createNClob()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public SQLXML       createSQLXML()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Statement    createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Struct       createStruct(String typeName, Object[] attributes)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Properties   getClientInfo()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public String       getClientInfo(String name)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public int          getHoldability()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public int          getNetworkTimeout()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public String       getSchema()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public boolean      isValid(int timeout)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public boolean      isWrapperFor(Class<?> iface)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public PreparedStatement prepareStatement(String sql, String[] columnNames)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         releaseSavepoint(Savepoint savepoint)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         rollback(Savepoint savepoint)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         setClientInfo(String name, String value)
        throws          SQLClientInfoException
    {
         throw new SQLClientInfoException(null, null, 1, null); 
    }

    /**
     * Not supported.
     */
    public void         setClientInfo(Properties properties)
        throws          SQLClientInfoException
    {
         throw new SQLClientInfoException(null, null, 1, null); 
    }

    /**
     * Not supported.
     */
    public void         setHoldability(int holdability)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         setNetworkTimeout(Executor executor, int milliseconds)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Savepoint    setSavepoint()
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public Savepoint    setSavepoint(String name)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public void         setSchema(String schema)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }

    /**
     * Not supported.
     */
    public <T> T        unwrap(Class<T> iface)
        throws          SQLException
    {
         throw new SQLException(null, null, 1); 
    }
}
