package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

/**
 * This class represents a NAAS User Policy. It is used to create User Policy on the network using the NAAS service
 */

public class UserPolicy extends DataPolicy
{
	/**
	 * Constructor to create the User Policy
	 * @param FQDN fully qualified distinguished name of the policy to be created
	 * @param values values of monitoring paths for this User policy 
	 * @param flags attribute flags of the non-modifiable portion of the values 
	 * @exception InvalidParameterException is thrown if any of the arguments are 
	 * invalid. Check the error code to determine reason for the failure. For
	 * example if the values passed are not in the correct format or the FQDN is 
	 * incorrectly formatted
	 * @exception IllegalRequestException is thrown if the operation is not allowed
	 * (.e.g Policy already exists with this FQDN) 
	 * @exception NDSException is thrown if some error occurred while trying to create
	 * this user policy in the network
	 */
	public UserPolicy(FQDN FQDN, String[] values, int[] flags) throws IllegalRequestException, InvalidParameterException,NDSException
	{
		// naasUserPolicy is the class name passed to DataPolicy for every user policy created
		// here.
		super(FQDN,"naasUserPolicy",values,flags);
	}
	/*
	 * Internal Package Use only
	 */
	UserPolicy(FQDN fqdn, String[] to, String[] values, int[] flags, ObjectEntry oe) throws InvalidParameterException
	{
		// Package constructor for a policy already read from the directory, carrying its TO list
		// and ObjectEntry. It throws only InvalidParameterException.
		super(fqdn,"naasUserPolicy",to, values, flags, oe);
	}
}
