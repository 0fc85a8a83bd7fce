package audit.utility;

import audit.common.InvalidParameterException;

import java.util.Vector;

/**
 * This class extends the generic ReportFilter class. It holds a set of filters referenced by name.
 */
public class ReportFilterSet extends ReportFilter
{	
	/**
	 * Holds unique names in insertion order. It starts with room for 10 and grows by 10.
	 */
	private Vector filterNames = new Vector(10,10);
	
	/**
	 * This constructor constructs a new Filter Set. This should be saved into the database in order to be used.<br>
	 * @param filterName Name of ReportFilterSet.
	 * @param filterNames Array of filter names to be included in this filter. Duplicate names are added only once.<br>
	 * @throws InvalidParameterException Error thrown if the filter name is invalid. An error code is included in the exception.<br>
	 */
	public ReportFilterSet(String filterName, String[] filterNames) throws InvalidParameterException
	{
		super(filterName, SET_FILTER_TYPE);
		// The superclass constructor has already marked the set modified and unsaved.
		addFilterNames(filterNames);
	}
	
	
	/**
	 * Adds the filters with given names to the ReportFilterSet.<br>
	 * @param filterNames Array of names of the filters to be added.<br>
	 */
	public synchronized void addFilterNames(String[] filterNames)
	{
		if (filterNames == null)
		{
			return;
		}
		
		//Add the filters specified to the ReportFilterSet object.
		for (int i=0;i<filterNames.length;i++)
		{
			// Checks against names already held, including ones added earlier in this loop, so
			// ["a","a"] adds "a" once.
			boolean matchFound = false;
			for (int j=0;j<this.filterNames.size();j++)
			{
				if ((((String)(this.filterNames.elementAt(j)))).equals(filterNames[i]))
				{
					matchFound = true;
					break;
				}
			}
			
			if (!(matchFound))
			{
				this.filterNames.addElement(filterNames[i]);
			}
		}	
		// Set even when every name was a duplicate or the array was empty. A null array returns
		// before this and leaves the flag unchanged.
		isModified = true;
	}
	
	/**
	 * Removes the filters with given names from the ReportFilterSet.<br>
	 * @param filterNames Filter names to be removed.
	 */	
	public synchronized void deleteFilterNames(String[] filterNames)
	{
		if (filterNames == null)
		{
			return;
		}
		
		//Remove the filters specified from the ReportFilterSet object.
		for (int i=0;i<filterNames.length;i++)
		{
			int indexToBeDeleted = -1;
			for (int j=0;j<this.filterNames.size();j++)
			{
				if (((String)(this.filterNames.elementAt(j))).equals(filterNames[i]))
				{
					// Names are kept unique, so removing the first match removes the name
					// entirely.
					indexToBeDeleted = j;
					break;
				}
			}
			
			if (indexToBeDeleted >=0)
			{
				this.filterNames.removeElementAt(indexToBeDeleted);
				isModified = true;
			}
		}
	}   

	public synchronized String[] getFilterNames()
	{
    	// Null, not an empty array, when the set holds no names.
    	if (filterNames.isEmpty())
		{
    		return null;
		}
		else
		{
			String[] filterNameArray = new String[filterNames.size()];
			
			for (int i=0;i<filterNames.size();i++)
			{
				filterNameArray[i] = ((String)(filterNames.elementAt(i)));
			}
			
    		return filterNameArray;
		}
    }

    public synchronized void setFilterNames(String[] names)
    {
    	if (!filterNames.isEmpty())
    		isModified = true;
    	filterNames.removeAllElements();
    	addFilterNames(names);
    }
}
