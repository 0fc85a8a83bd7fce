package audit.client.communication;

import audit.common.DatabaseException;
import audit.common.ServerDownException;

import java.io.IOException;

/**
* This defines the client communication manager interface
*/

public interface CMClientInterface
{
	/**
	 * Send normal audit data
	 * @param data a byte array of records to be passed to the server
	 * @param size size of data to be passed
	 * @return returns 0 on success
	 * @exception ServerDownException is thrown if a connection could not be made to the specified server
	 * @exception DatabaseException is thrown if there was an error in the server database
	 * @exception IOException is thrown if the connection was lost during the communication
	 */
	public int sendData(byte[] data, int size) throws ServerDownException, DatabaseException, IOException;
	/**
	 * Close this client
	 */
	public void close();
	/**
	 * Sets the preferred server.
	 * @param serverName name of server
	 * @param serverFlag server flag for indicating hostname or ip
	 */ 
	public int setPreferredServer(String serverName, int serverFlag);
	/**
	 * Turns on the compression flag
	 */ 
	public void turnOnZip();
	public int realTimeData(byte[] data) throws ServerDownException;
}
