/*
 * Holds a naasServerPolicy's rights recalculation period, database polling period and database
 * link. Both constructors and every setter run the same validators before storing, so a
 * successfully built or updated policy has each period either non-negative or NO_VALUE_ASSIGNED,
 * and a non-null link.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

public class ServerPolicy extends Policy
{
	/**
	 * Sentinel meaning the period is unset: the validators accept it although it is negative, and
	 * the populator omits the value when writing attributes.
	 */
	public static final int NO_VALUE_ASSIGNED = -8547;
	private int recalPeriod = NO_VALUE_ASSIGNED;
	private int databasePollingPeriod = NO_VALUE_ASSIGNED;
	private FQDN databaseLink = null;

	/**
	 * Validation happens before any field is set, so an invalid argument throws and no policy is
	 * returned.
	 */
	public ServerPolicy(FQDN fqdnname, int recalPeriod, int databasePolling, FQDN databaseLink)
	throws InvalidParameterException, IllegalRequestException, NDSException
	{
		super( fqdnname, "naasServerPolicy");
		validateRecalPeriod(recalPeriod);
		validatePollingPeriod(databasePolling);
		validateDatabaseLink( databaseLink);
		this.recalPeriod = recalPeriod;	
		this.databasePollingPeriod = databasePolling;
		this.databaseLink = databaseLink;
	}

	/**
	 * Package-level constructor for building a policy from an existing directory entry, given its
	 * TO list and ObjectEntry; it validates exactly as the public one does.
	 */
	ServerPolicy( FQDN fqdnname, String[] toList, int recalPeriod, int databasePolling,
		FQDN databaseLink, ObjectEntry objectEntry)
	throws InvalidParameterException
	{
		super( fqdnname,"naasServerPolicy", toList, objectEntry);
		validateRecalPeriod(recalPeriod);
		validatePollingPeriod(databasePolling);
		validateDatabaseLink(databaseLink);
		this.recalPeriod = recalPeriod;
		this.databasePollingPeriod = databasePolling;
		this.databaseLink = databaseLink;
	}

	public final FQDN getDatabaseObjectName()
	{
		return databaseLink;
	}

	public final int getDatabasePollingPeriod()
	{
		return databasePollingPeriod;
	}

	public final int getRightsRecalculationPeriod()
	{
		return recalPeriod;
	}

	public final void setDatabaseObjectName(FQDN name)
	throws InvalidParameterException
	{
		validateDatabaseLink(name);
		// A new FQDN is built from the argument, so the link field does not hold the caller's
		// instance.
		databaseLink = new FQDN(name);
	}

	public final void setDatabasePollingPeriod(int period)
	throws InvalidParameterException
	{
		validatePollingPeriod(period);
		databasePollingPeriod = period;
	}

	public final void setRightsRecalculationPeriod(int period)
	throws InvalidParameterException
	{
		validateRecalPeriod(period);
		recalPeriod = period;
	}

	private void validateDatabaseLink( FQDN dbLink)
	throws InvalidParameterException
	{
		if ( dbLink==null)
			throw new InvalidParameterException( InvalidParameterException.INVALID_DB_LINK);
	}

	/**
	 * Example: 0 and 30 pass, -8547 passes as the sentinel, while -1 throws
	 * INVALID_POLLING_PERIOD.
	 */
	private void validatePollingPeriod( int period)
	throws InvalidParameterException
	{
		if ( period!=NO_VALUE_ASSIGNED && period < 0)
			throw new InvalidParameterException( InvalidParameterException.INVALID_POLLING_PERIOD);
	}

	private void validateRecalPeriod( int period)
	throws InvalidParameterException
	{
		if ( period!=NO_VALUE_ASSIGNED && period < 0)
			throw new InvalidParameterException( InvalidParameterException.INVALID_RECAL_PERIOD);
	}
}
