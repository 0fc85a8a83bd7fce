/*
 * Serves client requests by decoding them or forwarding them to the DatabaseManager singleton, and
 * turns each failure into a DatabaseException code. The constructor loads the message bundle into
 * the static msgFil, which every instance shares and which is read when building
 * InvalidDataException messages. It binds dbm only when isDatabaseUp is true, so the database
 * methods need an instance built that way. The SQL-driven methods share one mapping: SQLException
 * becomes -1 plus its vendor code, InsufficientRightsException becomes -2, and any other exception
 * becomes -8.
 */
package audit.server;

import audit.common.AuditRecord;
import audit.common.DataSet;
import audit.common.DatabaseErrors;
import audit.common.DatabaseException;
import audit.common.IllegalRequestException;
import audit.common.InvalidDataException;
import audit.common.SecureAuditInputStream;
import audit.common.Serialize;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

public class ServerImplementation implements DatabaseErrors
{
	private static final boolean DEBUG = true;
	
	DatabaseManager dbm = null;
	static PropertyResourceBundle msgFil = null;
	
	private boolean firstquery = false;
	
	static final String resourceBundleName = "audit.resources.ServerErrorMessages";
	
	/**
	Loads the error messages and, if requested, associates the server to the database.
	*/
	
	public ServerImplementation(boolean isDatabaseUp) throws DatabaseException
	{
		msgFil = (PropertyResourceBundle) ResourceBundle.getBundle(resourceBundleName, Locale.getDefault());
		
		if (msgFil == null)
		{
			return;
		}
		
		if(isDatabaseUp)
		{
		try
		{
			dbm = DatabaseManager.getInstance();
        }
        catch (SQLException se)
        {
			// The SQL error code is carried along; a decryption failure maps to -6 and an illegal
			// request to -7.
			throw new DatabaseException(-1, se.getErrorCode());
		}
        catch(EncryptorException ee)
        {
			throw new DatabaseException(-6);
		}
		catch (IllegalRequestException ire)
		{
			throw new DatabaseException(-7);
		}
		}
	}
	
	public int auditClientData(byte[] imageInBytes, int mode) throws DatabaseException, InvalidDataException
	{
		AuditRecord[] imagesToBeLogged = null;
		try
		{
			SecureAuditInputStream sais = new SecureAuditInputStream();
			// Records are decoded from the raw bytes. Unreadable input becomes an
			// InvalidDataException with the INVALID_RECORD text rather than a database error.
			imagesToBeLogged = sais.retrieveRecords(imageInBytes);
		}
         catch(IOException iE)
         {
			throw new InvalidDataException(ServerImplementation.msgFil.getString("INVALID_RECORD"));
		}
		
		if(imagesToBeLogged.length == 0)
			throw new InvalidDataException(ServerImplementation.msgFil.getString("NULL_DATA"));

		try
		{
			// mode is passed through unchanged. A failed write surfaces the value carried by
			// WriteFailedException as the DatabaseException code, and success always returns 0.
			dbm.writeToAuditTrail(imagesToBeLogged, mode);
        }
        catch(WriteFailedException wE)
        {
			throw new DatabaseException(wE.getValue());
		}
		catch(EncryptorException _ee)
		{
			throw new DatabaseException(-6);
		}
		
		return 0;
	}
	
	public int auditUtilityAuditorUpdate(String sqlQuery) throws DatabaseException
	{
		int numberOfRecords = 0;
		
		try
		{
			numberOfRecords = dbm.executeUpdateStatement(sqlQuery); 
		}
		catch (SQLException se)
		{
			// With no vendor code, the driver message is attached instead, so the client still
			// gets some detail; a nonzero code is sent on its own.
			if (se.getErrorCode() == 0)
			{
				throw new DatabaseException(-1, se.getErrorCode(), se.getMessage());
			}
			else
				throw new DatabaseException(-1, se.getErrorCode());
		}
		catch (InsufficientRightsException ire)
		{
			throw new DatabaseException(-2);
		}
		catch (Exception e)
		{
			throw new DatabaseException(-8);
		}
		
		return numberOfRecords;
	}
	
	public byte[] auditUtilityQuery(String sqlQuery) throws DatabaseException
	{	
		Serialize serializer = new Serialize();
		byte[] bytes;
		DataSet ds = null;
		try
		{
			ds = dbm.executeQueryStatement(sqlQuery);
		}
		catch (SQLException se)
		{
			if (se.getErrorCode() == 0)
			{
				throw new DatabaseException(-1, se.getErrorCode(), se.getMessage());
			}
			else
				throw new DatabaseException(-1, se.getErrorCode());
		}
		catch (InsufficientRightsException ire)
		{
			throw new DatabaseException(-2);
		}
		catch (Exception e)
		{
			throw new DatabaseException(-8);
		}
		// Only reached after a successful query, since every catch above throws.
		bytes = serializer.SerializeRecord(ds);
		      
		return bytes;
	}
		
	public int auditUtilityWriteFilter(String sqlQuery, String[] argTypes, Vector args) throws DatabaseException
	{
		int result = 0;
		
		try
		{
			result = dbm.executeUpdatePreparedStatement(sqlQuery, argTypes, args);
		}           				             
		catch (SQLException se)
		{
			if (se.getErrorCode() == 0)
			{
				throw new DatabaseException(-1, se.getErrorCode(), se.getMessage());
			}
			else
				throw new DatabaseException(-1, se.getErrorCode());
		}
		catch (InsufficientRightsException ire)
		{
			throw new DatabaseException(-2);
		}
		catch (Exception e)
		{
			throw new DatabaseException(-8);
		}
		
		return result;
	}
		
    /**
    * This method <code>cleanupAuditorStatusFromTOTable</code> deletes the entries
    * of the given <code>Auditor</code> from the table TOTABLE.
    * @param auditorName The <code>Auditor</code> whose entries are deleted.
    * @see audit.server.Auditor
    */

	public void cleanupAuditorStatusFromTOTable(String auditorName) throws DatabaseException
	{
		try
		{
			// Every failure here, SQL or otherwise, becomes code -1 with no vendor code attached.
			dbm.cleanupTOTable(auditorName);
    	}
    	catch (Exception e)
    	{
			throw new DatabaseException(-1);
		}
	}
		
	void closeDatabaseConnection()
	{
		dbm.closeDatabaseConnection();
	}
    
	public int realTimeData(byte[] imageInBytes)
	{
		AuditRecord[] realTimeRecords = null;
		try
		{
			SecureAuditInputStream sais = new SecureAuditInputStream();
			realTimeRecords = sais.retrieveRecords(imageInBytes);
			// Empty or unreadable input gives -2 instead of an exception. Otherwise only the first
			// decoded record raises an alert, and 0 is returned.
			if (realTimeRecords.length == 0)
				return -2;

			RealTimeServer.raiseAlert(realTimeRecords[0]);
		}
         catch(IOException iE)
         {
			return -2;
		}
		
		return 0;
	}

    public int rsUpdate(int operation, int value) throws DatabaseException
	{
		int result = 0;
		try
		{
			// operation and value go straight to the manager's cursor handling. The result is
			// passed back as is, and errors use the same mapping as the query methods.
			result = dbm.rsUpdate(operation, value);
    	}
    	catch (SQLException se)
		{
			if (se.getErrorCode() == 0)
			{
				throw new DatabaseException(-1, se.getErrorCode(), se.getMessage());
			}
			else
				throw new DatabaseException(-1, se.getErrorCode());
		}					
		catch (InsufficientRightsException ire)
		{
			throw new DatabaseException(-2);
		}
		catch (Exception e)
		{
			throw new DatabaseException(-8);
		}		   
		return result;		
    }
}
