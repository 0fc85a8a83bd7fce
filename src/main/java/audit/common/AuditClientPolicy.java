package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * This class represents the policy attached to an audit client (host)
 *
 */

public class AuditClientPolicy extends Policy
{
	private int periodOfCommit = 0;
	private int fragmentSize = 0;
	private boolean compressionFlag = false;
	private int cacheThreshold = 0;
	private int	cacheSize = 0;
	
	// vector of FQDN
	private Vector servers = null;
	
	/**
	 * Creates a policy with the specified values
	 * @param commitPeriod period between commits
	 * @param fragmentSize size of the fragment to be created
	 * @param compressionFlag whether commits are to be compressed
	 * @param cacheThreshold
	 * @param cacheSize size of the cache
	 * @param serverNames array of server names
	 * @exception InvalidParameterException is thrown if there are invalid parameters passed
	 * @exception IllegalRequestException is thrown if the requestor is not authorized to set these values
	 */
	public AuditClientPolicy(FQDN policyFQDN, int commitPeriod, int fragmentSize, boolean compressionFlag, int cacheThreshold, int cacheSize, FQDN serverNames[]) throws InvalidParameterException, IllegalRequestException, NDSException
	{
		super(policyFQDN, "naasAgentPolicy");
		validateCommitPeriod(commitPeriod);
		validateFragmentSize(fragmentSize);
		validateThresholdValue(cacheThreshold);
		validateCacheSize(cacheSize);
		validateServersList(serverNames);

		this.periodOfCommit = commitPeriod;
		this.fragmentSize = fragmentSize;
		this.compressionFlag = compressionFlag;
		this.cacheThreshold = cacheThreshold;
		this.cacheSize = cacheSize;
		servers = new Vector(10,10);
		addServers(serverNames);
	}
	
	AuditClientPolicy(FQDN policyFQDN, String contexts[], int commitPeriod, int fragmentSize, boolean compressionFlag, int cacheThreshold, int cacheSize, FQDN serverNames[], ObjectEntry entry) throws InvalidParameterException
	{
		super(policyFQDN, "naasAgentPolicy", contexts, entry);
		validateCommitPeriod(commitPeriod);
		validateFragmentSize(fragmentSize);
		validateThresholdValue(cacheThreshold);
		validateCacheSize(cacheSize);
		validateServersList(serverNames);

		this.periodOfCommit = commitPeriod;
		this.fragmentSize = fragmentSize;
		this.compressionFlag = compressionFlag;
		this.cacheThreshold = cacheThreshold;
		this.cacheSize = cacheSize;
		servers = new Vector(10,10);
		addServers(serverNames);
	}
	
	
	
	
	/**
	 * Adds a list of servers to this policy. All servers which already exist are ignored.
	 * If the list is null, it is ignored
	 * @param serverNames list of server names to be added to the policy
	 */
	public final void addServers(FQDN[] serverNames)
	{
		if (serverNames == null)
		{
			return;
		}
		
		for (int i=0;i < serverNames.length;i++)
		{
			// check if serverName already exists in the vector
			boolean exists = false;
			for (int cnt=0;cnt < servers.size();cnt++)
			{
				if (((FQDN)servers.elementAt(cnt)).equals(serverNames[i]))
				{
					exists = true;
					break;
				}
			}
			if (!exists)
			{
				servers.addElement(new FQDN(serverNames[i]));
			}
		}
	}
	
	
	/**
	 * deletes servers from the server's list which are in the input serverList. If serverlist
	 * is null, it is ignored.
	 * @param serverNames list of servers to be deleted from the policy. Entries in the list
	 * that do not exist in the policy are ignored
	 * @exception IllegalRequestException is thrown if there are no servers left after deletion
	 */
	public final void deleteServers(FQDN[] serverNames) throws IllegalRequestException
	{
		Vector keepServers = new Vector(servers.size() + 5, 5);
		for (int cnt=0;cnt < servers.size();cnt++)
		{
			keepServers.addElement(servers.elementAt(cnt));
		}
		
		if (serverNames != null)
		{
			for (int i=0;i < serverNames.length;i++)
			{
				for (int cnt=0;cnt < servers.size();cnt++)
				{
					if (((FQDN)servers.elementAt(cnt)).equals(serverNames[i]))
					{
						servers.removeElementAt(cnt);
						break;
					}
				}
			}
		}
		if (servers.size() == 0)
		{
			servers = keepServers;
			{
				throw new IllegalRequestException(IllegalRequestException.CANNOT_DELETE_ALL_VALUES);
			}
		}
	}
	
	
	
	
	/**
	 * gets the cache size defined in the policy
	 * @return cacheSize value of cache size
	 */
	public final int getCacheSize()
	{
		return cacheSize;
	}
	
	
	/**
	 * gets the cache threshold
	 * @return cacheThreshold threshold for cache (percentage)
	 */
	public final int getCacheThreshold()
	{
		return cacheThreshold;
	}
	
	
	/**
	 * gets the compression flag
	 * @return compressionFlag value of compression flag
	 */
	public final boolean getCompressionFlag()
	{
		return compressionFlag;
	}

	/**
	 * gets the size of the fragment
	 * @return fragmentSize value of fragment size
	 */
	public final int getFragmentSize()
	{
		return fragmentSize;
	}
	
	
	/**
	 * gets the period of commit
	 * @return periodOfCommit value of period of commit
	 */
	public final int getPeriodOfCommit()
	{
		return periodOfCommit;
	}
	
	
	/**
	 * gets a list of servers defined in policy
	 * @return serverNames
	 */
	public final FQDN[] getServers()
	{
		FQDN[] list = new FQDN[servers.size()];
		for (int i=0;i < servers.size();i++)
		{
			list[i] = new FQDN((FQDN)servers.elementAt(i));
		}

		
		return list;
	}
	
	
	/**
	 * sets the cache size to the value input
	 * @param cacheSize value of cache size
	 * @exception InvalidParameterException is thrown if value is not valid
	 */
	public final void setCacheSize(int cacheSize) throws InvalidParameterException
	{
		validateCacheSize(cacheSize);
		this.cacheSize = cacheSize;
	}


	
	/**
	 * sets the cache threshold to the input value
	 * @param cacheThreshold threshold
	 * @exception InvalidParameterException is thrown if the value is not valid
	 */
	public final void setCacheThreshold(int cacheThreshold) throws InvalidParameterException
	{
		validateThresholdValue(cacheThreshold);
		this.cacheThreshold = cacheThreshold;
	}
	

	
	/*
	 * sets the compression flag to the input value
	 * @param compressionFlag flag for compression
	 */
	public final void setCompressionFlag(boolean compressionFlag)
	{
		this.compressionFlag = compressionFlag;
	}

	
	/**
	 * set the size of fragment to the input value
	 * @param fragmentSize size of fragment
	 * @exception InvalidParameterException is thrown if the value is not valid
	 */
	public final void setFragmentSize(int fragmentSize) throws InvalidParameterException
	{
		validateFragmentSize(fragmentSize);
		this.fragmentSize = fragmentSize;
	}
	
	
	/**
	 * sets the period of commit to the input value
	 * @param periodOfCommit value to be set
	 * @exception InvalidParameterException is thrown if the value is not valid
	 */
	public final void setPeriodOfCommit(int periodOfCommit) throws InvalidParameterException
	{
		validateCommitPeriod(periodOfCommit);
		this.periodOfCommit = periodOfCommit;
	}
	
	
	/**
	 * sets the servers list to the new input value. Note that this is NOT additive
	 * @param serverNames list of servers to be set - replaces the current list
	 * @exception InvalidParameterException is thrown if the value is not valid
	 */
	public final void setServers(FQDN[] serverNames) throws InvalidParameterException
	{
		validateServersList(serverNames);
		servers.removeAllElements();
		addServers(serverNames);
	}
	
	
	private void validateCacheSize(int value) throws InvalidParameterException
	{
		if (value < 0)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_CACHE_SIZE);
		}
	}


	private void validateCommitPeriod(int value) throws InvalidParameterException
	{
		if (value < 0)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_COMMIT_PERIOD);
		}
	}
	
	
	private void validateFragmentSize(int value) throws InvalidParameterException
	{
		if (value < 0)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FRAGMENT_SIZE);
		}
	}

	
	private void validateServersList(FQDN[] serverNames) throws InvalidParameterException
	{
		if (serverNames == null || serverNames.length == 0)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_SERVERS_LIST);
		}
	}


	private void validateThresholdValue(int value) throws InvalidParameterException
	{
		if (value < 0 || value > 100)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_THRESHOLD_VALUE);
		}
	}

}
