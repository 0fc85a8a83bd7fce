/*
 * Opens and drives one socket session with an audit server, either as an auditor or as a policy
 * agent. The constructors look up the server's host and port in the directory, choose the role,
 * and then authenticate: the auditor role writes the server's CA certificate to a file, opens a
 * secure socket with it and sends the auditor's name and password, while the agent role opens the
 * socket under the policy name. After that, each public operation writes one command byte and then
 * a length-prefixed payload. It then reads int status words and turns negative ones into
 * exceptions. close and finalize end the session by writing -1.
 */
package audit.client.communication;

import audit.client.NDSManager;
import audit.common.AuthenticationFailedException;
import audit.common.DataSet;
import audit.common.DatabaseException;
import audit.common.ErrorMessageMap;
import audit.common.EventInterface;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.Serialize;
import audit.common.ServerDownException;
import audit.utility.AuditUtility;

import com.novell.service.security.net.SecureSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class CommunicationManager implements CMClientInterface, CMUtilityInterface, EventInterface {

	/**
	 * Host part of the "host:port" string read from the directory; setPreferredServer may replace
	 * it. authenticateAuditServer uses it when it creates the socket.
	 */
	private String serverName;
	private FQDN serverFQDN;
	/**
	 * Port that goes with serverName, parsed from the text after the last colon.
	 */
	private int defaultPort;
	/**
	 * Non-null only while a session is open. Every public operation checks it first, and close
	 * sets it back to null.
	 */
	private Socket socket;
	private DataInputStream dis;
	private DataOutputStream dos;
	/**
	 * Makes sendData send its command byte and compression flag only on the first call; later
	 * calls stream event frames straight away.
	 */
	private boolean isFirstTime = true;
	java.io.DataOutputStream fos = null;
	private GZIPOutputStream gStreamOut = null;
	private DataOutputStream dosZip = null;
	/**
	 * Read only by sendData. Its value at the first sendData call is the flag the server is told,
	 * so turnOnZip must come before that call.
	 */
	private boolean isZipOn = false;
	/**
	 * Client-side message texts, used for auditor-connection errors; errMsgFil holds the texts
	 * looked up by server error keys and agentMsgFil those for agent connections.
	 */
	PropertyResourceBundle msgFil = null;
	PropertyResourceBundle errMsgFil = null;
	PropertyResourceBundle agentMsgFil = null;
	String treeName = null;
	private boolean isAgentConnection = false;
	private String ldapAuditorName = null;
	/**
	 * Kept only until authenticateAuditor has written it to the socket, then set to null.
	 */
	private String ldapAuditorPassword = null;

	/**
	 * Full path of the DER file that briefly holds the audit server's CA certificate; built from
	 * user.home in the constructor.
	 */
	private String auditServerCertFileName = null;
	private String ldapServerCertFileName = null;

	public CommunicationManager(FQDN serverFQDN,
			FQDN clientFQDN, String ldapAuditorName,
			String ldapAuditorPassword)
			throws ServerDownException, AuthenticationFailedException,
			InvalidParameterException, IllegalRequestException,
			NDSException, IOException {
		// Delegates as a non-agent connection, so the directory class list of the client decides
		// its role.
		this(serverFQDN, clientFQDN, ldapAuditorName, ldapAuditorPassword,
				false);
	}

	public CommunicationManager(FQDN serverFQDN,
			FQDN clientFQDN, String ldapAuditorName, String ldapAuditorPassword,
			boolean isAgentConnection)
			throws ServerDownException, AuthenticationFailedException,
			InvalidParameterException, IllegalRequestException, NDSException,
			IOException {
		// The agent branch below ignores the name and password arguments, and it does not read the
		// class list.
		this.isAgentConnection = isAgentConnection;
		this.serverFQDN = serverFQDN;
		String clientFQDNString = clientFQDN.toString();
		msgFil = (PropertyResourceBundle) ResourceBundle.getBundle(
				"audit.resources.ClientErrorMessages", Locale.getDefault());
		errMsgFil = (PropertyResourceBundle) ResourceBundle.getBundle(
				"audit.resources.ServerErrorMessages", Locale.getDefault());
		agentMsgFil = (PropertyResourceBundle) ResourceBundle.getBundle(
				"audit.resources.AgentErrorMessages", Locale.getDefault());
		if (isAgentConnection) {
			String ipAddressPortNumber = null;
			NDSManager ndsManager = null;
			ndsManager = NDSManager.getInstance();
			ipAddressPortNumber = ndsManager
					.getIPAddressAndPort(serverFQDN);
			setIPAddressPortNumber(ipAddressPortNumber);
			// parseKMOName keeps only the text before the first hyphen of the client name; that
			// text is the keystore name the agent socket opens with.
			String auditPolicyName = parseKMOName(clientFQDNString);
			initializeAgentConnection(auditPolicyName);
		} else {

			this.ldapAuditorName = ldapAuditorName;
			this.ldapAuditorPassword = ldapAuditorPassword;
			String ipAddressPortNumber = null;
			String[] classList = null;
			audit.common.NDSManager ndsManager = null;
			ndsManager = audit.common.NDSManager.getInstance();

			try {
				ipAddressPortNumber = ndsManager
						.getIPAddressAndPort(serverFQDN);
				classList = ndsManager.getClassList(clientFQDNString);
			} catch (NDSException ndsE) {
				// Subcode 8614 is reported as 7510 with the communication-failure text appended;
				// any other subcode is passed through with the shorter message.
				if (ndsE.getSubCode() == 8614) {
					String strMsg = msgFil.getString("authentication.fail")
							+ "\n" + msgFil.getString("ipportreadfail")
							+ msgFil.getString("comm.fail");
					throw new AuthenticationFailedException(7510, strMsg);
				}
				String strMsg = msgFil.getString("authentication.fail") + "\n"
						+ msgFil.getString("ipportreadfail");
				throw new AuthenticationFailedException(ndsE.getSubCode(),
						strMsg);

			}
			// The string must contain a colon; without one lastIndexOf gives -1 and substring
			// throws.
			setIPAddressPortNumber(ipAddressPortNumber);

			String USER_HOME = System.getProperties().getProperty("user.home");

			// With no usable home directory, the certificate files are relative names, resolved
			// against the working directory.
			if (USER_HOME == null || USER_HOME.trim().length() == 0) {
				auditServerCertFileName = "naasCert.der";
				ldapServerCertFileName = "ldapCert.der";
			} else {
				// A forward slash anywhere in the path picks "/" as the separator, otherwise "\\"
				// is used; a trailing separator is not doubled. For example, "/home/a" gives
				// "/home/a/naasCert.der".
				if (USER_HOME.indexOf('/') >= 0) {
					if (!USER_HOME.endsWith("/")) {
						auditServerCertFileName = new String(USER_HOME + "/"
								+ "naasCert.der");
						ldapServerCertFileName = new String(USER_HOME + "/"
								+ "ldapCert.der");
					} else {
						auditServerCertFileName = new String(USER_HOME
								+ "naasCert.der");
						ldapServerCertFileName = new String(USER_HOME
								+ "ldapCert.der");
					}
				} else {
					if (!USER_HOME.endsWith("\\")) {
						auditServerCertFileName = new String(USER_HOME + "\\"
								+ "naasCert.der");
						ldapServerCertFileName = new String(USER_HOME + "\\"
								+ "ldapCert.der");
					} else {
						auditServerCertFileName = new String(USER_HOME
								+ "naasCert.der");
						ldapServerCertFileName = new String(USER_HOME
								+ "ldapCert.der");
					}
				}
			}

			// The role comes from the class list: an auditor class wins over a key-material class,
			// and a list with neither gives InvalidParameterException(0).
			if (isAuditorClass(classList)) {
				this.treeName = ndsManager.getTreeName();
				initializeAuditorConnection(clientFQDNString);
			} else if (isKMOClass(classList)) {
				String auditPolicyName = parseKMOName(clientFQDNString);
				initializeAgentConnection(auditPolicyName);
			} else {
				throw new InvalidParameterException(0);
			}
		}

	}

	public CommunicationManager(FQDN serverFQDN,
			FQDN clientName, boolean isAgentConnection)
			throws ServerDownException, AuthenticationFailedException,
			InvalidParameterException, IllegalRequestException, NDSException,
			IOException {
		this(serverFQDN, clientName, null, null, isAgentConnection);
	}

	/**
	 * With a null argument, connects as an auditor: the CA certificate goes to a file, the socket
	 * trusts that file, and then the file is deleted. With a policy name, the name itself is given
	 * as the keystore and an int 0 is sent once the streams exist.
	 */
	private void authenticateAuditServer(String svcMgrName)
			throws AuthenticationFailedException, NDSException,
			ServerDownException {
			// The certificate step runs only for the auditor path. Each failure becomes
			// AuthenticationFailedException 7504, except NDS subcodes other than 8614, which keep
			// their own code.
			if(svcMgrName == null)
			{
			try {
				setCACertificate();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				if (ioe.getMessage() != null) { 
					throw new AuthenticationFailedException(
							7504,
							(msgFil.getString("authentication.fail") + "\n"
									+ msgFil.getString("serverauthentication.cert")
									+ "\n" + ioe.getMessage()) + msgFil.getString("comm.fail"));
				}
				throw new AuthenticationFailedException(
						7504,
						(msgFil.getString("authentication.fail") + "\n"
								+ msgFil
										.getString("serverauthentication.cert")) + msgFil.getString("comm.fail"));
			} catch (NDSException ne) {
				ne.printStackTrace();
				if (ne.getSubCode() == 8614) {
					throw new AuthenticationFailedException(
							7504,
							(msgFil.getString("authentication.fail") + "\n"
									+ msgFil
											.getString("serverauthentication.cert")) + msgFil.getString("comm.fail"));
				}
				throw new AuthenticationFailedException(ne.getSubCode(),
						(msgFil.getString("authentication.fail") + "\n"
								+ msgFil
										.getString("serverauthentication.cert")) + msgFil.getString("comm.fail"));

			} catch(Exception e){
                                e.printStackTrace();
                                if (e.getMessage() != null) {
                                        throw new AuthenticationFailedException(
                                                        7504,
                                                        (msgFil.getString("authentication.fail") + "\n"
                                                                        + msgFil.getString("serverauthentication.cert")
                                                                        + "\n" + e.getMessage()) + msgFil.getString("comm.fail"));
                                }
                                throw new AuthenticationFailedException(
                                                7504,
                                                (msgFil.getString("authentication.fail") + "\n"
                                                                + msgFil
                                                                                .getString("serverauthentication.cert")) + msgFil.getString("comm.fail"));
	
			}
	
			}

		SecureSocketFactory factory;
		try {
			factory = SecureSocketFactory.getDefault();
			// The "certlist" keystore points at the file that setCACertificate just wrote, so the
			// order certificate, then properties, then createSocket matters.
			if (svcMgrName == null) {
				factory.setSocketProperty("ssl.keystore.type",
						"certlist");
				factory.setSocketProperty("ssl.keystore",
						auditServerCertFileName);
			} else {
				factory.setSocketProperty("nssl.keystore",
						svcMgrName);
			}
			socket = factory.createSocket(serverName, defaultPort);
			if (svcMgrName == null)
				removeCertificate(auditServerCertFileName);
			dis = new DataInputStream(socket.getInputStream());
			dos = new DataOutputStream(socket.getOutputStream());
			if (svcMgrName != null) {
				dos.writeInt(0);
			}
			return;
		} catch (IOException ioe) {
			// On the auditor path an I/O failure also closes the session and clears the global
			// authenticated flag; the agent path only throws.
			if (svcMgrName == null) {
				close();
				AuditUtility.getInstance().setAuthenticated(false);
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ "Audit server may be down"
								+ msgFil.getString("comm.fail"));
			}
			throw new ServerDownException(agentMsgFil
					.getString("connection.down"));

		} catch (NoClassDefFoundError ncdf) {
			// Caught separately because a missing SSL library shows up as an Error, which the
			// Exception handler below would not catch; it becomes code 7509.
			String sBuff = msgFil.getString("jssejars.missing");
			throw new AuthenticationFailedException(
					7509,
					(sBuff + "\n" + ncdf.getMessage()));
		} catch (Exception ex) {
			String sBuff = msgFil.getString("ssl.fail");
			if (svcMgrName == null) {
				if(ex.getMessage()!=null) {
					throw new AuthenticationFailedException(
							7503, sBuff+ "\n"+ ex.getMessage() +msgFil.getString("comm.fail"));
	
				}
				throw new AuthenticationFailedException(
						7503, sBuff + msgFil.getString("comm.fail"));
			}

			throw new AuthenticationFailedException(agentMsgFil
					.getString("authentication.server"));

		}
	}

	/**
	 * Sends the length-prefixed name, reads a status, then sends the length-prefixed password and
	 * reads a second status. A negative status at either step leads to
	 * handleServerAuthenticationExceptions, which reads the real error code from the stream and
	 * always throws.
	 */
	private void authenticateAuditor(String userName)
			throws AuthenticationFailedException, IOException, NDSException {

		int bytesWritten = 0;
		int ret = 0;
		byte[] authentiactionData = null;
		DataSet result = null;
		int command = 0;

		try {
			// A missing name or password closes the socket opened just before and fails with 7502,
			// so a session never stays half-open.
			if (userName == null || ldapAuditorPassword == null) {
				close();
				throw new AuthenticationFailedException(
						7502,
						(msgFil.getString("ServerName")+ msgFil.getString("invalidauditor")));
			}

			// The length is of getBytes in the platform charset, not the character count, so it
			// matches the bytes written next.
			dos.writeInt(userName.getBytes().length);
			dos.write(userName.getBytes());

			int serviceStatus = dis.readInt();
			if (serviceStatus < 0) {
				ldapAuditorPassword = null;
				handleServerAuthenticationExceptions(command);
				return;
			}

			dos.writeInt(ldapAuditorPassword.getBytes().length);
			dos.write(ldapAuditorPassword.getBytes());
			// Cleared right after sending, so the password is not kept in this object once it is
			// on the wire.
			ldapAuditorPassword = null;
			int status = dis.readInt();
			AuditUtility auditUtility = AuditUtility.getInstance();
			if (status < 0) {
				auditUtility.setAuthenticated(false);
				handleServerAuthenticationExceptions(status);
			} else {
				auditUtility.setAuthenticated(true);
			}
		} catch (IOException ioe) {
			throw new AuthenticationFailedException(
					7505,
					(msgFil.getString("ServerName")+
							msgFil.getString("comm.fail")));
		}
	}

	/**
	 * Writes -1 as the end-of-session marker before closing. If that write fails, the socket is
	 * still closed and cleared, so close can be called again harmlessly.
	 */
	public void close() {

		if (socket != null) {
			try {
				dos.writeInt(-1);
				socket.close();
				socket = null;
			} catch (Exception e) {
				try {
					socket.close();
				} catch (Exception ex) {
				}
				socket = null;
			}
		}
	}

	/**
	 * Command 2: the server answers with a status, then the query goes out length-prefixed, and a
	 * length of the result follows. A positive length is read in full and deserialized into a
	 * DataSet. A zero length returns null.
	 */
	public DataSet executeQueryStatement(String queryString)
			throws ServerDownException, DatabaseException {

		DataSet ds = null;
		Serialize serializeCls = new Serialize();
		int noofBytesSend = 0;
		int serviceStatus = 0;
		byte[] automappedResultSet = null;
		if (socket != null) {
			try {
				dos
						.writeByte(new Integer(2)
								.byteValue());
				int status = dis.readInt();
				// handleDBExceptions throws only for -92 and -99; any other negative value falls
				// through and the query is still sent.
				if (status < 0) {
					handleDBExceptions(status);
				}
				sendQuery(queryString);
				serviceStatus = dis.readInt();
				if (serviceStatus > 0) {
					automappedResultSet = new byte[serviceStatus];
					dis.readFully(automappedResultSet, 0, serviceStatus);
				}
				if (serviceStatus < 0) {
					handleDBExceptions(serviceStatus);
				} else if (serviceStatus > 0) {
					// The cast assumes the server serialized a DataSet; anything else makes this
					// throw ClassCastException, which is not caught here.
					ds = (DataSet) serializeCls
							.DeSerializeRecord(automappedResultSet);
				}
				return ds;
			} catch (IOException ioe) {
				close();
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			}
		}

		throw new ServerDownException(7505,
				(msgFil.getString("ServerName")+
						msgFil.getString("comm.fail")));

	}

	/**
	 * Command 7: after the status, updateRS sends the two settings, and the server's next int is
	 * returned as is when it is not negative.
	 */
	public int executeRSStatement(int scrollType, int concurrency)
			throws ServerDownException, DatabaseException {
		String errorCode;
		int serviceStatus = 0;
		int status = 0;

		if (socket != null) {
			try {
				dos.writeByte(new Integer(7)
						.byteValue());

				status = dis.readInt();
				if (status < 0) {
					handleDBExceptions(status);
				}
				updateRS(scrollType, concurrency);
				serviceStatus = dis.readInt();

				if (serviceStatus < 0) {
					handleDBExceptions(serviceStatus);
				}
				return serviceStatus;
			} catch (IOException ioe) {
				close();
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			}
		}

		throw new ServerDownException(7505,
				(msgFil.getString("ServerName")+
						msgFil.getString("comm.fail")));

	}

	/**
	 * Command 4 writes three length-prefixed fields: the SQL text, the key names, and the
	 * serialized key values. Before the names it also writes their count.
	 */
	public int executeUpdatePreparedStatement(String queryString,
			String[] primaryKeyNames, Vector primaryKeyValues)
			throws ServerDownException, DatabaseException {
		int status = 0;
		int serviceStatus = 0;
		String namesString = new String("");
		Serialize serializeCls = new Serialize();

		if (socket != null) {
			try {
				dos.writeByte(new Integer(
						4)
						.byteValue());

				status = dis.readInt();
				if (status < 0) {
					handleDBExceptions(status);
				}
				dos.writeInt(queryString.getBytes().length);
				dos.write(queryString.getBytes());

				dos.writeInt(primaryKeyNames.length);
				// Each name ends with a newline, for example {"id","name"} becomes "id\nname\n",
				// which is 8 bytes.
				for (int i = 0; i < primaryKeyNames.length; i++) {
					namesString = namesString.concat(primaryKeyNames[i])
							.concat("\n");
				}
				dos.writeInt(namesString.getBytes().length);
				dos.write(namesString.getBytes());

				byte[] serializedData = serializeCls
						.SerializeRecord(primaryKeyValues);
				dos.writeInt(serializedData.length);
				dos.write(serializedData);

				serviceStatus = dis.readInt();
				if (serviceStatus < 0) {
					handleDBExceptions(serviceStatus);
				}
				return serviceStatus;
			} catch (IOException ioe) {
				close();
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			} catch (DatabaseException dbe) {
				throw dbe;
			} catch (Exception ioe) {
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			}
		}

		throw new ServerDownException(7505,
				(msgFil.getString("ServerName")+
						msgFil.getString("comm.fail")));
	}

	/**
	 * Command 3: the same exchange as executeQueryStatement, but the server's final int, such as
	 * an affected-row count, is returned instead of a data set.
	 */
	public int executeUpdateStatement(String queryString)
			throws ServerDownException, DatabaseException {
		int serviceStatus = 0;
		int status = 0;
		if (socket != null) {
			try {
				dos.writeByte(new Integer(3)
						.byteValue());

				status = dis.readInt();
				if (status < 0) {
					handleDBExceptions(status);
				}
				sendQuery(queryString);

				serviceStatus = dis.readInt();
				if (serviceStatus < 0) {
					handleDBExceptions(serviceStatus);
				}
				return serviceStatus;
			} catch (IOException ioe) {
				close();
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			}
		}
		throw new ServerDownException(7505,
				(msgFil.getString("ServerName")
						+ msgFil.getString("comm.fail")));
	}

	/**
	 * Sends the same -1 marker as close if the object is collected with the socket still open; any
	 * error is ignored.
	 */
	public void finalize() {
		if (socket != null) {
			try {
				dos.writeInt(-1);
				socket.close();
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Only -92 and -99 carry extra data and throw. Any other value returns normally, leaving the
	 * caller to go on.
	 */
	private void handleDBExceptions(int serviceStatus)
			throws IOException, DatabaseException {

		switch (serviceStatus) {
		case -92: {
			handleDBMessage();
			break;

		}
		case -99: {

			handleDBMessage1();
			break;

		}
		}

	}

	/**
	 * Reads an int error code. A code that ErrorMessageMap knows gives that message; an unknown
	 * code falls back to the generic connection-failure text, with the code kept.
	 */
	private void handleDBMessage() throws DatabaseException,
			IOException {
		String key = null;

		int errorCode = dis.readInt();

		if ((key = (ErrorMessageMap.getInstance()).getMsgKey(errorCode)) != null) {
			throw new DatabaseException(errorCode,
					errMsgFil.getString(key));
		}
		throw new DatabaseException(errorCode,
				errMsgFil.getString("DB_CONN_FAILED_NEW"));
	}

	/**
	 * Reads a length-prefixed text from the server and appends it after the generic failure text.
	 * The exception code is always 0.
	 */
	private void handleDBMessage1()
			throws DatabaseException, IOException {
		byte messageByte[] = null;
		String key = null;
		int messageLength = dis.readInt();
		// A negative length from the server makes this array allocation throw
		// NegativeArraySizeException.
		messageByte = new byte[messageLength];
		dis.readFully(messageByte, 0, messageLength);
		String staticMsg = errMsgFil.getString("DB_CONN_FAILED_NEW");
		String msgFrmSVC = new String(messageByte);
		String completeMsg = new String(staticMsg + " \n" + msgFrmSVC);
		throw new DatabaseException(
				0,
				completeMsg);
	}

	/**
	 * Every branch throws, and the socket is closed first. The code -1 becomes 7512 and -601 or
	 * -669 become 7511. Any other code keeps its own number, with the mapped message or a generic
	 * NDS text.
	 */
	private void handleServerAuthenticationExceptions(int serviceStatus)
			throws AuthenticationFailedException, IOException {
		int errorCode = 1;
		String key = null;
		String status = null;
		errorCode = dis.readInt();
		status = (String) ErrorMessageMap.getInstance().getMsgKey(errorCode);
		String staticMsg = errMsgFil.getString("AUTH_FAILD_NEW");
		key = status;
		close();
		if (errorCode == -1) {

			throw new AuthenticationFailedException(
					7512,
					msgFil.getString("jni.fail"));
		} else if (errorCode == -601 || errorCode == -669) {
			if (status != null) {
				throw new AuthenticationFailedException(
						7511,
						errMsgFil.getString(key));
			}
			throw new AuthenticationFailedException(
					7511,
					(msgFil.getString("nds.fail")+"\n"+ msgFil.getString("invalidCredential.fail"))+ msgFil.getString("comm.fail"));
		}

		else if (status != null) {
			throw new AuthenticationFailedException(errorCode, errMsgFil
					.getString(key));
		}

		else {
			throw new AuthenticationFailedException(errorCode,
					msgFil.getString("nds.fail"));
		}
	}

	private void initializeAgentConnection(String auditPolicyName)
			throws AuthenticationFailedException, ServerDownException,
			NDSException, IOException {
		authenticateAuditServer(auditPolicyName);
	}

	private void initializeAuditorConnection(String userName)
			throws AuthenticationFailedException, ServerDownException,
			NDSException, IOException {
		// The order matters: authenticateAuditor writes to the streams that
		// authenticateAuditServer creates.
		authenticateAuditServer(null);
		authenticateAuditor(userName);
	}

	/**
	 * This API will check into the class list if 'naasAuditor' is present or
	 * not by iterating the class list.
	 */
	private boolean isAuditorClass(String[] classList) {
		for (int i = 0; i < classList.length; i++) {
			if (classList[i].equals("naasAuditor")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This API will check into the class list if
	 * 'NDSPKI:Key Material Object' is present or not by iterating the class
	 * list.
	 */
	private boolean isKMOClass(String[] classList) {
		for (int i = 0; i < classList.length; i++) {
			if (classList[i].equals("NDSPKI:Key Material Object")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the text before the first hyphen and trims it; for example "Policy1 - x" gives
	 * "Policy1". A name with no hyphen makes substring throw StringIndexOutOfBoundsException.
	 */
	static String parseKMOName(String fqnKMOName) {
		int index = fqnKMOName.indexOf("-");
		String kmoName = fqnKMOName.substring(0, index).trim();
		return new String(kmoName);
	}

	/**
	 * Command 5 followed by the length-prefixed command bytes; the server's int reply is returned
	 * as is. On an I/O error the socket is left open, unlike the query methods.
	 */
	public int realTimeData(byte[] CMCommand) throws ServerDownException {

		int result;
		if (socket != null) {
			try {
				dos
						.writeByte(new Integer(
								5)
								.byteValue());
				dos.writeInt(CMCommand.length);
				dos.write(CMCommand);
				result = dis.readInt();
			} catch (IOException ioe) {
				throw new ServerDownException(agentMsgFil
						.getString("connection.down"));
			}
		} else {
			throw new ServerDownException(agentMsgFil
					.getString("ServerName"));
		}
		return result;
	}

	/**
	 * Command 6 is sent on its own; no reply is read, so the next read on this session gets
	 * whatever the server sends after it.
	 */
	public void recalculateRights() throws ServerDownException {

		if (socket != null) {
			try {
				dos.writeByte(new Integer(
						6).byteValue());
			} catch (Exception ioe) {
				throw new ServerDownException(agentMsgFil
						.getString("connection.down"));
			}
		} else {
			throw new ServerDownException(agentMsgFil
					.getString("ServerName"));
		}
	}

	/**
	 * Delete failures, whether a false return or a SecurityException, are ignored, so a
	 * certificate file can stay on disk.
	 */
	private void removeCertificate(String fileName) {
		File toBeDeleted = new File(fileName);
		try {
			toBeDeleted.delete();
		} catch (SecurityException sece) {
		}
	}

	/**
	 * Sends one frame holding the event's length and bytes followed by recCount; a recCount of
	 * zero or less adds a trailing -1. Uncompressed, a 10-byte event with recCount 3 is 4+10+4 =
	 * 18 bytes, sent with no outer length. Compressed, the gzip output is sent after its own
	 * length. Any reply other than 0 throws DatabaseException.
	 */
	public int sendData(byte[] mappedEvent, int recCount)
			throws ServerDownException,
			DatabaseException, IOException {
		int noofBytesSend = 0;

		int serviceStatus = 0;
		byte[] readLenByte = new byte[4];
		if (socket != null) {

			try {
				if (isFirstTime) {
					dos.writeByte(new Integer(
							1).byteValue());

					int status = dis.readInt();

					// Unlike the query commands, any negative status here throws at once with that
					// status as the code.
					if (status < 0) {
						throw new DatabaseException(status);
					}
					// Tell the server whether the event data that follows is compressed
					if (isZipOn) {
						dos.writeInt(1);
					} else
						dos.writeInt(0);

					isFirstTime = false;

				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				DataOutputStream gzipdos = null;
				if (isZipOn) {

					try {
						// A new gzip stream is built for every call, so each frame is a complete
						// gzip member that the server can inflate on its own.
						gStreamOut = new GZIPOutputStream(baos);
					} catch (IOException ioe) {
						throw new IOException(agentMsgFil
								.getString("zip.initialize"));
					}
					gzipdos = new DataOutputStream(gStreamOut);
				} else {
					gzipdos = new java.io.DataOutputStream(baos);

				}
				gzipdos.writeInt(mappedEvent.length);
				gzipdos.write(mappedEvent, 0, mappedEvent.length);
				gzipdos.writeInt(recCount);
				if (recCount <= 0) {
					gzipdos.writeInt(-1);
				}
				if (isZipOn) {
					// finish flushes the gzip trailer into baos; without it toByteArray would
					// return a truncated stream.
					gStreamOut.finish();
				}
				byte[] sendMappedEvent = baos.toByteArray();
				if (isZipOn) {
					dos.writeInt(sendMappedEvent.length);
				}
				noofBytesSend = sendMappedEvent.length;
				dos.write(sendMappedEvent, 0, noofBytesSend);
				serviceStatus = dis.readInt();

				if (serviceStatus != 0) {
					throw new DatabaseException(serviceStatus);
				}
				return serviceStatus;
			} catch (IOException ioe) {
				throw new ServerDownException(agentMsgFil
						.getString("connection.down"));
			}
		}
		throw new ServerDownException(agentMsgFil
				.getString("ServerName"));
	}

	/**
	 * Writes only the length and bytes of the query; the callers have already sent the command
	 * byte and read the status.
	 */
	private void sendQuery(String queryString) throws ServerDownException {
		byte[] queryData = null;

		if (socket != null) {
			try {
				queryData = queryString.getBytes();
				dos.writeInt(queryData.length);
				dos.write(queryData, 0, queryData.length);
			} catch (IOException ioe) {
				close();
				throw new ServerDownException(agentMsgFil
						.getString("connection.down"));
			}
		} else {
			throw new ServerDownException(agentMsgFil
					.getString("ServerName"));
		}

	}

	/**
	 * This method will get the CA certificate for the audit Server and store it
	 * in the audit server certificate file.
	 */
	private void setCACertificate() throws IOException,
			NDSException {
		byte[] cert = null;
		audit.common.NDSManager ndsManager = null;
		try {
			ndsManager = audit.common.NDSManager.getInstance();
		} catch (IllegalRequestException ire) {
			throw new IOException(ire.getMessage());
		}
		try {
			cert = ndsManager.getAuditServerCertificate(serverFQDN);
		} catch (InvalidParameterException ipe) {
			throw new IOException(ipe.getMessage());
		} catch (IllegalRequestException ire) {
			throw new IOException(ire.getMessage());
		}
		storeCACertificate(cert);
	}

	/**
	 * Splits at the last colon, so "srv:289" gives host "srv" and port 289, and a host containing
	 * colons stays whole. A non-numeric port throws NumberFormatException.
	 */
	private void setIPAddressPortNumber(String ipAddressPortNumber) {

		ipAddressPortNumber = ipAddressPortNumber.trim();
		int index = ipAddressPortNumber.lastIndexOf(":");
		this.serverName = ipAddressPortNumber.substring(0, index);
		this.defaultPort = (new Integer((ipAddressPortNumber
				.substring(index + 1)))).intValue();
	}

	/**
	 * Writes the directory's LDAP server certificate for the given name to ldapServerCertFileName,
	 * with lookup errors rethrown as IOException.
	 */
	private void setLDAPServerCertificate(String fqdn) throws IOException,
			NDSException {
		byte[] cert = null;
		audit.common.NDSManager ndsManager = null;
		try {
			ndsManager = audit.common.NDSManager.getInstance();
		} catch (IllegalRequestException ire) {
			throw new IOException(ire.getMessage());
		}
		try {
			cert = ndsManager.getLDAPServerCertificate(fqdn);
		} catch (InvalidParameterException ipe) {
			throw new IOException(ipe.getMessage());
		}
		storeLDAPServerCertificate(cert);
	}

	/**
	 * Only changes the fields that createSocket reads; an already open socket is not affected.
	 * Always returns 0.
	 */
	public int setPreferredServer(String IPAddress, int port) {
		this.serverName = new String(IPAddress);
		this.defaultPort = port;
		return 0;
	}

	/**
	 * The stream is closed in finally, so the file handle is released even when the write fails.
	 */
	private void storeCACertificate(byte[] cert) throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(
				auditServerCertFileName));
		try {
			fos.write(cert, 0, cert.length);
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			fos.close();
		}
	}

	private void storeLDAPServerCertificate(byte[] cert) throws IOException {
		FileOutputStream fos = new FileOutputStream(new File(
				ldapServerCertFileName));
		try {
			fos.write(cert, 0, cert.length);
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			fos.close();
		}
	}

	/**
	 * Builds a connection with null credentials; on the auditor path authenticateAuditor rejects
	 * these with 7502, and any exception is only printed.
	 */
	public static void testCommManager(FQDN serverFQDN,
			FQDN clientFQDN) {
		try {
			CommunicationManager cm = new CommunicationManager(serverFQDN,
					clientFQDN, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void turnOnZip() {
		isZipOn = true;
	}

	/**
	 * Each value is narrowed to a signed byte and then written as a 4-byte int, so 1004 goes out
	 * as -20 (1004 mod 256 = 236, which is -20 as a signed byte).
	 */
	private void updateRS(int rs_type, int rs_concur)
			throws ServerDownException, DatabaseException {
		if (socket != null) {
			try {
				// Only the low byte of each value is sent
				Integer rs = new Integer(rs_type);
				dos.writeInt(rs.byteValue());
				Integer rs1 = new Integer(rs_concur);
				dos.writeInt(rs1.byteValue());
			} catch (IOException ioe) {
				throw new ServerDownException(
						7505,
						msgFil.getString("connection.down")
								+ msgFil.getString("comm.fail"));
			}
		} else
			throw new ServerDownException(7505,
					(msgFil.getString("ServerName")+ 
							msgFil.getString("comm.fail")));
	}

}
