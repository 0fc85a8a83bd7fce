/*
 * Builds SQL SELECT text by string concatenation for the NAASADMN.FILTERS and NAASADMN.TRAIL
 * tables. buildGetReportQuery counts and splits the report filters into event and data filters,
 * and looks up each handler's class name through NDSManager. It then nests handler-name lists,
 * event-name conditions with data-filter clauses, and a timestamp range inside one WHERE clause.
 * Handler, event, filter and auditor names pass through convertObjectName before they are quoted.
 * Each call builds its own StringBuffer, so calls share no state.
 */
package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.NDSManager;

import java.sql.Timestamp;
import java.util.Date;

class SQLQueryBuilder
{
	/**
	 * Matches on both name and auditor, so a filter with the same name saved by another auditor is
	 * not returned.
	 */
	String buildGetReportFilterQuery (String reportFilterName, String auditorName)
	{
		StringBuffer strBuff = new StringBuffer ("SELECT * FROM NAASADMN.FILTERS");
		strBuff.append (" WHERE NAME = '");
	
		strBuff.append (convertObjectName  (reportFilterName));
		strBuff.append ("' AND ");
		strBuff.append ("AUDITOR = '");
		strBuff.append (convertObjectName  (auditorName));
		strBuff.append ("'");
		
		return strBuff.toString();
	}


	String buildGetReportQuery (FQDN[] handlerNames, 
		ReportFilter[] reportFilters,
		Date startDate, 
		Date endDate) 
	throws NDSException, IllegalRequestException, InvalidParameterException
	{
		// With no criteria at all, the whole trail table is selected with no WHERE clause.
		if ((handlerNames == null) && (reportFilters == null)
			&& (startDate == null) && (endDate == null))
		{
			return "SELECT * FROM NAASADMN.TRAIL";
		}

		boolean isHandlers = true;
		String handlerClassNames[] = null;
		int noOfEventFilters = 0;
		EventFilter[] eventFilters = null; 
		DataFilter[] dataFilters = null;

		// An empty handler array is handled the same way as null.
		if ((handlerNames == null) || (handlerNames.length == 0))
		{
			isHandlers = false;
		}

		if (isHandlers)
		{
			NDSManager ndsManager = NDSManager.getInstance();
			// The grouping loop below pairs handlerClassNames and handlerNames by index.
			handlerClassNames = ndsManager.getClassNames (handlerNames);
		}

		if (reportFilters != null)
		{
			noOfEventFilters = getNoOfEventFilters (reportFilters);
			// Both arrays are sized from the count of "event" types, so separateFilters fills them
			// exactly; for example, 5 filters with 2 events give arrays of 2 and 3.
			eventFilters = new EventFilter[noOfEventFilters]; 
			dataFilters = new DataFilter[(reportFilters.length - noOfEventFilters)];
			separateFilters (reportFilters, eventFilters, dataFilters);
		}

		StringBuffer strBuf = new StringBuffer("SELECT * FROM NAASADMN.TRAIL WHERE(");

		// This parenthesis is closed by the matching check after the filter section.
		if (isHandlers || (reportFilters != null))
		{
			strBuf.append ("(");
		}

		if (noOfEventFilters != 0)
		{
			Object obj;
			boolean[] classNameChecked = null;
			if (isHandlers)
			{
				classNameChecked = new boolean[handlerNames.length];
				for (int i = 0; i < classNameChecked.length; i++)
				{
					classNameChecked[i] = false;
				}
			}
			else
			{
				// Without handlers the outer loop runs once, className stays null, and every event
				// filter counts as applicable.
				classNameChecked = new boolean[1];
				classNameChecked[0] = false;
			}

			// handlers of the same class are grouped into one TO_NAME clause
			for (int k = 0; k < classNameChecked.length; k++)
			{
				if (classNameChecked[k] == true)
				{
					continue;
				}

				if (k != 0)
				{
					strBuf.append (" OR ");
				}
				String className = null;
				if (isHandlers)
				{
					strBuf.append ("(TO_NAME IN (");
					strBuf.append ("'").append (convertObjectName (handlerNames[k].toString().toLowerCase())).append("'");
					className = handlerClassNames[k];
					int l = k+1;
					for (int i = l; i < handlerClassNames.length; i++)
					{
						if (handlerClassNames[i].equals (className))
						{
							strBuf.append (",");
							strBuf.append ("'").append (convertObjectName (handlerNames[i].toString().toLowerCase())).append("'");
							classNameChecked[i] = true; 
						}
					}
					strBuf.append (")");
				}

				boolean alreadyOpened = false;
				boolean eventWritten = false;
				for (int j = 0; j < eventFilters.length; j++)
				{
					boolean filterApplicable = true;
					if (isHandlers)
					{
						filterApplicable = eventFilters[j].isApplicableTo (className);
					}
					else
					{
						// Without handlers no " AND (" group is opened, so event clauses follow
						// the outer parentheses directly.
						alreadyOpened = true;
					}
					if (filterApplicable)
					{
						if (!alreadyOpened)
						{
							strBuf.append (" AND (");
							alreadyOpened = true;
						}
						String[] events = eventFilters[j].getEvents();
						int[] filterCondns = eventFilters[j].getFilterCondns();
						String[] fldNames = eventFilters[j].getFilterableFieldNames();
						// Collects, in dataFilters order, the clause of each data filter whose
						// field is filterable for this event filter, and x counts them. With
						// fields {A,B} and data filters on B, C and A, x is 2 and the clauses are
						// B then A.
						String[] sqlClauses = new String[dataFilters.length];
						int x = 0;
						for (int i = 0; i < dataFilters.length; i++)
						{
							String fieldName = dataFilters[i].getFieldName();
							for (int y=0; y < fldNames.length; y++)
							{
								if (fieldName.equals (fldNames[y]))
								{
									sqlClauses[x++] = new String (dataFilters[i].getSQLClause ());
									break;
								}
							}
						}
					
						int l = 0;
						for (int i = 0; i < events.length; i++)
						{
							// eventWritten carries across the event filters of one handler group,
							// so events from different filters are joined with OR.
							if (eventWritten)
							{
								strBuf.append (" OR ");
							}
							eventWritten = true;
							strBuf.append ("(EVENT_NAME = '");
							strBuf.append (convertObjectName (events[i])).append ("'");
							// A condition of 0 adds no data clause, 1 joins the matched clauses
							// with AND, and any other value joins them with OR.
							if (filterCondns[i] != 0)
							{
								String compStr = null;
								if (filterCondns[i] == 1) 
								{
									compStr = new String (" AND ");
								}
								else 
								{ 
									compStr = new String (" OR ");
								}
	
								if (x > 0)
								{
									for (l = 0; l < x; l++)
									{
										if (l == 0)
										{
											strBuf.append ("AND (");
											strBuf.append (sqlClauses[l]);
										}
										else 
										{
											strBuf.append (compStr).append (sqlClauses[l]);
										}
										if (l == x-1)
										{
										strBuf.append (")");
										}
									}
								}
							}
							strBuf.append (")"); 
						}
					 }

				 }
				 // Closes the event group's " AND (" if it was opened, then the "(TO_NAME IN ("
				 // group.
				 if (isHandlers)
				 {
					 if (alreadyOpened)
					 {
						strBuf.append (")");
					 }
					strBuf.append (")");
				}
			}
		}
		else
		{
			// no event filters: only handler names and data filter clauses
			if (isHandlers)
			{
				// Without event filters, all handlers go into a single IN list whatever their
				// class.
				strBuf.append ("(TO_NAME IN (");
				int i = 0;
				for (i = 0; i < handlerNames.length; i++)
				{
					strBuf.append ("'").append (convertObjectName (handlerNames[i].toString().toLowerCase())).append ("'");
					if (i != handlerNames.length-1)
					{
						strBuf.append (",");
					}
				}
				strBuf.append ("))");
			}
			// Data filters are joined with OR and, when handlers are present, ANDed to the name
			// list.
			if ((dataFilters != null) && (dataFilters.length != 0))
			{
				if (isHandlers)
				{
					strBuf.append (" AND (");
				}
				int i = 0;
				for (i = 0; i < dataFilters.length; i++)
				{
					if (i != 0)
					{
						strBuf.append (" OR ");
					}
					strBuf.append (dataFilters[i].getSQLClause ());
				}
				if (isHandlers)
				{
					strBuf.append (")");
				}
			}
		}
		
		if (isHandlers || (reportFilters != null))
		{
			strBuf.append (")");
		}

		// Dates are written with java.sql.Timestamp.toString and compared as quoted literals, e.g.
		// (TIMESTAMP >= '2020-01-01 00:00:00.0'AND TIMESTAMP <= '...').
		if (startDate != null)
		{
			if (isHandlers || (reportFilters != null))
			{
				strBuf.append (" AND ");	
			}
			strBuf.append ("(TIMESTAMP >= '");
			strBuf.append (new Timestamp (startDate.getTime()).toString());
			strBuf.append ("'");

			if (endDate != null)
			{
				strBuf.append ("AND TIMESTAMP <= '");
				strBuf.append (new Timestamp (endDate.getTime()).toString());
				strBuf.append ("'");
			}
			strBuf.append (")");
		}
		else if (endDate != null)
		{
			// startDate is always null in this branch, so only handlers or filters decide the
			// joining AND.
			if (isHandlers || (reportFilters != null) || (startDate != null))
			{
				strBuf.append (" AND ");
			}
			strBuf.append ("(TIMESTAMP <= '");
			strBuf.append (new Timestamp (endDate.getTime()).toString());
			strBuf.append ("')");
		}

		// Closes the "WHERE(" opened with the SELECT.
		strBuf.append (")");
		return strBuf.toString();
	}

	// doubles every single quote so the value can be used inside an SQL string literal
	private String convertObjectName (String strObj)
	{
		Object object = null;
		String strObject = null;
		StringBuffer strBuffer = new StringBuffer ("");
		// Tracing "O'Brien": apIndex 1 appends "O", then "''", and the rest becomes "Brien"; no
		// quote is left, so "Brien" is appended, giving "O''Brien".
		int apIndex = strObj.indexOf ("'");
		int secApIndex = -1;
		int strLen = 0;

		// Strings with no quote are returned as they are.
		if (apIndex < 0)
		{
			return strObj;
		}

		if (apIndex >= 0)
		{
			strObject = strObj;
			strLen = strObj.length ();
		} 
	
		while (apIndex >= 0)
		{
			StringBuffer strBuf = new StringBuffer (strObject);
			if (apIndex != 0)
			{
				strBuffer.append (strBuf.toString().substring (0, apIndex));
			}
			strBuffer.append ("''");
			if (apIndex < strLen)
			{
				strObject = new String (strBuf.toString().substring (apIndex+1));
			}
			else
			{
				if (apIndex == strLen)
				{ 
					strBuffer.append ("''"); 
					break; 
				}
			}
			apIndex = strObject.indexOf ("'");
			if (apIndex < 0)
			{
				strBuffer.append (strObject);
			}
		}

		return strBuffer.toString ();
	}

	/**
	 * Counts filters whose type is exactly "event"; every other type is treated as a data filter.
	 */
	private int getNoOfEventFilters (ReportFilter[] reportFilters)
	{
		int noOfEventFilters = 0;

		for (int i = 0; i < reportFilters.length; i++)
		{
			if (reportFilters[i].getType ().equals ("event")) noOfEventFilters++;
		}

		return noOfEventFilters; 
	}

	/**
	 * The arrays must be sized from getNoOfEventFilters, and input order is kept within each kind.
	 */
	private void separateFilters (ReportFilter[] reportFilters,
		EventFilter[] eventFilters, 
		DataFilter[] dataFilters)
	{
		int x = 0, y = 0;

		for (int i = 0; i < reportFilters.length; i++)
		{
			if (reportFilters[i].getType ().equals ("event"))
			{
				eventFilters[x++] = (EventFilter) reportFilters[i];
			}
			else
			{
				dataFilters[y++] = (DataFilter) reportFilters[i];		
			}
		}
	}
}
