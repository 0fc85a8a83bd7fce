package audit.common;

public interface ServerErrorCodes
{
	/* Connection Related Error Codes */
	public static final int EC1 = 0x1bbc;	// unable to connect to the server
	public static final int EC2 = 0x1bbd;	// unable to send data to the server
	public static final int EC3 = 0x1bbe; // unable to receive data from the server
	public static final int EC4 = 0x1bbf; // unable to close the connection
	public static final int EC5 = 0x1bc0; // error in reading properties file

	/* General Request Related Error Codes */
	public static final int EC6 = 0x1bc1; // unexpected error at server side
	public static final int EC7 = 0x1bc2; // unable to create registry property tag
	public static final int EC8 = 0x1bc3; // invalid record received at server
	public static final int EC9 = 0x1bc4; // unable to get from the registry
	public static final int EC10 = 0x1bc5; // unable to store new record on registry
	public static final int EC11 = 0x1bc6; // unable to store record onto file
	public static final int EC12 = 0x1bc7; // unable to open connection to file

	public static final int EC13 = 0x1bc8; // unable to create file
	public static final int EC14 = 0x1bc9; // unable to remove file from system

	public static final int EC15 = 0x1bca; // unable to set entry in registry
	public static final int EC16 = 0x1bcb; // unable to store records onto socket
	public static final int EC17 = 0x1bcc; // unable to receive data from socket
	public static final int EC18 = 0x1bcd; // invalid number of records recvd from the socket

	public static final int EC19 = 0x1bce; // invalid server name provided
	public static final int EC20 = 0x1bcf; // invalid configuration file

	public static final int EC21 = 0x1bd0; // unable to close connection
	public static final int EC22 = 0x1bd1; // unable to close stream
	public static final int EC23 = 0x1bd2; // unable to send request to the server
	public static final int EC24 = 0x1bd3; // unable to read property from the registry
	public static final int EC25 = 0x1bd4; // property path specified in the tag is unknown
	public static final int EC26 = 0x1bd5; // server name specified in the tag is unknown
	public static final int EC27 = 0x1bd6; // unable to connect to the default server
									  // specified in the *.conf file
	public static final int EC28 = 0x1bd7; // unable to connect to the default server specified 
										   // in the registry conf file

	public static final int EC29 = 0x1c20; // UNKNOWNHOST Exception for the server
	public static final int EC30 = 0x1c21; // IO Exception occurred while using socket
	public static final int EC31 = 0x1c22; // socket exception for the specified host
	public static final int EC32 = 0x1c23; // unable to search on server

}
