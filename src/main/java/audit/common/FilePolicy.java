/*
 * A policy of NDS class naasFilePolicy whose data values are paths paired with action flags; it
 * adds nothing to DataPolicy beyond fixing that class name.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

public class FilePolicy extends DataPolicy
{
	public FilePolicy(FQDN policyFQDN, 
					  String[] TOList, 
					  int[] actionFlags)
		throws IllegalRequestException, InvalidParameterException, NDSException
	{
		super(policyFQDN, "naasFilePolicy", TOList, actionFlags);		
	}
	
	/**
	 * Used by FilePolicyPopulator to rebuild a policy read from the directory together with its
	 * entry.
	 */
	FilePolicy(FQDN policyFQDN, 
			   String[] existingTOList,
			   String[] dataValueList,
			   int[] actionFlagList,
			   ObjectEntry oe)
		throws InvalidParameterException
	{
		super(policyFQDN, "naasFilePolicy", existingTOList, dataValueList, actionFlagList, oe);
	}
}
