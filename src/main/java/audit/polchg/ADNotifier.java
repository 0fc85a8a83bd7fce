/*
 * Relays audit event records from a TCP client to the SmartSockets event channel named by this
 * server's effective event service policy. The constructor resolves servers and channel, connects,
 * and prepares one message that is reused for every event. main then runs receiveEvents, which
 * accepts a single client on port 5174. For each record, readMessage fills the shared fields,
 * receiveEvents copies them into the message in the same order, and sendEvent publishes it. A
 * 4-byte status of 0 or -1 then goes back to the client.
 */
package audit.polchg;

import audit.client.NDSManager;
import audit.common.ErrorHandler;
import audit.common.EventServicePolicy;

import com.smartsockets.TipcException;
import com.smartsockets.TipcMsg;
import com.smartsockets.TipcSrv;
import com.smartsockets.TipcSvc;
import com.smartsockets.Tut;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.PropertyResourceBundle;

public class ADNotifier {
    private TipcSrv         srv = null;
    private TipcMsg         msg = null;	
    private String          eventServerNames = null;
    private String          eventChannelName = "/ss/ChangeOfPolicy";
    private NDSManager      dsMngr = null;

	private static int DEFAULT_PORT = 5174;
	private ServerSocket ss = null;

	private String auditorName;
	private String partitionRoot;
	private String objName;
	private int mca;
	private int wrapFlag;
	private int eventID;

    static PropertyResourceBundle msgFil = null;

    static ErrorHandler eh;

    static final String resourceBundleName = "AgentErrorMessages";

    /**
     * A missing policy, a missing server list or any failure here ends the process with status 1.
     * Server names are joined with commas, so [a, b] becomes "a,b".
     */
    public ADNotifier() {
		StringBuffer        tmpServerNames = new StringBuffer();
		EventServicePolicy  evntSrvPolicy = null;
		String[]            serverlist = null;
		
		try{
			
			eh = ErrorHandler.getInstance("agent.err");

			dsMngr = NDSManager.getInstance();
			evntSrvPolicy = dsMngr.getMyEffectiveEventServicePolicy();
			if (evntSrvPolicy == null){
				eh.logError("No effective event service policy");
				System.exit(1);
			}
			
			serverlist = evntSrvPolicy.getEventServersList();
			eventChannelName  = evntSrvPolicy.getEventChannelName();

			if (serverlist == null ){
				eh.logError("No event servers");
				System.exit(1);
			}
			
			for (int i=0; i< serverlist.length; i++){
					tmpServerNames.append(serverlist[i]);		
					if (i < (serverlist.length - 1)){
						tmpServerNames.append(",");
					} 
			}

			eventServerNames = tmpServerNames.toString();

			Tut.setOption("ss.server_names", eventServerNames);
			
			srv = TipcSvc.getSrv();
			srv.create(0);
			
			srv.setSubjectSubscribe(eventChannelName, true);
			
			msg = TipcSvc.createMsg(-22);
			msg.setDest(eventChannelName);
			
		}
		catch(TipcException e){
			eh.logError("Problem with initializing the event server");
			System.exit(1);
		}
		catch(Exception e){
			System.exit(1);
		}
    }

    public static void main(String[] args) {
		System.loadLibrary("naasagent");
		ADNotifier notifier = new ADNotifier();
		
		notifier.receiveEvents();
    }

    /**
     * Reads one record in a fixed order: int event ID, object name, auditor name, int mca, int
     * wrap flag, partition root. A failure partway leaves the earlier fields overwritten, but
     * nothing is sent.
     */
    private void readMessage(Socket s) throws IOException{
 		try{
			
			DataInputStream dis = new DataInputStream(s.getInputStream());

			int name_length = 0;
			String m = null;
			eventID = dis.readInt();

			objName = readString(dis);

			auditorName = readString(dis);
			
			mca = dis.readInt();
			wrapFlag = dis.readInt();
			
			partitionRoot = readString(dis);
			
		} 
		catch (IOException e){
			throw e;
		}
    }

    /**
     * Reads a 4-byte big-endian length, then copies that many bytes in chunks of at most 1024. A
     * length of 2500 is copied as up to 1024, 1024 and 452 bytes. A negative length is rejected,
     * and zero yields an empty string. End of stream before the count is reached throws
     * EOFException. Bytes are decoded with the platform default charset.
     */
    private static String readString(DataInputStream dis) throws IOException{
		int length = dis.readInt();
		if (length < 0){
			throw new IOException("Invalid string length: " + length);
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 1024));
		byte[] buf = new byte[1024];
		int remaining = length;
		while (remaining > 0){
			int n = dis.read(buf, 0, Math.min(buf.length, remaining));
			if (n < 0){
				throw new EOFException();
			}
			bos.write(buf, 0, n);
			remaining -= n;
		}
		return new String(bos.toByteArray());
    }

    private void receiveEvents(){

		Socket s = null;
		DataOutputStream dos = null;

		try{
			try{
					ss = new ServerSocket(DEFAULT_PORT);
					s = ss.accept();
					dos = new DataOutputStream(s.getOutputStream());
			}
			catch(IOException e){
			
				eh.logError(e.getLocalizedMessage());
				return;
			}
				
			for (;;){
				try{
					
					readMessage(s);
					msg.setCurrent(0);
					msg.appendInt4(eventID);
					msg.appendStr(objName);
					msg.appendStr(auditorName);
					msg.appendInt4(mca);
					msg.appendInt4(wrapFlag);
					msg.appendStr(partitionRoot);
					sendEvent(msg);
					dos.writeInt(0);
				}
				catch(IOException e){
					// Any read or write error, including the client closing its end, drops this
					// connection and blocks for a new client rather than ending the loop.
					try{ s.close(); } catch(IOException ce){}
					s = ss.accept();
					dos = new DataOutputStream(s.getOutputStream());
				}
				catch(TipcException e){
					eh.logError("Problem with reading the message"); 
					dos.writeInt(-1);
				}
			}
		}catch(IOException e){
			// Reached when accepting a replacement client or writing a status fails, which ends
			// receiveEvents and with it main.
			eh.logError("Problem with reading the message");
		}
		

    } 
	private void sendEvent(TipcMsg m) throws TipcException{
		try {
			srv.send(m);
			srv.flush();
		}
		catch(TipcException e){
			throw e;
		}
		
	}
	
}
