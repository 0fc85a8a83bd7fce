package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

/**
 * ReportManager is an interface between the Reporting module of the server
 * and the Graphic User Interface.
 * This class first loads all the available report generators and then selects
 * the correct report generator for each request.
 */
public class ReportManager
{
	private static Vector registry = new Vector (5,5);
	private static boolean isFirstTime = true;
	private ReportGenerator reportGenerator = null;

	//static block for loading the available reportGenerators at run-time
	static
	{
		try
		{
			Class.forName ("audit.utility.BasicReportGenerator");
		}
		catch (ClassNotFoundException e)
		{
			//ignore it
		}
	}

	static String[] getFilterTypes (String[] filterNames, FQDN handlerName)
	throws  InvalidParameterException, AuditServerNotSpecifiedException,
	SQLException, NDSException, IllegalRequestException
	{
		Vector filterTypes = new Vector (10, 5);
		String[] foundFilterTypes = ReportFilter.getTypes (filterNames, handlerName);
		if (foundFilterTypes == null)
		{
			return null;
		}
		for (int i = 0; i < foundFilterTypes.length; i++)
		{
			if (foundFilterTypes[i] == null)
				continue;
			if (foundFilterTypes[i].equals ("set"))
			{
				ReportFilterSet filterSet = null;
				try
				{
					filterSet = (ReportFilterSet) ReportFilter.readFromDatabase (filterNames[i], 
								handlerName);
				}
				catch (FilterNotFoundException fne)
				{								
					// Either The Filter doesn't exist at all in the server or 
					// the filter has been created by another auditor for the
					// same handler.
					continue;
				}
				catch (FilterCorruptedException fc)
				{
					continue;
				}

				String[] innerFilterTypes = getFilterTypes
				(filterSet.getFilterNames(), handlerName);
				for (int j = 0; innerFilterTypes != null && j < innerFilterTypes.length; j++)
				{
					filterTypes.addElement (innerFilterTypes[j]);
				}
			}
			else
			{
				filterTypes.addElement (foundFilterTypes[i]);
			}
		}

		if (filterTypes.isEmpty ())
		{
			return null;
		}

		String[] newFilterTypes = new String [filterTypes.size()];
		for (int i = 0; i < filterTypes.size (); i++)
		{
			newFilterTypes[i] = (String) filterTypes.elementAt (i);
		}
		return newFilterTypes;
	}

	static String[] getFilterTypes (String[] filterNames, AuditUser auditUser)
	throws InvalidParameterException, AuditServerNotSpecifiedException,
	SQLException, NDSException, IllegalRequestException
	{
		Vector filterTypes = new Vector(10, 5);
		String[] foundFilterTypes = ReportFilter.getTypes (filterNames, auditUser,
		null);
		if (foundFilterTypes == null)
		{
			return null;
		}
		for (int i = 0; i < foundFilterTypes.length; i++)
		{
			if (foundFilterTypes[i].equals("set"))
			{
				ReportFilterSet filterSet = null;
				try
				{
					filterSet = (ReportFilterSet) ReportFilter.readFromDatabase (filterNames[i], 
								auditUser, null);
				} 
				catch (FilterNotFoundException fne)
				{									
					// Either The Filter doesn't exist at all in the server or 
					// the filter has been created by another auditor for the
					// same handler.
					continue;
				}
				catch (FilterCorruptedException fc)
				{
					continue;
				}
				String[] innerFilterTypes = getFilterTypes (filterSet.getFilterNames(),
				auditUser);
				for (int j = 0; innerFilterTypes != null && j < innerFilterTypes.length; j++)
				{
					filterTypes.addElement (innerFilterTypes[j]);
				}
			}
			else
			{
				filterTypes.addElement (foundFilterTypes[i]);
			}
		}

		if (filterTypes.isEmpty ())
		{
			return null;
		}

		String[] newFilterTypes = new String[filterTypes.size()];
		for (int i = 0; i < filterTypes.size (); i++)
		{
			newFilterTypes [i] = (String) filterTypes.elementAt (i);
		}
		return newFilterTypes;
	}

	/**
	 * getRecordSet
	 * This function returns the RecordSet generated from the given query.
	 * @param query String 
	 * @param handlerName FQDN 
	 * @exception InvalidParameterException When query string is null.
	 * @exception AuditServerNotSpecifiedException
	 * @exception SQLException
	 * @exception NDSException
	 * @exception IllegalRequestException
	 * @return RecordSet
	 */
	public synchronized static RecordSet getRecordSet (String query , FQDN handlerName)
	throws InvalidParameterException, SQLException, NDSException,
	AuditServerNotSpecifiedException, IllegalRequestException
	{
		if (query == null)
		{
			throw new InvalidParameterException (1);
		}

		query = query.trim();
		if (query.charAt (query.length()-1) == ';')
		{
			query = query.substring (0, query.length()-1);
		}

		return BasicReportGenerator.getInstance().getRecordSet (query, handlerName);
	}

	/**
	 * getRecordSet
	 * This function returns the RecordSet generated from the given query.
	 * @param query String 
	 * @param auditUser AuditUser 
	 * @param server String 
	 * @exception InvalidParameterException When query string is null.
	 * @exception AuditServerNotSpecifiedException
	 * @exception SQLException
	 * @exception NDSException
	 * @exception IllegalRequestException
	 * @return RecordSet
	 */
	public synchronized static RecordSet getRecordSet (String query, AuditUser auditUser,
								String server) throws InvalidParameterException,
													SQLException, NDSException,
													AuditServerNotSpecifiedException,
													IllegalRequestException
	{
		if (query == null)
		{
			throw new InvalidParameterException (1);
		}

		query = query.trim ();
		if (query.charAt (query.length()-1) == ';')
		{
			query = query.substring (0, query.length()-1);
		}
		return BasicReportGenerator.getInstance().getRecordSet (query, auditUser, null);
	}

	/**
	 * getRecordSet
	 * This function returns the RecordSet generated from the given query.
	 * @param handlerNames FQDN[] 
	 * @param filterNames String[] 
	 * @param startDate Date 
	 * @param endDate Date 
	 * @param handlerName FQDN 
	 * @exception InvalidParameterException
	 * @exception FilterNotFoundException
	 * @exception FilterCorruptedException
	 * @exception SQLException
	 * @exception AuditServerNotSpecifiedException
	 * @exception NDSException
	 * @exception NoSuitableReportGeneratorException
	 * @exception IllegalRequestException
	 * @return RecordSet
	 */
	public synchronized static RecordSet getRecordSet (FQDN[] handlerNames, 
														String[] filterNames, 
														Date startDate, Date endDate,
														FQDN handlerName) 
													throws InvalidParameterException, 
														FilterNotFoundException,
														FilterCorruptedException,
														SQLException,
														AuditServerNotSpecifiedException,
														NDSException,
														NoSuitableReportGeneratorException,
														IllegalRequestException
	{
		if (registry.isEmpty())
		{
			throw new NoSuitableReportGeneratorException ();
		}

		RecordSet recordSet = null;
		String[] filterTypes = getFilterTypes (filterNames, handlerName);
		for (int i = 0; i < registry.size (); i++)
		{
			ReportGenerator reportGenerator = (ReportGenerator) registry.elementAt (i);
			if (reportGenerator.acceptsFilterTypes (filterTypes))
			{
				recordSet = reportGenerator.getRecordSet (handlerNames, filterNames, 
				startDate, endDate, handlerName);
				return recordSet;
			}
		}

		throw new NoSuitableReportGeneratorException ();
	}

	/**
	 * getRecordSet
	 * This function returns the RecordSet generated from the given query.
	 * @param handlerNames FQDN[] 
	 * @param filterNames String[] 
	 * @param startDate Date 
	 * @param endDate Date 
	 * @param auditUser AuditUser 
	 * @param server String 
	 * @exception InvalidParameterException
	 * @exception FilterNotFoundException
	 * @exception FilterCorruptedException
	 * @exception SQLException
	 * @exception AuditServerNotSpecifiedException
	 * @exception NDSException
	 * @exception NoSuitableReportGeneratorException
	 * @exception IllegalRequestException
	 * @return RecordSet
	 */
	public synchronized static RecordSet getRecordSet (FQDN[] handlerNames, 
														String[] filterNames, 
														Date startDate, Date endDate,
														AuditUser auditUser, String server) 
													throws InvalidParameterException, 
														FilterNotFoundException,
														FilterCorruptedException,
														SQLException,
														AuditServerNotSpecifiedException,
														NDSException,
														NoSuitableReportGeneratorException,
														IllegalRequestException
	{
		if (registry.isEmpty ())
		{
			throw new NoSuitableReportGeneratorException ();
		}

		RecordSet recordSet = null;
		String[] filterTypes = getFilterTypes (filterNames, auditUser);
		for (int i = 0; i < registry.size (); i++)
		{
			ReportGenerator reportGenerator = (ReportGenerator) registry.elementAt (i);
			if (reportGenerator.acceptsFilterTypes (filterTypes))
			{
				recordSet = reportGenerator.getRecordSet (handlerNames, filterNames, 
				startDate, endDate, auditUser, null);
				return recordSet;
			}
		}

		throw new NoSuitableReportGeneratorException ();
	}

	/**
	 * getReport
	 * This function returns the Report generated from the given query.
	 * @param query String 
	 * @param handlerName FQDN 
	 * @exception InvalidParameterException
	 * @exception SQLException
	 * @exception NDSException
	 * @exception AuditServerNotSpecifiedException
	 * @exception IllegalRequestException
	 * @return Report
	 */
	public synchronized static Report getReport (String query , FQDN handlerName)
	throws InvalidParameterException, SQLException, NDSException,
	AuditServerNotSpecifiedException, IllegalRequestException
	{
		if (query == null)
		{
			throw new InvalidParameterException (1);
		}

		query = query.trim();
		if (query.charAt (query.length()-1) == ';')
		{
			query = query.substring (0, query.length()-1);
		}

		return BasicReportGenerator.getInstance().generateReport (query, handlerName); 		
	}

	/**
	 * getReport
	 * This function returns the Report generated from the given query.
	 * @param handlerNames FQDN[] 
	 * @param filterNames String[] 
	 * @param startDate Date 
	 * @param endDate Date 
	 * @param handlerName FQDN 
	 * @exception InvalidParameterException
	 * @exception FilterNotFoundException
	 * @exception FilterCorruptedException
	 * @exception SQLException
	 * @exception AuditServerNotSpecifiedException
	 * @exception NDSException
	 * @exception NoSuitableReportGeneratorException
	 * @exception IllegalRequestException
	 * @return Report
	 */
	public synchronized static Report getReport (FQDN[] handlerNames, 
												String[] filterNames, 
												Date startDate,
												Date endDate, 
												FQDN handlerName) 
											throws InvalidParameterException, 
												FilterNotFoundException,
												FilterCorruptedException,
												SQLException,
												AuditServerNotSpecifiedException,
												NDSException,
												NoSuitableReportGeneratorException,
												IllegalRequestException
	{
		if (registry.isEmpty())
		{
			throw new NoSuitableReportGeneratorException ();
		}

		Report report = null;
		String[] filterTypes = getFilterTypes (filterNames, handlerName);
		for (int i = 0; i < registry.size (); i++)
		{
			ReportGenerator reportGenerator = (ReportGenerator) registry.elementAt (i);
			if (reportGenerator.acceptsFilterTypes (filterTypes))
			{
				report = reportGenerator.generateReport (handlerNames, filterNames, startDate,
				endDate, handlerName);
				return report;
			}	
		}

		throw new NoSuitableReportGeneratorException ();
	}

	/**
	 * registerReportGenerator
	 * A ReportGenerator registers with this class, so that the ReportManager
	 * can be used as an interface to all the registered ReportGenerators.
	 * @param obj ReportGenerator 
	 */
	public synchronized static void registerReportGenerator (ReportGenerator obj)
	{
		registry.addElement (obj);
	}
}
