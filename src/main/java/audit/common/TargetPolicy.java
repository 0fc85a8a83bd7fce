package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

/**
 * This class represents a NAAS Target Policy. It is used to create Target
 * Policy on the networl using the NAAS service. 
 */

public class TargetPolicy extends DataPolicy
{
	/**
	 * Constructor to create the Target Policy
	 * @param FQDN fully qualified distinguished name of the policy to be created
	 * @param values values of monitoring paths for this Target policy (see format given in
	 * <a href="audit.common.DataPolicy#getValues"> getValues </a>)
	 * @param flags attribute flags of the non-modifiable portion of the values 
	 *  (see format given in
	 * <a href="audit.common.DataPolicy#getActionFlags"> getActionFlags </a>)
	 * @exception InvalidParameterException is thrown if any of the arguments are 
	 * invalid. Check the error code to determine reason for the failure. For
	 * example if the values passed are not in the correct format or the FQDN is 
	 * incorrectly formatted
	 * @exception IllegalRequestException is thrown if the operation is not allowed
	 * (.e.g Policy already exists with this FQDN) 
	 * @exception NDSException is thrown if some error occurred while trying to create
	 * this target policy in the network
	 */
	public TargetPolicy(FQDN FQDN, String[] values, int[] flags) throws IllegalRequestException,InvalidParameterException,NDSException
	{
		// The class name must match the Object Class that TargetPolicyPopulator writes,
		// naasTargetMachinePolicy.
		super(FQDN, "naasTargetMachinePolicy", values, flags);
	}
	/*
	 * Internal Package Use only
	 */
	TargetPolicy(FQDN fqdn, String[] to, String[] values, int[] flags, ObjectEntry oe) throws InvalidParameterException
	{
		// Used by TargetPolicyPopulator.populateObject with the TO list and entry already read
		// from the directory. It can fail only with InvalidParameterException.
		super(fqdn,"naasTargetMachinePolicy",to, values, flags, oe);
	}
}
