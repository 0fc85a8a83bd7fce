package audit.common;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 *
 * This class represents an Audit Record. 
 */
public class AuditRecord extends BasicAuditRecord
    implements Serializable, LengthInterface {

    /** 
     * represents the number of elements in the data byte array
     */
    private int dataLength;
      
    /** 
     * the source ip of the address which initially triggered the event
     */
    private byte[] sourceIP;
   
    /**
     * MAC address of the server which sent the data.
     */
    private String MAC_addr;
   
    /** 
     * the target ip address of the event
     */
    private byte[] targetIP;
    private int connectionID;
    
    /** 
     * the size of the audit record
     */
    private int size;
   
    /**
     * Constructs a new uninitialized Audit Record
     */
    public AuditRecord() {
        // dataLength stays 0 here, so until a fuller constructor runs, getData() returns this
        // 64-byte buffer while getDataLength() reports 0.
        data = new byte[64];
    }

    /**
     * Each text argument goes into a fixed-width, zero-padded byte field whose last byte is forced
     * to 0, so at most width - 1 bytes survive. The IP arrays must hold at least 4 bytes, and
     * data_size must not be negative.
     */
    public AuditRecord(int version, String service_id, String service_version,
			int event_id, String event_name, long time, String tname,
			String uname, int process_id, int connectionId,
			byte []source_ip, String mac_addr, byte []target_ip, 
			byte []data_bytes, int data_size, int successCode, int actionTaken) {
			
    	this.version = version;
    
		// service_id
		byte b_sid[] = new byte[64];
		// The width is counted in bytes of the default charset, so truncation can split a
		// multi-byte character.
		byte tmp[] = service_id.getBytes();		
		if ( tmp.length < 64 ) {	  
	    	for ( int i = 0; i < tmp.length; i++ ) b_sid[i] = tmp[i];
		} 
		else {
	    	for ( int i = 0; i < 64; i++ ) b_sid[i] = tmp[i];
		}// terminating 0 at the end of the field
		// A 64-byte or longer service id keeps only its first 63 bytes. The zero lets
		// getExactString find the end of the text.
		b_sid[64 - 1] = 0;
		// The String keeps all 64 characters, padding included. getFullServiceID() returns it
		// padded, and getServiceID() trims it.
		serviceID  = new String(b_sid);
		 
		// service_version
		byte b_sv[] = new byte[16];
		tmp = service_version.getBytes();
		if ( tmp.length < 16 ) {	    
	    	for ( int i = 0; i < tmp.length; i++ ) b_sv[i] = tmp[i];
		}
		else {	    
	    	for ( int i = 0; i < 16; i++ ) b_sv[i] = tmp[i];
		} // terminating 0 at the end of the field
		b_sv[16 - 1] = 0;
		serviceVersion = new String(b_sv);
		
		eventID = event_id;
	
		// event_name
		byte b_en[] = new byte[32];
		tmp = event_name.getBytes();
		if ( tmp.length < 32 ) { 
	    	for ( int i = 0; i < tmp.length; i++ ) b_en[i] = tmp[i];
		}
		else {
	    	for ( int i = 0; i < 32; i++ ) b_en[i] = tmp[i];
		}
		// terminating 0 at the end of the field
		b_en[32 - 1] = 0;
		eventName = new String(b_en);
	
		//set to milliseconds
		timestamp = time * 1000;
	
		// tobject name
		byte b_tn[] = new byte[260];
		tmp = tname.getBytes();
		if ( tmp.length < 260 ) {	    
	    	for ( int i = 0; i < tmp.length; i++ ) b_tn[i] = tmp[i];
		} 				
		else {
	    	for ( int i = 0; i < 260; i++ ) b_tn[i] = tmp[i];
		}
		// terminating 0 at the end of the field
		b_tn[260 - 1] = 0;
		tOName = new String(b_tn);
		
		// user name
		byte usernm[] = new byte[260];
		tmp = uname.getBytes();
		if ( tmp.length < 260 ) {	    
	    	for ( int i = 0; i < tmp.length; i++ ) usernm[i] = tmp[i];
		} 
		else {
	    	for ( int i = 0; i < 260; i++ ) usernm[i] = tmp[i];
		} // terminating 0 at the end of the field
		usernm[260 - 1] = 0;
		userName = new String(usernm);
		
		sourceIP = new byte[4];
		for ( int i = 0; i < 4; i++ ) sourceIP[i] = source_ip[i];
		
		//mac addr
		byte b_mac[] = new byte[20];
		tmp = mac_addr.getBytes();
		if ( tmp.length < 20 ) {		    
			for ( int i = 0; i < tmp.length; i++ ) b_mac[i] = tmp[i];
		}
		else {		    
			for ( int i = 0; i < 20; i++ ) b_mac[i] = tmp[i];
		}// terminating 0 at the end of the field
		b_mac[20 - 1] = 0;
		MAC_addr = new String(b_mac);
		
		targetIP = new byte[4];
		for ( int i = 0; i < 4; i++ ) targetIP[i] = target_ip[i];
		
		this.actionTaken = actionTaken;
	
		processID =  process_id;

		connectionID = connectionId;
	
		// data
		data = new byte[data_size];	  
		// At most min(data_bytes.length, data_size) bytes are copied, and any rest of data stays
		// zero.
		for ( int i = 0; i < data_bytes.length && i < data_size; i++ ) data[i] = data_bytes[i];

		dataLength = data_size;
	
		this.successCode = successCode;
	
		// total size of the serialized record
		  size = 696 + data_size + 4;
  }

    /**
     * Constructor for AuditRecord
     * @param record input audit record	
     */
  public AuditRecord(AuditRecord record) { 

    // A null record leaves every field at its default, including data = null.
    if (record != null) { 
      
      this.version = record.getVersion();
      
      serviceID = new String(record.getFullServiceID());
      serviceVersion = new String(record.getFullServiceVersion());
      
      eventID = record.getEventID();   
      eventName = new String(record.getFullEventName());
 
      timestamp = record.getTimestampVal();
   
      tOName = new String(record.getFullTOName());

      
      userName = new String(record.getFullUserName());
     
      
      // These arrays are shared with the source record, not copied.
      sourceIP = record.getSourceIPBytes();
      MAC_addr = record.getMACAddr();
      targetIP = record.getTargetIPBytes();
      actionTaken = record.getActionTaken();

      processID = record.getProcessID();
      connectionID = record.getConnectionID();

      // data
      data =  new byte[record.getDataLength()];
      
      for (int i = 0; i < record.getDataLength(); i++) {
        data[i] = record.getData()[i];
      }
      dataLength = record.dataLength;
      successCode = record.getSuccessCode();
      size = record.getSize();
    }
  }

    /**
     * constructor for AuditRecord
     */
  public AuditRecord(byte msg[]) throws IOException {

      ByteArrayInputStream bis = new ByteArrayInputStream(msg);
      DataInputStream in = new DataInputStream(bis);

      try {

          size = in.readInt();

          version = in.readInt();  
	  byte b[] = new byte[64];
	  in.read(b, 0, b.length);
	  serviceID = new String(b);
	  b = new byte[16];		
	  in.read(b, 0, b.length);
	  serviceVersion = new String(b);

	eventID = in.readInt();
	b = new byte[32];
	in.read(b, 0, b.length);
	eventName = new String(b);   
	// The stored value is used as-is, with no seconds-to-milliseconds scaling here.
	timestamp = in.readLong();    

	b = new byte[260];
	in.read(b, 0, b.length);
 	tOName = new String(b);
    
	b = new byte[260];
	in.read(b, 0, b.length);
 	userName = new String(b);
 	processID = in.readInt();
 
 	connectionID = in.readInt();
 
   	sourceIP = new byte[4];
 	for(int i=0; i<4; i++) sourceIP[i] = in.readByte();
 
   	b = new byte[20];
 	in.read(b, 0, b.length);
 	MAC_addr = new String(b);
 	targetIP = new byte[4];
 	for(int i=0; i<4; i++) targetIP[i] = in.readByte();
 	int len = in.readInt();
 	// For a ByteArrayInputStream, available() is the count of unread bytes. A negative length or
 	// one beyond the remaining input is rejected as a malformed record.
 	if (len < 0 || len > in.available()) {
 	    throw new IOException("data length out of range: " + len);
 	}
 	dataLength = len;
 	data = new byte[dataLength];
 	in.read(data, 0, data.length);
    
      successCode = in.readInt();
      actionTaken = in.readInt();

      } catch(IOException e) {
          throw new IOException("malformed audit record", e);
      }
  }

  String convertToIPString(byte ip[]) {

      StringBuffer b = new StringBuffer(128);
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(ip));

      try {
          for( int i = 0 ; i < 4 ; i++) {
	      b.append(in.readUnsignedByte());
	      if (i < 3) b.append(".");
          }
      } catch(Exception e ) {}
      return b.toString();
  }

  /**
   * gets the connection id
   * @return int connection id
   */
  public int getConnectionID() {
    return connectionID;
  }

  /**
   * gets data elements stored in the event audit record as a byte[]
   * @return byte[] data elements
   */
  public byte[] getData() {
    
    // The copy keeps callers from changing the record's data.
    byte []b = new byte[data.length];
    
    for (int i = 0; i < data.length; i++) {
      b[i] = data[i];
    }
    return b;
  }

  /**
   * gets the number of elements in the byte array represents the data
   * elements stored with the event
   * @return integer number of elements in the data byte array
   */
  public int getDataLength() {
    return dataLength;
  }
                                                                                                                                
  /**
   * retrieves the event name associated with this event audit record
   * @return String representation of the event name
   */
  public String getEventName() {
    return getExactString(eventName.getBytes());
  }

  /**
   * Returns the text before the first zero byte, so "abc\0\0" gives "abc". With no zero, the whole
   * array is returned.
   */
  private String getExactString(byte b[]) {
          
          int index = 0;

          for (index = 0;  index < b.length && b[index] != 0;
                   index ++);

          if (index < b.length)
              return new String(b, 0, index);
          else
              return new String(b);
  }


  /**
   * retrieves the event name associated with this event audit record
   * @return String representation of the event name
   */
  public String getFullEventName() {
    return eventName;
  }

  /**
   * method for accessing service id
   * @return service id
   */
  public String getFullServiceID() {
    return serviceID;
  }

  /**
   * method for accessing service version
   * @return service Version
   */
  public String getFullServiceVersion() {
    return serviceVersion;
  }

  /**
   * used to retrieve the full name of the target object
   * @return String representation of the name of the destination object
   */
  public String getFullTOName() {
    return tOName;
  }

  /**
   * used to retrieve the full username associated with the audited event
   * @return String representation of the name of the initiator of the event
   */
  public String getFullUserName() {
    return userName;
  }

  /**
   * retrieve the MAC(media access control) address of the server that sent
   * this record.
   * @return String representation of the MAC address
   */
  public String getMACAddr() {
    return MAC_addr;
  }


  /**
   * method for accessing service id
   * @return service id
   */
  public String getServiceID() {
    return getExactString(serviceID.getBytes());
  }

  /**
   * method for accessing service version
   * @return service Version
   */
  public String getServiceVersion() {
    return getExactString(serviceVersion.getBytes());
  }

  /**
   * gets the size of this audit record
   * @return int the number of bytes that this event uses
   */
  public int getSize() {
  
    return size;
  }

  /**
   * returns the ip address of the server where the event was initially
   * triggered, followed by the MAC address if one is set
   * @return String representation of the source IP address
   */   
  public String getSourceIP() {
 
 
  // MAC_addr is stored padded to 20 characters, so the padding follows the colon in the result.
  String ip = convertToIPString(sourceIP);
    	
  String col = ip.concat(":");
  
  if(MAC_addr == null) return ip;
  else return col.concat(MAC_addr);
  }

  /**
   * returns the ip address of the server where the event was initially
   * triggered
   * @return byte array representation of the source IP address
   */
  public byte[] getSourceIPBytes() {
    // The internal array is returned, so changes made by the caller reach this record.
    return sourceIP;
  }

  /**
   * used to retrieve the name of the object that the event was performed on
   * @return String representation of the name of the destination object
   */
  public String getTOName() {
    return getExactString(tOName.getBytes());
  }

  /**
   * returns the target ip address
   * @return String representation of the target IP address
   */
  public String getTargetIP() {

    return convertToIPString(targetIP);
  }

  /**
   * returns the target ip address
   * @return byte array representation of the target IP address
   */
  public byte[] getTargetIPBytes() {
    return targetIP;
  }

  /**
   * gets the timestamp associated with this event audit record
   * @return Timestamp the timestamp
   */
  public Timestamp getTimestamp() {
    // timestamp holds milliseconds since the epoch.
    return new Timestamp(timestamp);
  }

  /**
   * gets the timestamp associated with this event audit record
   * @return long the timestamp
   */
  public long getTimestampVal() {
    return timestamp;
  }

  /**
   * retrieves the username associated with this event audit record
   * @return String representation of the username
   */
  public String getUserName() {
    return getExactString(userName.getBytes());
  }

  /**
   * Prints the record to the console, used for debugging purposes
   */
  public void printRecord() {    
    System.out.println("version : " + getVersion());
    System.out.println("event id: " + eventID);
    // Fields are printed untrimmed, padding included.
    System.out.println("event name: " + eventName);
    System.out.println("target obj: " + tOName);
    System.out.println("user name: " + userName);
    System.out.println("source ip: " + convertToIPString(sourceIP));
    System.out.println("destn ip: " + convertToIPString(targetIP));
    System.out.println("Action taken: " +  actionTaken);
    System.out.println("process id: " + processID);
    System.out.println("data is :" + new String(data));
    System.out.println("time is :" + (new Timestamp(timestamp)).toString());
    System.out.println("success code: " + successCode);    

	}
}
