/*
 * Data policy of directory class naasSourceMachinePolicy; both constructors pass their arguments
 * unchanged to DataPolicy with that class name fixed.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

public class SourcePolicy extends DataPolicy
{
	public SourcePolicy(
		FQDN fqdnname,
		String[] transObjs,
		int[] eventList
		)
		throws IllegalRequestException, InvalidParameterException, NDSException
	{
		super( fqdnname,"naasSourceMachinePolicy", transObjs, eventList);
	}

	/**
	 * Package-level form that also takes a TO list and the ObjectEntry, for rebuilding a policy
	 * read from the directory.
	 */
	SourcePolicy( FQDN fqdnname, String[] toList,
		String[] objectList, int[] eventList, ObjectEntry objectEntry)
	throws InvalidParameterException
	{
		super( fqdnname, "naasSourceMachinePolicy", toList, objectList, eventList, objectEntry);
	}
}
