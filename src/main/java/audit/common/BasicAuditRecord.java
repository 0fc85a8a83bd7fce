package audit.common;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Subclasses fill the protected fields; the abstract getters supply the string values.
 */
public abstract class BasicAuditRecord implements Serializable
{
	protected int version;
	protected String serviceID;
	protected String serviceVersion;
	protected int eventID;
	protected String eventName;
	/**
	 * Milliseconds since the epoch, as taken by the java.sql.Timestamp(long) constructor.
	 */
	protected long timestamp;
	protected String tOName;
	protected String userName;
	protected int processID;
	protected byte[] data;
	protected int successCode;
	protected int actionTaken;

	/**
	  *  Returns the application-defined action taken that was
	  *  written with the audit record.
	  *  @return the action taken
	  */
	public int getActionTaken( )
	{
		return ( this.actionTaken );
	}
	
	/**
	  *  Returns a copy of the application-defined data associated
	  *  with the audit record.
	  *  @return a copy of the application-defined data
	  */

	public byte[] getData( )
	{
		// Copied element by element so that changes to the returned array leave the record's data
		// unchanged.
		byte[] dataCopy = new byte[data.length];

		for ( int i = 0; i < data.length; i++ )
		{
			dataCopy[i] = data[i];
		}

		return ( dataCopy );
	}

	/**
	  *  Returns the application-defined event identifier that was
	  *  written with the audit record.
	  *  @return the event ID
	  */

	public int getEventID( )
	{
		return ( this.eventID );
	}

	/**
	 * Returns the event name as defined by Auditor at the time the
	 * application wrote the audit record.
	 * @return the event name
	 */

	public abstract String getEventName( );

	/**
	 * Returns the process identifier of the application that logged
	 * the event information.
	 * @return the process ID
	 */

	public int getProcessID( )
	{
		return ( this.processID );
	}

	/**
	 * Returns the service identifier of the application that logged
	 * the event information.
	 * @return the service ID
	 */

	public abstract String getServiceID( );

	/**
	 * Returns the service version of the application that logged
	 * the event information.
	 * @return the service version
	 */

	public abstract String getServiceVersion( );

	/**
	 * Returns the source IP address as provided by the application.
	 * @return the source IP address
	 */

	public abstract String getSourceIP( );

	/**
	 * Returns the application-defined success code that was
	 * written with the audit record.
	 * @return the success code
	 */

	public int getSuccessCode( )
	{
		return ( this.successCode );
	}

	/**
	 * Returns the topology object name as defined by Auditor at the
	 * time the application wrote the audit record.
	 * @return the topology object name
	 */

	public abstract String getTOName( );

	/**
	 * Returns the target IP address as provided by the application.
	 * @return the target IP address
	 */

	public abstract String getTargetIP( );

	/**
	 * Returns the logging timestamp stored with the audit record.
	 * @return the logging timestamp
	 */

	public Timestamp getTimestamp( )
	{
		// A new Timestamp is created on each call, so a caller can modify it without affecting the
		// record.
		return ( new Timestamp( timestamp ) );
	}

	/**
	 * Returns the user name as defined by Auditor at the time the
	 * application wrote the audit record.
	 * @return the user name
	 */

	public abstract String getUserName( );

	/**
	 * Returns the version stored with the audit record.
	 * @return the version
	 */

	public int getVersion( )
	{
		return ( this.version );
	}
}
