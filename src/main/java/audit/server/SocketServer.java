/*
 * Starts the audit server and serves connections. main loads the message bundle, detects the
 * platform to pick file paths and opens the error log. It then loads a native library, initializes
 * RealTimeServer and reads the tree and server object names through native readConfigFile. It logs
 * in through NDSManager, builds a secure server socket on a system-chosen port and publishes that
 * port. Once the effective policy has initialized DatabaseManager, it accepts connections and
 * hands each to a new EventHandler. Every startup failure logs a timestamped, bundle-built message
 * with a numeric code and returns, and stopServer ends the accept loop by closing the shared
 * static socket.
 */
package audit.server;

import audit.common.ErrorHandler;
import audit.common.NDSException;
import audit.common.ServerPolicy;

import com.novell.service.security.net.NoDefaultFactoryException;
import com.novell.service.security.net.SecureServerSocketFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * The Audit Server. It sets up a secure server socket and listens for connections.
 * On receiving connection requests, it hands over handling of the requests to instances of EventHandler.
 * (see EventHandler)
 */
public class SocketServer  {
	/**
	 * Message texts for every log line in this class; loaded first because every error path below
	 * reads its keys.
	 */
	static PropertyResourceBundle msgFil=null;
	/**
	 * Created in main only after setFileNames, since it needs ERROR_FILE_NAME.
	 */
	static ErrorHandler eh = null;
	/**
	 * Listening socket shared by main and stopServer; closing it is what ends the accept loop.
	 */
	private static ServerSocket ss = null;
	private static int portNumber = 0;
	private static ServerPolicy policy = null;
	static String treeName=null;
	private static NDSManager dsManager = null;
	public static String serverObjName = null;
	static String timestamp = null;
	static Date datetime = null;
	/**
	 * Keystore name given to the socket factory, cut down by parseKMOName.
	 */
	private static String kmoName = null;
	static final String resourceBundleName =
			"audit.resources.ServerErrorMessages";
	/**
	 * These three paths stay null until setFileNames runs; TempStorageReader also reads
	 * ERROR_FILE_NAME.
	 */
	static String ERROR_FILE_NAME = null;
	static String SERVER_CONFIG_FILE = null;
	static String RTS_PLUGIN_CONFIG_FILE = null;
	/**
	 * Zero until detectPlatform sets it to one of the constants below.
	 */
	static int platform = 0;
	static final int NETWARE = 1;
	static final int WINDOWS = 2;
	static final int UNIX = 3;


	/**
	 * Any os.name not starting with the two prefixes below counts as UNIX; for example "Linux"
	 * gives UNIX.
	 */
	private static void detectPlatform()	{
		String plat = System.getProperty("os.name").trim();
		
		if (plat.startsWith("NetWare"))	{
			platform = NETWARE;
		}
		else if (plat.startsWith("Windows"))	{
			platform = WINDOWS;
		}
		else	{
			platform = UNIX;
		}
	}
	
	/**
	 * Entry point for the Audit Server. It sets up the secure socket and listens on the same
	 * for incoming connections. The port from which the socket is created
	 * is chosen by the system at runtime. This port number is stored in the NDS so that the
	 * clients can obtain it from there for connecting to the server. On receiving a connection
	 * request, this main  passes it on to an instance of the class EventHandler which 
	 * actually handles the connection request. 
	 */
	public static void main(String[] args) throws JDBCDriverNotFoundException {
		Socket s = null;
		// Loaded before anything else so the failure messages below can be built.
		msgFil = (PropertyResourceBundle) ResourceBundle.getBundle(resourceBundleName,Locale.getDefault());
		if(msgFil==null)    {
			return;
		}
		// Must run before setFileNames, whose switch reads platform, and both before the error log
		// is opened.
		detectPlatform();
		setFileNames();
		
		eh=ErrorHandler.getInstance(ERROR_FILE_NAME);

		/*
		 *	Load the native library depending on the platform:
		 *     naasserver on UNIX, adserver on NetWare
		 */
		try	{
			// A library is loaded here only for UNIX and NETWARE; WINDOWS loads none.
			if(platform==UNIX)	{
				System.loadLibrary("naasserver");
			}
			System.getProperty("os.version");
			if(platform==NETWARE)	{
				System.loadLibrary("adserver");
			}
		} catch(SecurityException e)    {
                    // Both load failures log the same code 7100 and stop startup before any socket
                    // exists.
                    eh.logError(new Timestamp(new Date().getTime()).toString() +
                            ": " + msgFil.getString("PRODUCT_NEW") + " : "
                            + msgFil.getString("UNABLE_TO_STARTSERVER_NEW") + ". "
                            + msgFil.getString("UNABLE_TO_LOAD_LIB_NEW") + ". "
                            + msgFil.getString("ERR_CODE_NEW") + 7100 + "\n");
                    return;
		} catch (UnsatisfiedLinkError e)	{
                    eh.logError(new Timestamp(new Date().getTime()).toString() +
                            ": " + msgFil.getString("PRODUCT_NEW") + " : "
                            + msgFil.getString("UNABLE_TO_STARTSERVER_NEW") + ". "
                            + msgFil.getString("UNABLE_TO_LOAD_LIB_NEW") + ". "
                            + msgFil.getString("ERR_CODE_NEW") + 7100 + "\n");
                    return;
		}
                // Runs before the configuration is read, using the platform-specific plugin
                // configuration path.
                RealTimeServer.initialize(RTS_PLUGIN_CONFIG_FILE);
		try	{
			String temp[] = readConfigFile(SERVER_CONFIG_FILE);
			// A null result means the configuration file could not be read, logged as 7101.
			if(temp == null)	{
                            eh.logError(new Timestamp(new Date().getTime()).toString() +
                                    ": " + msgFil.getString("PRODUCT_NEW") + " : "
                                    + msgFil.getString("UNABLE_TO_STARTSERVER_NEW") + ". "
                                    + msgFil.getString("SERVER_CFG_FILE_ERROR") + ". "
                                    + msgFil.getString("ERR_CODE_NEW") + 7101 + "\n");
                            return;
			}
			else	{
				// Element 0 is the tree name and element 1 the server object name; a shorter array
				// throws IndexOutOfBoundsException, caught below.
				treeName = temp[0];
				serverObjName = temp[1];			
			}
                    NDSManager mgr = NDSManager.getInstance();
                    dsManager = NDSManager.getInstance();
                    // Login must come before reading the server object, publishing the port and
                    // fetching the policy.
                    mgr.login(treeName,serverObjName);
                    kmoName = dsManager.getServerObject().getKMOName().toString();
                    // A KMO name with no hyphen makes parseKMOName throw, which ends in the 7203
                    // handler.
                    kmoName = parseKMOName(kmoName);
                    SecureServerSocketFactory socketFactory =
                            SecureServerSocketFactory.getDefault();
                    // The keystore property is set before the socket is created so the new socket
                    // uses that key.
                    socketFactory.setServerSocketProperty("nssl.keystore",kmoName);
            	    // Port 0 asks the system for any free port; the next line records the chosen
            	    // port so clients can look it up.
            	    ss = socketFactory.createServerSocket(0);
                    mgr.setMyPortNumber(ss.getLocalPort());
                    // Kept for DatabaseManager.initialize, which runs only after this whole block
                    // succeeds.
                    policy = dsManager.getMyEffectiveServerPolicy();
                    } catch (NoDefaultFactoryException e)   {
			// Code 7108 is shared by this handler, the IOException handler and the
			// NoClassDefFoundError handler.
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : "
				+ msgFil.getString("SECURITY") + ". " +
				msgFil.getString("SOCK_FAC_UNAV_NEW") + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7108 + "\n");
		return;    
		} catch (SecurityException e)   {
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : "
				+ msgFil.getString("SECURITY") + ". " +
				msgFil.getString("SECURITY_ERR_NEW") + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7109 + "\n");
			return;    
		} catch (IOException e) 	{
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : "
				+ msgFil.getString("SECURITY") + ". " +
				msgFil.getString("SOCK_FAC_UNAV_NEW") + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7108 + "\n");
			return;    				
		} catch (NDSException e){
			// For error code 11 the message ends with the sub-code itself instead of a product
			// code; four sub-code cases pick specific texts and any other falls to the general
			// text.
			if(e.getErrorCode()==11)  {
				if(e.getSubCode()==-634) {
					eh.logError(new Timestamp(new Date().getTime()).toString() +
						": " +  msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
						msgFil.getString("WRG_TREE_NEW")+ ". " +
						e.getSubCode()+"\n");
				} 	
				else if ((e.getSubCode()==-1416)||(e.getSubCode()==-669)	)	{
					eh.logError(new Timestamp(new Date().getTime()).toString() +
						": " +  msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
						msgFil.getString("WRG_UP_NEW") + ". " +
						e.getSubCode()+"\n");
				}	
				else	if(e.getSubCode()==-601)    {
					eh.logError(new Timestamp(new Date().getTime()).toString() +
						": " +  msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
						msgFil.getString("NO_OBJ_NDS_NEW") + ". " +
						e.getSubCode()+"\n");
				}	
				else if(e.getSubCode()==-663)   {
					eh.logError(new Timestamp(new Date().getTime()).toString() +
						": " +  msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
						msgFil.getString("UNB_ACC_NDS_NEW") + ". " +
						e.getSubCode()+"\n");
				}	
				else {
					eh.logError(new Timestamp(new Date().getTime()).toString() +
						": " +  msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
						msgFil.getString("NDS_RTND_ERROR_NEW") + ". " +
						e.getSubCode()+"\n");
				}	
			} 
			else {
				// Any error code other than 11 is logged as 7110.
				eh.logError(new Timestamp(new Date().getTime()).toString() +
					": " +  msgFil.getString("PRODUCT_NEW") + " : " +
					msgFil.getString("UNABLE_TO_LOGNDS_NEW") + ". " +
					msgFil.getString("OBJ_CPT_NEW") + ". " +
					msgFil.getString("ERR_CODE_NEW") + 7110 + "\n");
			}
			return;
		} catch (IndexOutOfBoundsException e)	{
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : " +
				msgFil.getString("SECURITY") + ". " +
				msgFil.getString("INVLD_KMO") + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7203 + "\n");
			return;				
		} catch (NoClassDefFoundError e)	{
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : " +
				msgFil.getString("SECURITY") + ". " +
				msgFil.getString("SOCK_FAC_UNAV_NEW") + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7108 + "\n");
			return;                	
		}			

		try	{
			// Failures here follow the same split: error code 11 logs its sub-code, anything else
			// logs 7111.
			DatabaseManager.initialize(policy);
		} catch(NDSException e){
			if(e.getErrorCode()==11)  {
				eh.logError(new Timestamp(new Date().getTime()).toString() +
					": " +  msgFil.getString("PRODUCT_NEW") + " : " +
					msgFil.getString("UNABLE_INIT_DB_NEW") + ". " +
					msgFil.getString("NDS_RTND_ERROR_NEW") + ". " +
					e.getSubCode()+"\n");
			}	
			else	{
				eh.logError(new Timestamp(new Date().getTime()).toString() +
					": " +  msgFil.getString("PRODUCT_NEW") + " : " +
					msgFil.getString("UNABLE_INIT_DB_NEW") + ". " +
					msgFil.getString("DBNDS_OBJS_CRPT_NEW") + ". " +
					msgFil.getString("ERR_CODE_NEW") + 7111 + "\n");
			}			
			return;				
		} 
		 catch (JDBCDriverNotFoundException e)   {
			eh.logError(new Timestamp(new Date().getTime()).toString() +
				": " +  msgFil.getString("PRODUCT_NEW") + " : " +
				msgFil.getString("UNABLE_INIT_DB_NEW") + ". " +
				msgFil.getString("UNABLE_TOLOAD_JDBC_NEW")+ ". " +
				msgFil.getString("ERR_CODE_NEW") + 7112 + "\n");
			return;				
		}
		// The loop exits once the server socket is closed. Any other failed accept is logged as
		// 7113 and the next connection is awaited.
		while (true) 	{
			try 	{
				// accept blocks until a client connects; EventHandler takes over the socket, so
				// the loop returns at once to waiting.
				s = ss.accept();
				new EventHandler(s,treeName);
				/* EventHandler invokes start() internally.
				 * So no need to invoke it explicitly
				 */
			} catch (IOException e) 	{
				// A closed socket means stopServer was called, so the loop ends instead of
				// logging.
				if (ss.isClosed())	{
					break;
				}
				eh.logError(new Timestamp(new Date().getTime()).toString() + 
						": " + 
						msgFil.getString("PRODUCT_NEW") + " : " +
						msgFil.getString("COMM_ERR_NEW") + ". " + 
						msgFil.getString("IO_FAILED_NEW") + e.getMessage() + ". "  + 
						msgFil.getString("ERR_CODE_NEW") + 7113 + "\n");
			}
		}

	}

	// Returns the part of the KMO name before the first hyphen.
        static String parseKMOName(String kmonm)throws IndexOutOfBoundsException{
            // For "ABC - key" the hyphen is at index 4, giving "ABC"; with no hyphen indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException.
            int start =0;
            int hyphenstrt = kmonm.indexOf("-");
            String s = new String(kmonm.substring(start, hyphenstrt).trim());
            return s;
      }            	
	/* Implemented natively. Returns the tree name and the server object name,
	 * or null if the configuration file could not be read.
	 */
	private native static String[] readConfigFile(String configFileName);
	/**
	 * The default branch leaves all three paths null; it is reached only if platform is still
	 * zero.
	 */
	private static void setFileNames()	{
		switch(platform)	{
		case NETWARE:
			ERROR_FILE_NAME = "sys:\\etc\\Naaserr.log";
			SERVER_CONFIG_FILE = "sys:\\_netware\\srconfig.cfg";
			RTS_PLUGIN_CONFIG_FILE = "sys:\\audit\\rts.cfg";
			break;
		case WINDOWS:
			ERROR_FILE_NAME = "c:\\Naaserr.log";
			SERVER_CONFIG_FILE = "c:\\audsrvr.cfg";
			RTS_PLUGIN_CONFIG_FILE = "c:\\rts.cfg";
			break;

		case UNIX:
			ERROR_FILE_NAME = "/etc/Naaserr.log";
			SERVER_CONFIG_FILE = "/etc/audsrvr.cfg";
			RTS_PLUGIN_CONFIG_FILE = "/etc/rts.cfg";
			break;

		default:
			break;
		}
	}
	
	/*
	 * This method is used to stop the Audit server. It closes the ServerSocket.
	 */
	public void stopServer(){
		try {
			// Closing the socket makes the accept blocked in main throw, and main then sees
			// isClosed and breaks; a failure here is logged with code 7113.
			ss.close();
		} catch (Exception e)	{
			eh.logError(new Timestamp(new Date().getTime()).toString() + 
				": " + msgFil.getString("PRODUCT_NEW") + " : " +
				msgFil.getString("COMM_ERR_NEW") + ". " + 
				msgFil.getString("IO_FAILED_NEW") + e.getMessage() + ". " +
				msgFil.getString("ERR_CODE_NEW") + 7113 + "\n");
		}
	}
}
