package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * Policy with a list of server names and a channel name. After construction both are non-empty,
 * and every method here keeps them so.
 */
public class EventServicePolicy extends Policy
{
	private Vector servers = null;
	private String channel = null;
	
	/**
	 * Constructs a new EventServicePolicy object.
	 * @param policyFQDN Fully qualified domain name of the policy.
	 * @param serversList List of Distributed Audit Servers
	 * @param channelName Channel name.
	 * @exception InvalidParameterException If any of the input parameter is null, 
	 * if serversList is not having atleast one object, or if the channel name is empty.
     * @exception NDSException If an LDAP request fails.
     * @exception IllegalRequestException If the policy cannot be created.
	 */
	public EventServicePolicy(FQDN policyFQDN, String[] serversList, String channelName)
		throws InvalidParameterException, IllegalRequestException, NDSException
	{
		super(policyFQDN, "naasEventServicePolicy");
		// Validation must come before the Vector is sized below, since a null serversList would
		// otherwise fail on serversList.length.
		validateServersList(serversList);
		validateChannelName(channelName);
		// Spare room for later additions, e.g. 3 servers gives capacity 8, growing by 5 each time.
		servers = new Vector(serversList.length + 5, 5);
		// The servers Vector must exist before this call, because addEventServers compares against
		// it. Duplicate names are stored once.
		addEventServers(serversList);
		channel = channelName;
	}

	/**
	 * Constructs a new EventServicePolicy object.
	 * @param policyFQDN Fully qualified domain name of the policy.
	 * @param originalRegTOList List of target objects that are present in the policy.
	 * @param serversList List of Distributed Audit Servers
	 * @param channelName Channel name.
	 * @param oe Object entry corresponding to the policy.
	 * @exception InvalidParameterException If policyFQDN is null, if serversList is not having atleast 
	 * one object, or if the channel name is null or empty.
	 */
	EventServicePolicy(FQDN policyFQDN, 
					   String[] originalRegTOList, 
					   String[] serversList, 
					   String channelName, 
					   ObjectEntry oe) 
		throws InvalidParameterException
	{
		super(policyFQDN, "naasEventServicePolicy", originalRegTOList, oe);
		validateServersList(serversList);
		validateChannelName(channelName);
		servers = new Vector(serversList.length + 5, 5);
		addEventServers(serversList);
		channel = channelName;
	}
	
	/**
	 * Adds the EventServers list to the exisisting EventServers list.
	 * @param EventServers List of new Distributed Audit Servers.
	 */
	public final void addEventServers(String[] EventServers) 
	{
		// A null array is ignored. Names are matched with equals, so the comparison is exact.
		// Repeats within the same array are also dropped, because each added name is checked for
		// the next ones.
		if (EventServers != null) {
			for (int i=0; i< EventServers.length; i++) {
				boolean present = false;
				for(int j=0; j< servers.size(); j++) {
					String existingServer = (String)servers.elementAt(j);
					if ( existingServer.equals(EventServers[i]) ) {
						// Server is already in the list
						present = true;
						break;
					} // end of if
				} // end of inner for
				if ( present == false ) {
					servers.addElement(EventServers[i]);
				} // end of if
			} // end of outer for
		} // end of if
	}

	/**
	 * Deletes the EventServers list from the exisisting EventServers list.
	 * @param EventServers Delated Distributed Audit Servers list.
     * @exception IllegalRequestException If all servers would be deleted from the list; 
     * the list is then left unchanged.
	 */
	public final void deleteEventServers(String[] EventServers ) 
		throws IllegalRequestException
	{
		// Copy taken before any removal, so the list can be put back if every entry would go.
		Vector originalServers = new Vector(servers.size() + 5, 5);
		for (int i=0; i< servers.size(); i++) {
			originalServers.addElement(servers.elementAt(i));
		}
			
		if (EventServers != null) {
			for (int i=0; i< EventServers.length; i++) {
				for(int j=0; j< servers.size(); j++) {
					String existingServer = (String)servers.elementAt(j);
					if ( existingServer.equals(EventServers[i]) ) {
						// Only the first match is removed, which is enough while addEventServers
						// keeps names unique. Names not in the list are ignored.
						servers.removeElementAt(j);
						break;
					} // end of if
				} // end of inner for
			} // end of outer for
		} // end of if
			
		// Restores the copy before throwing, so the policy never ends with an empty server list.
		if ( servers.size() == 0 ) {
			servers = originalServers;
			throw new IllegalRequestException(IllegalRequestException.CANNOT_DELETE_ALL_VALUES);
		}
	}
		
	/**
	 * Returns the channel name associated with this object.
	 * @return the channel name.
	 */
	public final String getEventChannelName() 
	{
		return channel;
	}
	
	/**
	 * Returns the EventServers list associated with this object.
	 * @return the server list.
	 */
	public final String[] getEventServersList() 
	{
		// Returns a new array each call; changing it does not change the policy.
		String[] EventServers = new String[servers.size()];
		for (int i=0; i< servers.size(); i++) {
			EventServers[i] = (String)servers.elementAt(i);
		}
			
		return EventServers;
	}

	/**
	 * Sets the channel name.
	 * @param channelName New channel name.
	 * @exception InvalidParameterException If channelName is null or empty.
	 */
	public final void setEventChannelName(String channelName)
		throws InvalidParameterException
	{
		validateChannelName(channelName);
		channel = channelName;
	}

	/**
	 * Sets the EventServersList.
	 * @param serversList New servers list.
	 * @exception InvalidParameterException If serversList is null, or if serversList is not having atleast one object.
	 */
	public final void setEventServersList(String[] serversList)
		throws InvalidParameterException
	{
		// Validates before clearing, so a rejected list leaves the current servers untouched.
		validateServersList(serversList);
		servers.removeAllElements();
		addEventServers(serversList);			
	}

	private void validateChannelName(String channelName)
		throws InvalidParameterException
	{
		// Only null and "" are rejected; a name of spaces passes.
		if ( channelName == null || channelName.length() == 0 ) {
			throw new InvalidParameterException(InvalidParameterException.INVALID_CHANNEL_NAME);				
		}
	}
		
	private void validateServersList(String[] serversList)
		throws InvalidParameterException
	{
		if ( serversList == null || serversList.length == 0 ) {
			throw new InvalidParameterException(InvalidParameterException.INVALID_SERVERS_LIST);				
		}
	}
}
