package audit.common;

/**
 * This class represents an Audit Client.
 */


public class AuditClient
{
	private	FQDN	fqdn = null;
	private FQDN	kmoFQDN = null;
	
	/**
	 * Creates with the Host and KMO names
	 * @param fqdn hostName of the client
	 * @param kmoFQDN  KMO to which the client belongs
	 * @exception InvalidParameterException is thrown if parameters are null
	 */
	public AuditClient(FQDN fqdn, FQDN kmoFQDN) throws InvalidParameterException
	{
		if (fqdn == null || kmoFQDN == null)
		{
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}

		this.fqdn = new FQDN(fqdn);
		this.kmoFQDN = new FQDN(kmoFQDN);
	}
	
	/**
	 * gets the FQDN represented by this object
	 * @return hostName
	 */
	public FQDN getFQDN()
	{
		return (new FQDN(fqdn));
	}
	
	/**
	 * gets the name of the KMO to which this object belongs
	 * @return kmoFQDN
	 */
	public FQDN getKMOName()
	{
		return (new FQDN(kmoFQDN));
	}
	
}
