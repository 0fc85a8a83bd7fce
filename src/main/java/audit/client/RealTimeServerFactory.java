/*
 * Runs a local bridge between a client process and the audit servers on its own thread, which the
 * constructor starts after trying to connect to the first reachable server. run binds a listening
 * socket to a free port, publishes that port through CommitManager and accepts one connection. It
 * then reads one command byte at a time: 1 hands control to RealTimeCommit, which parses a single
 * record and forwards it to a server; 2 runs a full commit. Every command gets one int reply. The
 * fields dis, dos and cmInterface are shared by run and RealTimeCommit.
 */
package audit.client;

import audit.client.communication.CMClientInterface;
import audit.client.communication.CommunicationManager;
import audit.common.AuditRecord;
import audit.common.AuthenticationFailedException;
import audit.common.DatabaseException;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.LengthInterface;
import audit.common.NDSException;
import audit.common.SecureAuditOutputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
* This class represents the RealTimeClient-Server model.
* It runs in its own thread, accepts a single local connection and
* forwards real time records and commit requests received on it.
*/

class RealTimeServerFactory extends Thread implements RealTimeInterface,LengthInterface
{
	/**
	 * Listening socket bound to a system-chosen port in run; stopThread closes it.
	 */
	private ServerSocket ss = null;
	// array of server FQDNs
	private FQDN[] serverName;
	private FQDN kmoName;
	/**
	 * The single accepted connection. dis and dos wrap its streams and stay null until run has
	 * accepted, so RealTimeCommit may only be called from the run loop.
	 */
	Socket sock;
	DataInputStream dis = null;
	DataOutputStream dos = null;
	/**
	 * Last command byte read: 1 forwards one real time record, 2 runs a full commit, and other
	 * values are read and ignored.
	 */
	byte	isCommit;
	/**
	 * Connection to an audit server. It is null when no server could be reached, in which case
	 * RealTimeCommit opens one to the first server before sending.
	 */
	CMClientInterface cmInterface = null;
	int	localPort;
	int	portNumber;
	PropertyResourceBundle msgFil = null;
    AgentErrorHandler eh = AgentErrorHandler.getInstance("agent.err");

        /**
         * Error codes passed to eh.logError alongside the message text.
         */
        final static int GENERIC_ERR      = 7400;
        final static int FILE_IO_ERR      = 7401;
        final static int SOCK_IO_ERR      = 7402;
        final static int AUTH_ERR         = 7403;
        final static int SERVER_DOWN_ERR = 7404;
        final static int PARAM_ERR        = 7405;
        final static int REQUEST_ERR      = 7406;


	RealTimeServerFactory(FQDN[] serverName, FQDN kmoName)
	{
		int i;
		cmInterface = null;
		msgFil = (PropertyResourceBundle)ResourceBundle.getBundle("audit.resources.CommitErrorMessages",Locale.getDefault());
		this.kmoName = kmoName;
		// The caller's array is copied, so later changes to it don't alter the failover order.
		this.serverName = new FQDN[serverName.length];
		for (i=0;i < serverName.length;i++)
		{
			this.serverName[i] = serverName[i];
		}
		try
		{
		 	if (this.serverName == null)
                	{
                        	return;
                	}
                	else
                	{
                        	for (i = 0; i < this.serverName.length; i++)
                        	{
                                	// Servers are tried in array order. A server reported down by
                                	// audit.common.ServerDownException (not the same-named class
                                	// in this package) moves the search to the next one, and the
                                	// first connection made ends it. If every server is down,
                                	// cmInterface stays null.
                                	try
                                	{
                                        	cmInterface = new CommunicationManager(this.serverName[i], kmoName, true);
						break;
                                	}
                                	catch (audit.common.ServerDownException ex)
                                	{
                                        	continue;
                                	}
                        	}

                	}
		}
        	catch (AuthenticationFailedException ex)
        	{
			// Any other failure is logged with its code and stops the search; the thread is still
			// started below.
			eh.logError(ex.getMessage(), AUTH_ERR);
        	}
        	catch (NDSException ex)
        	{
			eh.logError(msgFil.getString("NDS.error") , ex.getSubCode());
        	}
        	catch (IOException ex)
        	{
			eh.logError(ex.getMessage(),SOCK_IO_ERR);
        	}
        	catch (InvalidParameterException ex)
        	{
			eh.logError(msgFil.getString("IllegalRequest") , PARAM_ERR);
        	}
        	catch (IllegalRequestException ex)
        	{
			eh.logError(msgFil.getString("IllegalRequest") , REQUEST_ERR);
        	}
		start();	
	}

	public void RealTimeCommit() 
	{
		byte[] statement = null;
		AuditRecord[] records = new AuditRecord[1];
		int value1;
		int serverIndex = 0;
		
		// Request layout: a 4-byte length, then that many bytes holding a 696-byte fixed header
		// and the record data. The header is: int, 64 bytes, 16 bytes, int, 32 bytes, int, 260
		// bytes, 260 bytes, int, int, 4 bytes, 20 bytes, 4 bytes, then the ints dataLen,
		// preferredMSSize, count and partitionId. Every parsing failure here is answered with -1
		// on the socket.
		try {
			int size = dis.readInt();
			// A negative length is refused with -1 before any array is allocated.
			if (size < 0) {
				dos.writeInt(-1);
				return;
			}
			statement = new byte[size];
			dis.readFully(statement, 0, size);
			ByteArrayInputStream bis = new ByteArrayInputStream(statement);
			DataInputStream dataIn = new DataInputStream(bis);
			int cnt;
			value1 = dataIn.readInt();
			byte buffer[] = new byte[64];
			dataIn.readFully(buffer, 0, 64);
			// Text fields keep their full fixed width, padding included, and are decoded with the
			// platform default charset.
			String str = new String(buffer);
			byte[] buffer1 = new byte[16];
			dataIn.readFully(buffer1, 0, 16);
			String str1 = new String(buffer1);
			int value4 = dataIn.readInt();
			byte[] buffer2 = new byte[32];
			dataIn.readFully(buffer2, 0, 32);
			String str2 = new String(buffer2);
			long value5 = dataIn.readInt();
			byte[] buffer3 = new byte[260];
			dataIn.readFully(buffer3, 0, 260);
			String str3 = new String(buffer3);
			byte[] buffer4 = new byte[260];
			dataIn.readFully(buffer4, 0, 260);
			String str4 = new String(buffer4);
			int value6 = dataIn.readInt();
			int value7 = dataIn.readInt();
			byte[] value8 = new byte[4];
			byte[] value9 = new byte[4];
			// These four bytes are stored in reverse order, so input A B C D becomes D C B A in
			// value8; value9 below is filled the same way.
			for (cnt = 0; cnt < 4; cnt++)
				value8[3-cnt] = dataIn.readByte();
			byte[] buffer5 = new byte[20];
			dataIn.readFully(buffer5, 0, 20);
			String str5 = new String(buffer5);
			for (cnt = 0; cnt < 4; cnt++)
				value9[3-cnt] = dataIn.readByte(); 
			int dataLen = dataIn.readInt();
			int preferredMSSize = dataIn.readInt();
			cnt = dataIn.readInt();
			int partitionId = dataIn.readInt();
			// Checks the declared payload length against the bytes left after the header. For
			// example, size 700 leaves 4 bytes, so dataLen 4 passes and dataLen 5 gets -1. A
			// statement shorter than 696 bytes fails earlier with an EOF, which is also answered
			// with -1.
			if (dataLen < 0 || dataLen > bis.available()) {
				dos.writeInt(-1);
				return;
			}
			byte[] buffer6 = new byte[dataLen];
			dataIn.readFully(buffer6, 0, dataLen);
			records[0]  = new AuditRecord(value1, str, str1, value4,str2, value5, str3,str4, value6, value7, value8, str5, value9, buffer6,dataLen,cnt,partitionId);
		}
		catch (IOException ex) {
			// Replies -1 so the peer is not left waiting; a failure to send that reply is dropped.
			try {	
				dos.writeInt(-1);
			} catch (IOException ex1) {
			}
			return;
		}
		try
		{
			// Reuses the open connection, or opens one to the first server.
			if (cmInterface == null)
			{
                            	cmInterface = new CommunicationManager(serverName[serverIndex], kmoName, true);
			}
			byte[] stream = SecureAuditOutputStream.convertRecordsToBytes(records);
			// value1 now holds the server's reply, which is echoed back to the socket.
			value1 = cmInterface.realTimeData(stream);
			try {
				dos.writeInt(value1);
			} catch (IOException e) {
				return;
			}
		}
		catch (Exception ex)
		{
			 // Any failure discards the connection and retries every server from the first,
			 // converting the record again for each attempt. The first server that accepts the
			 // record ends the loop and stays as cmInterface.
			 cmInterface = null;
			 for (serverIndex = 0; serverIndex < serverName.length; serverIndex++)
			 {
				try {	
                        		cmInterface = new CommunicationManager(serverName[serverIndex],kmoName, true);
					byte[] stream = SecureAuditOutputStream.convertRecordsToBytes(records);
					value1 = cmInterface.realTimeData(stream);
					break;
				}
				catch (Exception e)
				{
					continue;
				}
			 }
			 try {	
				// The index reaching the array length means no server accepted the record, so the
				// peer gets -1.
				if (serverIndex == serverName.length)
				{
					dos.writeInt(-1);
					return;
				}
				dos.writeInt(value1);
			} catch (Exception e) 
			{
				return;
			}
		}
   }

   public void run() 
   {
	try
      	{
		// Port 0 lets the system choose a free port, which is published through CommitManager so
		// the local client can find it. A failure here ends the thread without a connection.
		ss = new ServerSocket(0);
		portNumber = ss.getLocalPort();
		CommitManager.getInstance().setRealTimePortNumber(portNumber);
		// Only one connection is accepted; the loop below serves it until the socket closes.
		sock = ss.accept();
		dis = new DataInputStream(sock.getInputStream());
		dos = new DataOutputStream(sock.getOutputStream());
      	}
      	catch (IOException ex) 
	{
         	return;
      	}
	catch (CommitException ex)
	{
		return;
	}
      	while (!sock.isClosed())
      	{
		try
        	{
			isCommit = dis.readByte();
			if (isCommit == 1)
			{
				RealTimeCommit();
			}
			if (isCommit == 2)
			{
				// Command 2 runs a full commit and replies 0 once commitData returns without
				// throwing.
				CommitManager.getInstance().commitData();
				dos.writeInt(0);
			}
      		}
		catch (CommitException ex)
		{
			// A commit failure closes both sockets and ends the thread.
			try
			{
				sock.close();
				ss.close();
			}
			catch (IOException e)
			{
			}
			return;
		}
		catch (DatabaseException ex)
		{
               		// Database and I/O errors close the connection, which ends the loop at its
               		// next check. For example, when the peer closes, readByte hits EOF and control
               		// lands here.
               		try
        		{
                               	if (sock != null)
	                       	{
        	                       	sock.close();
                	       	}
	        	}
              		catch (Exception e)
                 	{
                       		return;
                 	}
		}
		catch (IOException ex)
		{
                	try
        		{
                               	if (sock != null)
	                       	{
        	                       	sock.close();
                	       	}
	        	}
              		catch (Exception e)
                 	{
                       		return;
                 	}
		}
        }
    }

    /**
     * Closing the listening socket makes a pending accept throw, so run returns if it is still
     * waiting for a connection.
     */
    public void stopThread()
    {
         try
         {
              ss.close();
         }
         catch (IOException ex)
         {
              return;
         }
    }
}
