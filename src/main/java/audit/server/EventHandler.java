/*
 * Serves one client socket on its own thread, reporting every reply as big-endian ints. run first
 * reads an optional credential block and, through authenticateConnection, checks the auditor
 * class, does a native proxy login with proof bytes and registers the connection with
 * ConnectionManager. It then loops on one-byte event codes, which handleEvent passes to handlers
 * that read length-prefixed request data, call ServerImplementation and write a status or an error
 * pair (negative status, then a numeric code). State shared by these steps: the socket streams,
 * si, which is created on the first event, and auditorName, which decides both which events are
 * allowed and whether cleanup must deregister. The constructor must open the streams before it
 * starts the thread, and si must exist before any handler runs.
 */
package audit.server;

import audit.common.AuthenticationFailedException;
import audit.common.DatabaseException;
import audit.common.ErrorHandler;
import audit.common.EventInterface;
import audit.common.FQDN;
import audit.common.InvalidDataException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.Serialize;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Each instance is given one socket and runs its protocol to the end in run; ConnectionManager
 * keeps a reference to it once registration succeeds.
 */
class EventHandler extends Thread implements EventInterface, ConnectionInterface {
	
	private Socket clientSocket; 
	/**
	 * Read by run and every handler; readInt expects four big-endian bytes, matching what a
	 * DataOutputStream on the client writes.
	 */
	DataInputStream dis;
	DataOutputStream dos;
	/**
	 * Stays null until run handles the first event byte; every handler dereferences it and so
	 * relies on run having created it.
	 */
	ServerImplementation si=null;
	/**
	 * Set inside authenticateConnection once the class check passes; non-null here lets utility
	 * events through and makes cleanup deregister the connection.
	 */
	String	auditorName=null;
	ConnectionManager connManager=null;
	PropertyResourceBundle msgFil=null;
	AccessController ac =null;
	ErrorHandler eh;
	/**
	 * Passed to the native proxy login; if it is null, authentication always ends with the "case5"
	 * failure.
	 */
	String treeName=null;

	native private int readNonce(String userName, String password, String UnixOrNDS);
	native private int proxyLoginForAuditor(String proxyName,byte[] proofOfPossession,String treeName);
	native private String nativeAuthenticateAuditor(String authCred, String userPrefix);
	
	public static void ErrorFn(String data) {}
	
	/**
	 * Loads the message bundle and the shared singletons, wraps the socket streams, and only then
	 * starts the thread. If opening the streams throws, it logs code 7113 and returns before
	 * start, so run never executes for this socket.
	 */
	EventHandler(Socket clientSocket, String treeName)
	{
		this.clientSocket = clientSocket;
		this.treeName=treeName;
		msgFil=(PropertyResourceBundle)
			   ResourceBundle.getBundle("audit.resources.ServerErrorMessages",Locale.getDefault());
		if( msgFil ==null )
			return; 
		
		eh=ErrorHandler.getInstance(SocketServer.ERROR_FILE_NAME);		
		connManager=ConnectionManager.getInstance();
		ac =AccessController.getInstance();
				
		try{
			dis=new DataInputStream(this.clientSocket.getInputStream());
			dos =new DataOutputStream(this.clientSocket.getOutputStream());
		}
		catch(IOException x)
		{	
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("COMM_ERR_NEW")+". "+
						msgFil.getString("IO_FAILED_NEW")+x.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7113+"\n");
			return;
		}
		// Called last so the new thread sees every field already assigned.
		start();
	}
	
	/**
	 * Handshake after the class check: write 0, read an int proof length, then that many proof
	 * bytes. The native login then runs, then the trail-access check, then registration. The
	 * failure messages are "case5" for a user who is not an auditor, lacks the proof or lacks
	 * trail access, and "case4" when registration fails. A nonzero native status becomes an
	 * NDSException built from that status.
	 */
	void authenticateConnection(String auditorName) throws AuthenticationFailedException, NDSException, InvalidParameterException, IOException
	{
		NDSManager mgr = NDSManager.getInstance();
		String[] userClasses;
        		
 		userClasses = mgr.getClassList(new FQDN(auditorName));
		if(isAuditorClass(userClasses))
  		{
				int proofLength;
				byte[] proofOfPossession = null;
		
				// Tells the client the class check passed, so it goes on to send the proof length.
				dos.writeInt(0);	//Success
				proofLength = dis.readInt();	
				// A negative length is rejected before any array is allocated from it.
				if(proofLength<0)
					throw new IOException("Invalid proof of possession length");
				// Assigned before the proof is checked; run returns straight after any
				// authentication failure, so the value is not used further on that path.
				this.auditorName=auditorName;
				// A length of 0 leaves proofOfPossession null, which sends control to the else
				// branch and the "case5" failure.
				if(proofLength!=0)
				{
					proofOfPossession = new byte[proofLength];
					dis.readFully(proofOfPossession, 0, proofLength);
				}

				if(auditorName!=null && proofOfPossession!=null&&treeName!=null) 
				{
					int proxyLoginStatus = proxyLoginForAuditor(auditorName,proofOfPossession,treeName);

					// Only status 0 counts as success; any other value is carried to run inside
					// the NDSException.
					switch(proxyLoginStatus)
					{
						case 0:
							// Trail access is checked before registration, so a user without
							// access is never registered.
							if(!ac.checkTrailAccess(auditorName))
								throw new AuthenticationFailedException("case5");
								
							try
							{
								connManager.registerConnection(this,auditorName);
							}
							catch(RegistrationFailedException e)
							{
								throw new AuthenticationFailedException("case4");
							}
						break;
			
						default:
							throw new NDSException(NDSException.JNI_ERROR,proxyLoginStatus);
					}
				}	
				else
				{
					eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
								msgFil.getString("NOT_AUD_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7124+"\n");
					throw new AuthenticationFailedException("case5");							
				}
		}
		else
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
						msgFil.getString("NOT_AUD_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7124+"\n");
			throw new AuthenticationFailedException("case5");		
		}
	}

	public String getAuditorName() { return (this.auditorName);};
	/*
	 *	1 : Audit records from the client
         *      2 : Query from Utility
         *      3 : Update from Utility (Operator)
         *      4 : Filter request
         *      5 : Real Time auditing
         *      6 : Recalculate rights
         *      7 : Resultset auditor update
         */
	
	private native int getRandomNonce();

	/*
	 * Audit data from the client all compressed or all uncompressed
	 */
	void handleClient() throws IOException
	{
		// Wire format: an int flag (1 means gzip), then batches, each an int size followed by that
		// many bytes; a size of 0 or less ends the loop. In a gzip batch the inflated stream holds
		// an int data length, the data and then an int record count. In a plain batch the count
		// follows the bytes on the socket. Example: flag 0, size 40, 40 bytes, count 3; the server
		// replies with the result of auditClientData and then reads the next size.
		byte[] data;
		int numRecords,result=0;
		boolean compress;
		byte[] dataFromStream;

		compress = (dis.readInt()==1);
		int compressedSize = dis.readInt();
		while(compressedSize>0)
		{
			data = new byte[compressedSize];
			try
			{
				dis.readFully(data, 0, compressedSize);	
                
				if(compress)
				{
					ByteArrayInputStream bais = new ByteArrayInputStream(data);
					GZIPInputStream zipStream = new GZIPInputStream(bais);
					DataInputStream dStream = new DataInputStream(zipStream);
										
					compressedSize = dStream.readInt();	//length of the uncompressed audit data
					if(compressedSize < 0)
						throw new IOException("Invalid uncompressed data length");
					dataFromStream = new byte[compressedSize];
					dStream.readFully(dataFromStream,0,dataFromStream.length);
					data=dataFromStream;
					numRecords = dStream.readInt();
				}
				else
				{
					// In plain mode the record count comes after the data bytes on the socket
					// itself.
					numRecords = dis.readInt();
				}
			}
			catch(IOException x)	//read failed
			{
				try
				{
					// Best-effort -1 to the client; a second failure while writing is ignored
					// because the first exception is rethrown anyway.
					dos.writeInt(-1);
				}
				catch(IOException e)
				{
				}
		
				si.closeDatabaseConnection();		//close the db connection
				throw x;
			}
			try
			{
				// A negative record count from the client is passed as 0.
				if(numRecords >= 0)
					result = si.auditClientData(data,numRecords);
				else 
					result = si.auditClientData(data,0);
				dos.writeInt(result);	//write result to client
				// The next batch size is read only after the reply, so the client sends a batch
				// and waits for its result before sending the next one.
				compressedSize = dis.readInt();
			}
			catch(DatabaseException dbe)
			{
				// Writes the exception number and then turns the failure into an IOException,
				// which ends run's loop and closes the socket.
				dos.writeInt(dbe.getExceptionNo());	//write to client only in case of irrecoverable failure
				throw new IOException(msgFil.getString("DB_WRITE"));
			}
			catch(InvalidDataException ine)
			{	
				si.closeDatabaseConnection();		//close the db connection
				throw new IOException(ine.getMessage());
			}
			catch(IOException x)
			{
				si.closeDatabaseConnection();		//close the db connection
				throw x;
			}
		}
	}	//handle audit events received from client


	private void handleEvent(int eventType) throws IOException
	{
		// Codes outside 1 to 7 match no case and do nothing, so run goes on to read the next event
		// byte.
		switch(eventType)
		{
			case 1:
						handleClient();
						break;
			case 2:
						handleQuery(false);
						break;
			case 3:
						handleQuery(true);
						break;
			case 4:
						handleFilterQuery( );
						break;
			case 5:
						handleRealTimeData();
						break;
			case 6:
						handleForceRecal();
						break;
			case 7:
						handleResultsetUpdate();
						break;
		}
	}	


	/**
	 * Wire format: an int length and the table name bytes, an int filter count, an int length and
	 * the filter text with one filter per line, then an int length and a serialized record that is
	 * deserialized to a Vector. A count or record length of 0 or less returns without writing any
	 * reply. On success the reply is the int returned by auditUtilityWriteFilter.
	 */
	private void handleFilterQuery( ) throws IOException
	{
		int nBytes;
		int retValue=0;		
		String tableName;
		String[] filters;
		Serialize ddr = new Serialize();
		Vector recordVec=null;
		
		//Get table name
		try
		{

			nBytes = dis.readInt();
        	byte[] tmpData = new byte[nBytes];
			
       		dis.readFully(tmpData, 0, nBytes);	//read table name
			// Decoded with the platform default charset, as are the other strings this class
			// builds from socket bytes.
			tableName = new String(tmpData);
			nBytes = dis.readInt();	//filter count
			if(nBytes<=0) return;

			filters = new String[nBytes];

			nBytes=dis.readInt();
			tmpData = new byte[nBytes];

			dis.readFully(tmpData,0,nBytes);	//read filter list, one filter per line
			String filterData = new String(tmpData);
			BufferedReader br = new BufferedReader(new StringReader(filterData));

			for(int i=0;i < filters.length;i++)
				filters[i]=br.readLine();

			nBytes=dis.readInt();	//read actual size of record
			if(nBytes<=0) return;
			tmpData = new byte[nBytes];
			dis.readFully(tmpData, 0, nBytes);
		
			recordVec = (Vector)ddr.DeSerializeRecord(tmpData);
		}

		catch(IOException ioe) 
		{	
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
	  					msgFil.getString("CORR_REQ_NEW")+ioe.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7120+"\n");	
			// I/O failure reply is -95 then 7120; the rethrow then makes run close the connection.
			dos.writeInt(-95);
			dos.writeInt(7120);
			throw ioe;
		}

		try
		{
			retValue = si.auditUtilityWriteFilter(tableName,filters,recordVec);
		}

		catch( DatabaseException dbe ) 
		{
			// Maps a DatabaseException to a reply. Exception number -1 with error code 0 gives
			// -92/7127 when the message has the subquery text, -99 plus the length-prefixed
			// message otherwise, and -92/7122 when there is no message. A nonzero error code gives
			// -92 followed by that code. Number -2 gives -92/7121, and anything else -92/7122.
			// Example: number -1, code 942 replies -92, 942.
			if (dbe.getExceptionNo() == -1)
			{
				if(dbe.getErrorCode()==0)
				{
					if(dbe.getMessage()!=null)
					{
						if(messageHavingSQL(dbe.getMessage()))
						{		
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
										msgFil.getString("SQL_INCR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7127+"\n");	
							dos.writeInt(-92);
							dos.writeInt(7127);
						}
						else
						{
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
										dbe.getMessage()+"\n");	
							dos.writeInt(-99);
							// Length and bytes both come from getBytes with the same default
							// charset, so the prefix matches the bytes that follow.
							dos.writeInt((dbe.getMessage().getBytes()).length);
							dos.write(dbe.getMessage().getBytes());
						}

					}
					else
					{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");	
						dos.writeInt(-92);
						dos.writeInt(7122);
					}
				}
				else 
				{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("DB_RTND_ERROR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+ dbe.getErrorCode()+"\n");
						dos.writeInt(-92);
						dos.writeInt(dbe.getErrorCode());
				}	
			}
			else if (dbe.getExceptionNo() == -2)
			{
		 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
							 msgFil.getString("INSF_RIGTHS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7121+"\n");	
				dos.writeInt(-92);
				dos.writeInt(7121);
			}
			else 
			{
		 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
			 				msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");	
		 		dos.writeInt(-92);
				dos.writeInt(7122);
			}
	
			// Returns without rethrowing, so after a database error the connection stays open and
			// run reads the next event.
			return;
		}
		dos.writeInt(retValue);
	}
	
	void				handleForceRecal()
	{
		// No reply is written here; run also skips its 0 acknowledgement for event 6, so the
		// client receives nothing for this event.
		ac.recalculateRights();
	}

	/**
	 * Reads one length-prefixed query string. Read-only queries reply with the length and then the
	 * bytes from auditUtilityQuery; updates reply with the int from auditUtilityAuditorUpdate.
	 * Database errors use the same reply mapping as handleFilterQuery and leave the connection
	 * open.
	 */
	void handleQuery(boolean updateQuery) throws IOException
	{
		byte[] resBuff=null;
		int nBytes;
		byte[] data = null;
		String query;
		int retValue=0;	

		try
		{
			nBytes = dis.readInt();
	    	data = new byte[nBytes];
			dis.readFully(data, 0, nBytes);
			query = new String(data);
		}
		
		catch(IOException ioe)
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
 						msgFil.getString("CORR_REQ_NEW")+ioe.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7120+"\n");		
			dos.writeInt(-95);
			dos.writeInt(7120);
			throw ioe;
		}
		

		try
		{
			if(!updateQuery)
			{	
				resBuff = si.auditUtilityQuery(new String(query));
			}
			else
				retValue = si.auditUtilityAuditorUpdate(new String(query));
		}
        catch( DatabaseException dbe ) 
        {	
        	if (dbe.getExceptionNo() == -1)
        	{
        		if(dbe.getErrorCode()==0)
				{
					if(dbe.getMessage()!=null)
					{
						if(messageHavingSQL(dbe.getMessage()))
						{
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("SQL_INCR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7127+"\n");	
							dos.writeInt(-92);
							dos.writeInt(7127);
						}
						else 
						{
 							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
 										dbe.getMessage()+"\n");	
 							dos.writeInt(-99);
							dos.writeInt((dbe.getMessage().getBytes()).length);
							dos.write(dbe.getMessage().getBytes());
						}
					}
					else
					{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");	
						dos.writeInt(-92);
						dos.writeInt(7122);
					}
				}
				else 
				{
 					eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
								msgFil.getString("DB_RTND_ERROR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+ dbe.getErrorCode()+"\n");
					dos.writeInt(-92);
					dos.writeInt(dbe.getErrorCode());
				}	
        	}
        	else if (dbe.getExceptionNo() == -2)
            {
	                eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
			 					msgFil.getString("INSF_RIGTHS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7121+"\n");	
	                dos.writeInt(-92);
					dos.writeInt(7121);
            }
        	else {
 		 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
			 					msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");	
 		 		dos.writeInt(-92);
				dos.writeInt(7122);
        	}
        		
        	return;
        }
		if(updateQuery)
        	dos.writeInt(retValue);
        else if(resBuff==null)
        	dos.writeInt(0);
        else
		{	
			dos.writeInt(resBuff.length);
			dos.write(resBuff,0,resBuff.length);
		}
	}
	/*
	 *
	 * Handles realTimeData calls from the client
	 *
	 */

	private void handleRealTimeData() throws IOException
	{
		// A length of 0 or less writes no reply at all. Otherwise a result of -2 from realTimeData
		// is reported as -96/7123, and any other value is written back as it is. Read failures
		// send the same -96/7123 pair and then rethrow.
		int nBytesRead;
		int retValue=0;

		try
		{
			nBytesRead = dis.readInt();	//read length of buffer
			if(nBytesRead > 0 )
			{
				byte[] tmpBuff = new byte[nBytesRead];
				dis.readFully(tmpBuff, 0, nBytesRead);
				retValue = si.realTimeData(tmpBuff);
				if(retValue == -2)
				{
	
 					eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("REAL_ERR_NEW")+". "+
	  					msgFil.getString("CORR_REQ_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7123+"\n");		
	 				dos.writeInt(-96);
					dos.writeInt(7123);	
				}
				else 
					dos.writeInt(retValue);
			}
			return;
		}
		catch(IOException x)
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("REAL_ERR_NEW")+". "+
		  				msgFil.getString("CORR_REQ_NEW")+x.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7123+"\n");		
		 	dos.writeInt(-96);
			dos.writeInt(7123);
			throw x;
		}
	}

	/*
	Handles a resultset Update call
	The data coming on the socket is the result set handle
	followed by the number of notifications
	*/
	void				handleResultsetUpdate() throws IOException
	{
		// Reads two ints, the handle and the notification count, and replies with the int from
		// rsUpdate. Read failures send -95/7120 and rethrow; database errors use the same mapping
		// as handleFilterQuery and return with the connection still open.
		int retValue=0;
		int resultSetHandler,numRSNotifications;
			
		try
		{
			resultSetHandler = dis.readInt();
			numRSNotifications = dis.readInt();
		}
		catch(IOException ioe)
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
  						msgFil.getString("CORR_REQ_NEW")+ioe.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7120+"\n");		
			dos.writeInt(-95);
			dos.writeInt(7120);
			throw ioe;
		}
	
		try
		{
			retValue = si.rsUpdate(resultSetHandler,numRSNotifications);
		}
		catch( DatabaseException dbe ) 
		{
			if (dbe.getExceptionNo() == -1)
			{
				if(dbe.getErrorCode()==0)
				{
					if(dbe.getMessage()!=null)
					{
						if(messageHavingSQL(dbe.getMessage()))
						{		
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
										msgFil.getString("SQL_INCR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7127+"\n");	
							dos.writeInt(-92);
							dos.writeInt(7127);
						}
						else
						{
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
										dbe.getMessage()+"\n");	
							dos.writeInt(-99);
							dos.writeInt((dbe.getMessage().getBytes()).length);
							dos.write(dbe.getMessage().getBytes());
						}

					}
					else
					{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");
						dos.writeInt(-92);
						dos.writeInt(7122);
					}
				}
				else 
				{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
									msgFil.getString("DB_RTND_ERROR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+ dbe.getErrorCode()+"\n");
						dos.writeInt(-92);
						dos.writeInt(dbe.getErrorCode());
				}
			}
			else if (dbe.getExceptionNo() == -2)
			{
		 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
							 msgFil.getString("INSF_RIGTHS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7121+"\n");	
				dos.writeInt(-92);
				dos.writeInt(7121);
			}
			else 
			{
		 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
			 				msgFil.getString("INVD_PARS_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7122+"\n");	
		 		dos.writeInt(-92);
				dos.writeInt(7122);
			}
			return;
		}
		dos.writeInt(retValue);
	}

	/**
	 * Linear scan for the exact, case-sensitive class name; an empty array returns false.
	 */
	private boolean isAuditorClass(String userClasses[])
	{
		for(int i=0;i<userClasses.length;i++)
			if(userClasses[i].equals("naasAuditor"))
				return true;
		return false;
	}

	/**
	 * True from the moment authenticateConnection assigns the name, even if a later step of it
	 * failed.
	 */
	public boolean isServicingAuditor()
	{
		if(auditorName!=null)
			return true;
		else
			return false;
	}


	/**
	 * run uses this to skip logging I/O errors whose message contains the EODATA marker; a null
	 * message counts as not containing it.
	 */
	public boolean logContainsEODATA(String message)
	{
		if(message == null || message.indexOf("Error code : -20, EODATA") < 0)
			return false;
		return true;
	}

	/**
	 * Upper-cases the message so the subquery text matches regardless of case. The message must be
	 * non-null; every caller checks for null first.
	 */
	public boolean messageHavingSQL(String message)
	{
		if(message.toUpperCase().indexOf("TO_NAME IN (SELECT TONAME FROM") < 0)
			return false;
		return true;
	}

	/**
	 * Three phases: optional authentication, an event loop, then cleanup. A credential length of 0
	 * skips authentication and leaves auditorName null, which allows only events 1 and 5, plus
	 * byte values of 1 or less. Event 1 and any event value of 0 or less end the loop normally,
	 * and any IOException ends the connection through the catch path. Cleanup closes the socket
	 * and, for an authenticated auditor, deregisters it and closes the database once no auditors
	 * remain.
	 */
	public void run()
	{       
		int clientEvent,nBytes;
		boolean firsttime = true;

/*
*		-91		==> NDS error
*		-92		==> Database authentication failed
*		-93		==> Auditor authentication failed
*       -95     ==> If unexpected file I/O error has occured 
*		-96		==> Realtime auditing system or device level problems
*       -99     ==> Normal connection exception message from server to client
*/
		try
		{	
			nBytes = dis.readInt();	//read authentication byte length
			// A negative length is rejected before allocation and handled by the outer catch.
			if(nBytes<0)
				throw new IOException("Invalid authentication data length");
        	if(nBytes!=0)	//authentication data available
			{
				byte[] authenticationCredential = new byte[nBytes];
				dis.readFully(authenticationCredential,0,nBytes);
				try{
					authenticateConnection(new String(authenticationCredential));
				}catch(AuthenticationFailedException authFailure){
 					// Each known failure message maps to -93 followed by its own code, and any
 					// unrecognized message gets 7115. Since registerConnection is the last step of
 					// authenticateConnection, none of these failures leaves the connection
 					// registered, so only the socket needs closing.
 					if(authFailure.getMessage()=="case2")
 					{
 						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
		 					msgFil.getString("AUD_FLD_OPR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7114+"\n");			
						dos.writeInt(-93);
						dos.writeInt(7114);
 					}
					else if (authFailure.getMessage()=="case3")
					{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
 	 						msgFil.getString("INVALD_CRED_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7115+"\n");		
						dos.writeInt(-93);
						dos.writeInt(7115);
					}
					else if (authFailure.getMessage()=="case4")
					{
		 				eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
							 msgFil.getString("UNBLE_TO_REG_AUD_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7116+"\n");		
						dos.writeInt(-93);
						dos.writeInt(7116);
					}
					else if(authFailure.getMessage()=="case5")
					{
		 				eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
							 msgFil.getString("NO_ACC_TRAIL")+". "+msgFil.getString("ERR_CODE_NEW")+7202+"\n");		
						dos.writeInt(-93);
						dos.writeInt(7202);
					}
					else
					{
		 				eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
							 msgFil.getString("INVALD_CRED_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7115+"\n");		
						dos.writeInt(-93);
						dos.writeInt(7115);
					}
					terminate();
					return;
				}
				catch(NDSException x)
				{
		 			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
							  msgFil.getString("NDS_RTND_ERROR_NEW")+". "+x.getSubCode()+"\n");	
		 			// The NDS failure reply is -91 followed by the exception's subcode.
		 			dos.writeInt(-91);
					dos.writeInt(x.getSubCode());
					terminate();
					return;
				}
				catch(InvalidParameterException ipe)
				{
		 			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
							 msgFil.getString("INVALD_CRED_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7115+"\n");
		 			dos.writeInt(-93);
					dos.writeInt(7115);	
					terminate();
					return;
				}

				// This second 0 follows the one written inside authenticateConnection, so a
				// successful login sees 0 twice.
				dos.writeInt(0);	//Success
			}
		}
		
		catch( IOException x ) 
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+  ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("AUTH_FAILD_NEW")+". "+
						msgFil.getString("IO_FAILED_NEW")+x.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7113+"\n");			
			terminate();
			return;
		}

		while( true ) 
		{
			try 
			{
				// readByte is signed, so wire bytes 128 to 255 arrive as negative values, skip
				// dispatch and end the loop at the bottom.
				clientEvent = new Byte(dis.readByte()).intValue();	
				// Any code above 1 except 5 needs an authenticated auditor; for example, code 2 on
				// an unauthenticated connection throws, and the catch below closes the socket.
				if(clientEvent > 1 && clientEvent != 5 && auditorName == null)	//utility events need an authenticated auditor
					throw new IOException(msgFil.getString("NOT_AUD_NEW"));
				// si is created once, on the first event. Event 5 passes false and every other
				// first event passes true; later events reuse the same instance whatever their
				// code.
				if(firsttime)
				{
					try
					{
						if(clientEvent != 5)	//not real time auditing
							si = new ServerImplementation(true);
						else
							si = new ServerImplementation(false);
					}
		            catch( DatabaseException dbe ) 
		            {
						// Exception number -1 with error code 0 replies -92/7117, a nonzero code
						// replies -92 and that code, and any other number replies -92/7118.
						if (dbe.getExceptionNo() == -1)
						{
							if(dbe.getErrorCode()==0)
							{
								eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
											msgFil.getString("DB_DOWN_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7117+"\n");	
								dos.writeInt(-92);
								dos.writeInt(7117);
							}
							else 
							{
								eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
											msgFil.getString("DB_RTND_ERROR_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+ dbe.getErrorCode()+"\n");
								dos.writeInt(-92);
								dos.writeInt(dbe.getErrorCode());
							}	
						}
						else
						{
					 		eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("DB_CONN_FAILED_NEW")+". "+
							 				msgFil.getString("INVL_REQ_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7118+"\n");	
					 		dos.writeInt(-92);
							dos.writeInt(7118);
						}
						
						// The connection was registered during authentication, so it is
						// deregistered before the thread ends.
						if(auditorName!=null)
						{
							try
							{
								connManager.deRegisterConnection(auditorName);
							}
							catch(AuditorNotRegisteredException ane)
							{	
								eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
                                       msgFil.getString("UNBLE_TO_DEREG_AUD_NEW")+ane.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7119+"\n");
								dos.writeInt(-95);
								dos.writeInt(7119);								
							}
						}
						terminate();
						return;
					}
					firsttime=false;
				}	
				
				// Acknowledges the event before the handler reads its data. Events 5 and 6 get no
				// acknowledgement; event 5's handler writes its own reply and event 6 writes none.
				if(clientEvent != 5 && clientEvent != 6)
				{
					dos.writeInt(0);	//Success
				}
				if(clientEvent > 0)
					handleEvent(clientEvent);
			}
			catch( IOException x ) 
			{	
				// Every IOException from the read or a handler ends the connection; EODATA
				// messages are only kept out of the log.
				if(!logContainsEODATA(x.getMessage())) 
				{
						eh.logError(new Timestamp((new Date()).getTime()).toString()+  ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("COMM_ERR_NEW")+". "+
									msgFil.getString("IO_FAILED_NEW")+x.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7113+"\n");			
				}
				try{
					clientSocket.close();
				}
				catch(Exception x1)
				{}
			
				if(auditorName!=null)
				{	
					try
					{  
						connManager.deRegisterConnection(auditorName);
						// The shared database connection is closed only when ConnectionManager
						// reports that no other auditor is still registered.
						if(!connManager.anyMoreAuditors())
						{
							si.closeDatabaseConnection();
						}
					}
					catch(AuditorNotRegisteredException ane)
					{ 
						eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
						   msgFil.getString("UNBLE_TO_DEREG_AUD_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7119+"\n");	
						try
						{
							dos.writeInt(-95);
							dos.writeInt(7119);
						}
						catch(IOException iox)
						{
							eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("COMM_ERR_NEW")+". "+
							 msgFil.getString("IO_FAILED_NEW")+x.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7113+"\n");			
						}
					}
					catch(Exception xp){}
				}

				return;
			}
			// Event 1 serves a single batch stream: once handleClient returns normally, the loop
			// exits and the connection closes.
			if(clientEvent<=0)
				break;
			if(clientEvent==1)
				break;
		}
 
		// Normal shutdown does the same close and deregistration as the error path above.
		try
		{
			clientSocket.close();
			if(auditorName!=null)
	 		{
				try
				{  
						connManager.deRegisterConnection(auditorName);
						if(!connManager.anyMoreAuditors())
						{
							si.closeDatabaseConnection();
						}
				}
				catch(AuditorNotRegisteredException ane)
				{
					eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("SYS_ERR_NEW")+". "+
                                       msgFil.getString("UNBLE_TO_DEREG_AUD_NEW")+". "+msgFil.getString("ERR_CODE_NEW")+7119+"\n");	
					dos.writeInt(-95);
					dos.writeInt(7119);
				}
				catch(Exception x2){}
			} 
		}
		catch(Exception x1)
		{
			eh.logError(new Timestamp((new Date()).getTime()).toString()+ ": "+ msgFil.getString("PRODUCT_NEW")+" : "+msgFil.getString("COMM_ERR_NEW")+". "+
						msgFil.getString("IO_FAILED_NEW")+x1.getMessage()+". "+msgFil.getString("ERR_CODE_NEW")+7113+"\n");			
		}
	}

	public void terminate()
	{
		try
		{
			// run calls this on authentication failures; closing a socket that is already closed
			// has no further effect.
			clientSocket.close();  //causes a pending read to fail
		}
		catch(Exception x)
		{}
	}
}
