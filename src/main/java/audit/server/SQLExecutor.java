package audit.server;

import audit.common.AuditRecord;
import audit.common.DataSet;
import audit.common.FQDN;
import audit.common.InvalidParameterException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * This class is used to communicate with and to execute various queries on the database by passing an 'SQL Query as string' as the parameter.
 * <br><code>SQLExecutor</code> is <code>package</code> scoped, i.e., it can be extended or instantiated or reused only
 * from within the same package.
 */

class SQLExecutor
{
	private static String auditorUsername = null;
	private static String agentUsername = null;
	private static byte[] encryptedAuditorPassword = null;
	private static byte[] encryptedAgentPassword = null;

    private Hashtable audStatusList = new Hashtable();

    private String currentUsername = null;
    private byte[] encryptedCurrentPassword = null;

    /**
     * This is the URL by which the JDBC driver would be referred in the method <code>initialize</code> and will be used for connecting to the database.
     */

	private static String databaseURL = null;
	private Connection conn = null;

	private static int connCount = 0;
    private PreparedStatement writeToTrail = null;
    private PreparedStatement insertTOTable = null;
	
	private Object mutex = new Object();
	
	/**
	Constructor to instantiate the class.
	@param isAuditor Tells whether the user is an 'Auditor' or <code>false</code> for 'Agent'
	@exception SQLException Raised to indicate a failed connection attempt
	@exception EncryptorException Raised to indicate that the password can not be decrypted
	@see java.sql.SQLException
	@see audit.server.EncryptorException
	@see audit.server.EncryptionEngine
	@see Connection
	*/
	SQLExecutor(boolean isAuditor) throws SQLException, EncryptorException
	{
		if (isAuditor == true)
        {
			currentUsername = auditorUsername;
			encryptedCurrentPassword = encryptedAuditorPassword;
        }
        else
        {
			currentUsername = agentUsername;
			encryptedCurrentPassword = encryptedAgentPassword;
        }
		connect();
	}	

    private String GET_COMPLETE_OBJ_LIST_QUERY = "SELECT UNIQUE TO_NAME FROM NAASADMN.TRAIL";
    
    private boolean fileSave = false;
    
    private String queryBuffer = null;
    private ResultSet rsBuffer = null;
    private boolean isFirst = false;
	private Statement non_Scroll_Statement = null;

    /**
	* Adds an entry of the <code>Auditor</code> class.
	* @param auditorName This is the name by which the <code>Auditor</code> has been registered along with its session.
	* @param rs This holds the <code>ResultSet</code> to carry out operations on
	* @see java.sql.ResultSet
	* @see audit.server.Auditor
  	*/
	final void addAuditorStatusToTable(String auditorName, ResultSet rs)
	{
		audStatusList.put(auditorName, rs);
    }

    private DataSet checkSQL(String auditorName, String sqlQuery) throws SQLException
    {
		String command = sqlQuery;
        ResultSet rs = null;
        DataSet returnValue = null;       
		
		try
		{
            if (requestForMoreRecords(auditorName, command) == true)
            {                
                rs = getResultSetFromTable(auditorName);
				DataSet tempDS = null;
                if (fileSave)
                {
                    if (isFirst)
                    {
                        rsBuffer = rs;
						rs = non_Scroll_Statement.executeQuery(queryBuffer);
						rs.setFetchSize(1000);
                        isFirst = false;
                    }                        
               		tempDS = new DataSet(rs, true);
                }
                else
                {
               		tempDS = new DataSet(rs, false);
                }                 
				returnValue = tempDS;

                // Store the result set status for the next request of this auditor.
                modifyAudStatusList(auditorName, returnValue.getResultSetStatus());
                return returnValue;
            }
			else if (requestForPreviousRecords(auditorName, command) == true)
            {
                rs = getResultSetFromTable(auditorName);
                DataSet tempDS = new DataSet(rs, true, false);

				returnValue = tempDS;
                modifyAudStatusList(auditorName, returnValue.getResultSetStatus());
                return returnValue;
            }
            return returnValue;
        }
		catch(SQLException se)
		{
			throw se;
		}
		catch(audit.common.InvalidParameterException e)
		{
			throw new SQLException();
		}
    }
    
	/**
	This method <code>closeConnection</code> is used to close the connection that has been established with the AuditTrail database.
	*/

    final void closeConnection()
    {
		try
		{
			synchronized (mutex)
			{
				if (conn.isClosed() == false)
				{
					conn.close();
					connCount--;
				}
			}
        }
		catch (SQLException e)
		{
			//Do Nothing
        }
    }

    /**
* This method <code>connect</code> establishes a connection with the database using the decrypted password of the current user.
*
        * @exception SQLException Raised to indicate connection error at some point of time
                   * @exception EncryptorException Raised to indicate that the password can not be decrypted
                            * @see audit.server.EncryptionEngine
                            * @see audit.server.EncryptorException
                            * @see java.sql.SQLException
                            
                            */

     final void connect() throws SQLException, EncryptorException
     {
		 try
		 {
			 EncryptionEngine eE = new EncryptionEngine();
			 String unEncPass = eE.decrypt(encryptedCurrentPassword);
			
             synchronized (mutex)
             {
				 conn = DriverManager.getConnection (databaseURL, currentUsername, unEncPass);

				 connCount++;
             }
         }
         catch(SQLException se)
         {
             throw se;
         }
     }

     final void deleteAudFromTable(String auditorName)
     {
         ResultSet oldRs = (ResultSet) audStatusList.remove(auditorName);
         if (oldRs != null)
         {
             try
             {
                 Statement oldStmt = oldRs.getStatement();
                 oldRs.close();
                 if (oldStmt != null)
                     oldStmt.close();
             }
             catch (SQLException e)
             {
                 //Do Nothing
             }
         }
		 fileSave = false;
		 isFirst = false;
     }

     final void deleteValuesFromTOTable(String auditor) throws SQLException
     {

		 PreparedStatement pS = null;
         try
         {
		 	try
			{
				Statement stmt1 = conn.createStatement();
				stmt1.close();
			}
			catch(SQLException e)
			{
				 try
		 		{
		 			connCount = 0;
		     		connect();
		 		}
				catch(EncryptorException ee)
				{
				}
			}
			
			synchronized (mutex)
			{
				pS = conn.prepareStatement("DELETE FROM NAASADMN.TOTABLE where AUDITOR = ?");
			}

			pS.setString(1, auditor);
			pS.executeUpdate();
			pS.close();
         }
		 catch(SQLException e)
		 {
			throw e;
         }
    }
	
	public void executeCleanupStatement(String auditor) throws SQLException
	{
		deleteValuesFromTOTable(auditor);
	}

	/**
	Executes an SQL query on the database, or returns further records of the previous query of the calling auditor.
	
	@param sqlQuery The 'SQL Query as string' or a paging command
	@exception SQLException Raised to indicate connection error at some point of time
	@see audit.common.DataSet
	@see java.sql.Connection
	@see java.sql.Statement
	@return DataSet
	*/

	final DataSet executeQueryStatement(String sqlQuery) throws SQLException
	{
		Statement stmt = null;
		ResultSet rs = null;
		DataSet returnDataSet = null;
		
		String auditorName = ((ConnectionInterface)(Thread.currentThread())).getAuditorName();
	   	String command = sqlQuery;

   		returnDataSet = checkSQL(auditorName, command);
   		if (returnDataSet != null)
   		{
	   		return returnDataSet;
   		}
		
		try
		{

		try
		{
			Statement stmt1 = conn.createStatement();
			stmt1.close();
			if (conn.isClosed())
				throw new SQLException();
		}
		catch(SQLException e)
		{
			 try
			{
				connCount = 0;
				connect();
			}
			catch(EncryptorException ee)
			{
			}
		}

			
			synchronized (mutex)
			{
				stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
				if (non_Scroll_Statement != null)
					non_Scroll_Statement.close();
				non_Scroll_Statement = conn.createStatement();
			}
         
			rs = stmt.executeQuery(sqlQuery);
			if (rs != null)
			{
				rs.setFetchSize(1000);
			}
		
			queryBuffer = sqlQuery;
			returnDataSet = new DataSet(rs, false);	 				 		
			if (returnDataSet.isMoreRows() == true)
			{
				addAuditorStatusToTable(auditorName, returnDataSet.getResultSetStatus());
			}
			else         	             			
			{
				rs.close();
				stmt.close();
			}
         	return returnDataSet;
		}
		catch(SQLException se)
		{
			throw se;
		}
		catch(audit.common.InvalidParameterException e)
		{
			throw new SQLException();
		}
    }
	
	/**
	This method executes a database 'INSERT', 'UPDATE', or 'DELETE' statement with parameters, given as a 'SQL Query as string', the types of the parameters and their values.
	*/
	
	final int executeUpdatePreparedStatement(String sqlQuery, String[] types, Vector values) throws SQLException
	{
		int noOfParameters = getNoOfParameters(sqlQuery);
		if ((noOfParameters != types.length) || (noOfParameters != values.size()))
		{
			throw new SQLException();
		}

		try
		{
		 try
		 {
			Statement stmt1 = conn.createStatement();
			stmt1.close();
			if (conn.isClosed())
				throw new SQLException();
		 }
		 catch(SQLException e)
		 {
			 try
			 {
				connCount = 0;
				connect();
			 }
			 catch(EncryptorException ee)
			 {
			 }
		 }
			PreparedStatement pS = null;

			synchronized (mutex)
			{
         		pS = conn.prepareStatement(sqlQuery);

			}
			try
			{
			
			for (int i = 0; i < noOfParameters; i++)
			{
				if (types[i].equals("String"))
				{
					pS.setString(i+1, new String((String)values.elementAt(i)));
				}
				else if (types[i].equals("Integer"))
				{
					pS.setInt(i+1, ((Integer)values.elementAt(i)).intValue());
				}
				else if (types[i].equals("Bytes"))
				{
					pS.setBytes(i+1, (byte[])values.elementAt(i));
				}
				else
				{
					throw new SQLException();
				}
			}

				return pS.executeUpdate();
			}
			finally
			{
				pS.close();
			}
		}
		catch(SQLException se)
		{
			throw se;
		}		         		
    }

	final int executeUpdateStatement(String sqlQuery) throws SQLException
	{
		try
		{
		 try
		 {
			Statement stmt1 = conn.createStatement();
			stmt1.close();
			if (conn.isClosed())
				throw new SQLException();
		 }
		 catch(SQLException e)
		 {
			 try
			 {
				connCount = 0;
				connect();
			 }
			 catch(EncryptorException ee)
			 {
			 }
		 }

		    Statement stmt = null;

			synchronized (mutex)
			{
         		stmt = conn.createStatement();
			}

			try
			{
				return stmt.executeUpdate(sqlQuery);
			}
			finally
			{
				stmt.close();
			}
        }
        catch(SQLException se)
        {
	    	throw se;
        }        
	}
	/**
	This method inserts the given target objects of an auditor into the table TOTABLE.
	*/
	
	final int executeUpdateTOTable(String auditor, FQDN[] TOList)throws SQLException
	{
		insertValuesIntoTOTable(auditor, TOList);
		return 1;
	}
	
	/**
	Finalizer method of the class.
	*/
	
	protected void finalize()
	{
		closeConnection();		
   	}

	/**
	Method to find the number of parameters present in the SQL Query string.
	@return int
	*/
    
    private final int getNoOfParameters (String sqlQuery)
    {
		int noOfParameters = 0;

		for (int i = 0; i < sqlQuery.length(); i++)
		{
			if (sqlQuery.charAt(i) == '?')
			{
				noOfParameters ++;
			}
		}
		
        return noOfParameters;
    }
       
   	/**
	Gets hold of the value corresponding to the key <code>auditorName</code>.
	@param auditorName This is the name by which the <code>Auditor</code> has been registered along with its session.
	@return ResultSet
	@see java.sql.ResultSet
	@see audit.server.SQLExecutor
	*/
	
	final ResultSet getResultSetFromTable(String auditorName)
	{
       	return (ResultSet) audStatusList.get(auditorName);
   	}

	String[] getUniqueTOList() throws SQLException
	{
		ResultSet rs;
		Statement stmt = null;
		try
		{
			try
			{
				Statement stmt1 = conn.createStatement();
				stmt1.close();
			}
         catch(SQLException e)
         {
			 try
			 {
				connCount = 0;
    	     	connect();
			 }
			 catch(EncryptorException ee)
			 {
			 }
         }

			synchronized (mutex)
			{
         		stmt = conn.createStatement();
			}

			rs = stmt.executeQuery(GET_COMPLETE_OBJ_LIST_QUERY);
			Vector objList = new Vector(50, 50);
			while(rs.next() == true)
			{
            objList.addElement(rs.getString(1));
         }
			if (objList.isEmpty() == true)
			{
				return null;
			}
			
			String[] UObjList = new String[objList.size()];
			for (int i = 0; i < objList.size(); i++)
			{
				UObjList[i] = (String) objList.elementAt(i);
			}
			
			return UObjList;
		}
		catch(SQLException se)
		{
			throw se;
		}
		finally
		{
			if (stmt != null)
				stmt.close();
		}
	}


   	/**
	* Initializes the class with the database URL and the credentials of the auditor and the agent.
	* @param dbURL This is the URL by which the JDBC driver would be referred.
	* @param uNameAud The user name of the auditor.
	* @param encPassAud The encrypted password of the auditor.
	* @param uNameAg The user name of the agent.
	* @param encPassAg The encrypted password of the agent.
   */
		
	final static void initialize(String dbURL, String uNameAud, byte[] encPassAud, String uNameAg, byte[] encPassAg)
	{
		databaseURL = dbURL;
		auditorUsername = uNameAud;
		encryptedAuditorPassword = new byte[encPassAud.length];
		for (int i = 0; i < encPassAud.length; i++)
			encryptedAuditorPassword[i] = encPassAud[i];
		
		agentUsername = uNameAg;
		encryptedAgentPassword = new byte[encPassAg.length];
		for (int i = 0; i < encPassAg.length; i++)
			encryptedAgentPassword[i] = encPassAg[i];
	}

	/**
	Inserts entries into table TOTABLE.
	*/
	
	final void insertValuesIntoTOTable(String auditor, FQDN[] TOList)
	throws SQLException
	{
		try
		{
            try
            {
				Statement stmt1 = conn.createStatement();
				stmt1.close();
            }
            catch(SQLException e)
            {
				try
				{
			       connCount = 0;
		            connect();
		      }
		      catch(EncryptorException ee)
		      {
		      }
            }
            synchronized (mutex)
            {
				insertTOTable = conn.prepareStatement("INSERT INTO NAASADMN.TOTABLE VALUES(?,?)");
			}
			
			for(int i = 0; i < TOList.length; i++)
			{
				insertTOTable.setString(1, auditor);
				insertTOTable.setString(2, TOList[i].toString().toLowerCase());
				
				insertTOTable.executeUpdate();
			}

			insertTOTable.close();
		}
		catch(SQLException se)
		{
			if (insertTOTable != null)
				insertTOTable.close();
			throw se;
		}

	}

	
	final void modifyAudStatusList(String auditorName, ResultSet rs)
	{
		audStatusList.put(auditorName, rs);
	}
	
	final boolean requestForAbsolute(String auditorName, String command)
	{
		if (command.equals("FIRST") == true)
    	{
        	return true;
    	}
		else
		{
			if (audStatusList != null)
			{
				if (audStatusList.containsKey(auditorName) == true)
				{
					deleteAudFromTable(auditorName);
				}
			}
		}
		return false;
	}
	
	final boolean requestForMoreRecords(String auditorName, String command)
	{
		if (command.equals("GET MORE RECORDS") == true)
    	{
        	return true;
    	}
		else if (command.equals("GET PREVIOUS RECORDS") == true)
		{
			return false;
    	}
		else
		{
			if (audStatusList != null)
			{
	        	if (audStatusList.containsKey(auditorName) == true)
    	    	{
        	    	deleteAudFromTable(auditorName);
	        	}
			}
    	}
    	return false;
	}

	final boolean requestForPreviousRecords(String auditorName, String command)
	{
       	if (command.equals("GET PREVIOUS RECORDS") == true)
        	return true;
        else
        {
            if (audStatusList != null)
            {
	            if(audStatusList.containsKey(auditorName) == true)
    	        {
        	        deleteAudFromTable(auditorName);
	            }
            }
        }
        return false;
	}

    final int rsUpdate(int operation, int value) throws SQLException, Exception
    {
        String auditorName = ((ConnectionInterface)(Thread.currentThread())).getAuditorName();
        ResultSet rs = getResultSetFromTable(auditorName);
        int ret = 0;
        
        try
        {        
        switch (operation)
        {
            case 101: {        // Position the scroll pointer
                                                                	                	                	             
						if (value == 0)
						{
                            rs.beforeFirst();
						}
						else if (value == -1)
						{
							rs.absolute(-1);
						}
						else if (value == 1)
						{
							rs.absolute(1);
						}
						else
						{                        
                        	rs.relative(value);
                    	}
						ret = 0;
						if (rs.isLast() == true)
						{
							ret = 0;
						}
						else
						{
							ret = 1;
						}                    		
                	}
                	break;
                    
            case 102: {    // Switch saving to file on or off
                                            		if (value == 1)
                                            		{
                                            			fileSave = true;
                                            			isFirst = true;
                                            		}
                                            		else
                                            		{
                                            			if (fileSave == true && isFirst == false)
                                            			{
                                            				modifyAudStatusList(auditorName, rsBuffer);		//rsBuffer has been changed
                                            			}
                                            			fileSave = false;
                                            			isFirst = false;
                                            		}
                                            }
                                            break;
                                                           
            case 103: {    // Current position of the scroll pointer
		                                        	ret = rs.getRow();
                	                            }
                    	                        break;

            default:
                break;
        }
        return ret;
        }
        catch (SQLException se)
        {
	        throw se;
        }
        catch (Exception e)
        {
        	throw e;
		}
    }
    
    /**
	This method writes the given audit records into the AuditTrail Table.
	@param img The audit records that have to be written
	@param operationType If 0, a surplus connection is closed after writing
	@see audit.common.AuditRecord
	*/
	
	final void writeToAuditTrail(AuditRecord[] img, int operationType) throws IncompleteWriteException
	{
		int count = 0;
		try
		{
			synchronized(mutex)
			{
	        	writeToTrail = conn.prepareStatement("INSERT INTO NAASADMN.TRAIL VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			}
	        
			for(count = 0; count < img.length; count ++)
			{
				AuditRecord auditRecord = img[count];

				//Get field values from the AuditRecord.
        	writeToTrail.setInt(1, auditRecord.getVersion());
        	writeToTrail.setString(2, auditRecord.getServiceID());
        	writeToTrail.setString(3, auditRecord.getServiceVersion());
        	writeToTrail.setInt(4, auditRecord.getEventID());
        	writeToTrail.setString(5, auditRecord.getEventName());
        	String ts = auditRecord.getTimestamp().toString();
        	writeToTrail.setString(6, ts);

        	String toName = auditRecord.getTOName();
        	String agentName = auditRecord.getUserName();
        	writeToTrail.setString(7, toName.toLowerCase());
        	writeToTrail.setString(8, agentName.toLowerCase());
        	writeToTrail.setString(9, auditRecord.getSourceIP());
        	writeToTrail.setString(10, auditRecord.getTargetIP());
        	writeToTrail.setInt(11, auditRecord.getActionTaken());
        	writeToTrail.setInt(12, auditRecord.getProcessID());
        	writeToTrail.setBytes(13, auditRecord.getData());
        	writeToTrail.setInt(14, auditRecord.getSuccessCode());

        	writeToTrail.executeUpdate();
			}
			writeToTrail.close();
        }
        catch(SQLException se)
        {
			connCount = 0;
			try
			{
				if (writeToTrail != null)
					writeToTrail.close();
			}
			catch (SQLException ce)
			{
				//Do Nothing
			}
			throw new IncompleteWriteException(count, se.getMessage());
        }

		try
		{
			synchronized (mutex)
			{
				if ((operationType == 0) && (connCount > 1))
				{
					conn.close();
					connCount--;
				}
			}
    	}
		catch (SQLException e)
		{
			//Do Nothing
    	}
	}
}
