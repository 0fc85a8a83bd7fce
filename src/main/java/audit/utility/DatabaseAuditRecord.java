/*
 * Extends BasicAuditRecord with source and target IP strings and fills the inherited fields either
 * from separate values or from another record. Both constructors copy the data bytes into a new
 * array and substitute the bytes of "NO_DATA" for null data, so neither constructor leaves data
 * null.
 */
package audit.utility;

import audit.common.BasicAuditRecord;

import java.sql.Timestamp;

public class DatabaseAuditRecord extends BasicAuditRecord {
	private String sourceIP = null;
	private String targetIP = null;
	
	/**
	 * The timestamp argument must not be null, because its getTime() value is stored.
	 */
	DatabaseAuditRecord(int version,
						String serviceID,
						String serviceVersion,
						int    eventID,
						String eventName,
						Timestamp timestamp,
						String TOName,
						String userName,
						String sourceIP,
						String targetIP,
						int    actionTaken,
						int    processID,						
						byte[] data,
						int    successCode){
		
		this.version = version;
		this.serviceID = serviceID;
		this.serviceVersion = serviceVersion;
		this.eventID = eventID;
		this.eventName = eventName;
		// Keeps only the epoch milliseconds from the Timestamp.
		this.timestamp = timestamp.getTime();
		this.tOName = TOName;
		this.userName = userName;
		this.sourceIP = sourceIP;
		this.targetIP = targetIP;
		this.actionTaken = actionTaken;
		this.processID = processID;
		
		if(data != null) {
			this.data = new byte[data.length];
			
			for(int i=0; i<data.length; i++)
				this.data[i] = data[i];
		}
		else {
			// getBytes() with no argument uses the platform default charset, so the marker bytes
			// follow that encoding.
			byte[] input = "NO_DATA".getBytes();		
			this.data = new byte[input.length];
			for(int i=0; i<input.length; i++)
				this.data[i] = input[i];
		}

		this.successCode = successCode;
	}
	
	/**
	 * Copies each field through getters and gives the new record its own data array.
	 */
	DatabaseAuditRecord(DatabaseAuditRecord record){
				   
		this.version = record.getVersion();
		this.serviceID = record.getServiceID();
		this.serviceVersion = record.getServiceVersion();
		this.eventID = record.getEventID();
		this.eventName = record.getEventName();
		// getTimestamp() must return non-null here, since getTime() is called on its result.
		this.timestamp = record.getTimestamp().getTime();
		this.tOName = record.getTOName();
		this.userName = record.getUserName();
		this.sourceIP = record.getSourceIP();
		this.targetIP = record.getTargetIP();
		this.actionTaken = record.getActionTaken();
		this.processID = record.getProcessID();
		
		byte[] info = record.getData();
		if(info != null) {
			data = new byte[info.length];
			for(int i=0; i<info.length; i++)
				data[i] = info[i];
		}
		else {
			byte[] input = "NO_DATA".getBytes();
		
			data = new byte[input.length];
			for(int i=0; i<input.length; i++)
				data[i] = input[i];
		}

		successCode = record.getSuccessCode();
	}
	
    public String getEventName() {
        return eventName;
    }
    
    public String getServiceID() {
        return serviceID;
    }
    
	public String getServiceVersion() {
		return serviceVersion;
	}
    
    /**
     * The IP fields exist only in this subclass and hold whatever was passed in, including null.
     */
    public String getSourceIP() {
        return sourceIP;
    }
    
    public String getTOName() {
        return tOName;
    }
    
    public String getTargetIP() {
        return targetIP;
    }
    
    public String getUserName() {
        return userName;
    }
}
