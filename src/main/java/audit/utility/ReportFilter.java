package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * A named filter tracked by two flags: existsInDatabase decides between insert and update on save,
 * and isModified decides whether save does anything. Overloads taking an unread extra string
 * select the user-based Database lookup.
 */
public abstract class ReportFilter implements Serializable
{
	// Name and type of a filter
	private String name = null;
	private String type = null;
		
	// Different types of filters.
	public static final String EVENT_FILTER_TYPE = "event";
	public static final String SET_FILTER_TYPE = "set";
	public static final String DATA_FILTER_PREFIX = "data:";
    public static final String USER_DATA_FILTER_TYPE = DATA_FILTER_PREFIX + "user_name";
    public static final String SOURCE_DATA_FILTER_TYPE = DATA_FILTER_PREFIX + "source_ip";
    public static final String TARGET_DATA_FILTER_TYPE = DATA_FILTER_PREFIX + "target_ip";
    public static final String ACTION_DATA_FILTER_TYPE = DATA_FILTER_PREFIX + "action_taken";
    public static final String SUCCESS_DATA_FILTER_TYPE = DATA_FILTER_PREFIX + "success_code";
	
	// Indicates if this filter exists in the database. A filter retrieved from the database will have this flag as true.
	// Filters which have just been created locally and has not been saved to the database, will have the flag as false
	boolean existsInDatabase = true;
	
	//Indicates if this filter was modified in memory and not saved.
	protected boolean isModified = false;
    
	/**
	 * Null until the filter is read or first saved with a server. delete(), rename() and save()
	 * without a server use this value.
	 */
	private FQDN serverName = null;
	
	protected ReportFilter(String name, String type) throws InvalidParameterException
	{
		validateFilterName(name);
		validateFilterType(type);
		this.name = name;
		this.type = type;
		// A new filter starts unsaved and modified, overriding the field initializer's true, so
		// its first save inserts it.
		this.existsInDatabase = false;
		this.isModified = true;
	}
			
	/***
	 * This method deletes this filter object. However, the object reference still exists and can be saved again after deletion.
	 */
	public synchronized void delete() throws SQLException
	{		
		//Delete the filter, if it exists in the database
		try 
		{
			// If Database.getInstance throws AuditServerNotSpecifiedException, nothing is deleted
			// and existsInDatabase stays true. The flag is cleared only after deleteFilter
			// returns, so a later save inserts the filter again.
			if (this.existsInDatabase)
			{
				(Database.getInstance(this.serverName)).deleteFilter(this.name);
				this.existsInDatabase = false;
			}
			
		}
		catch (AuditServerNotSpecifiedException e)
		{
			throw new SQLException(e.getMessage(), e);
		}
	}
    
	/***
     * This method deletes filter specified using the filter's name. 
     */
	public static void delete(String filterName, FQDN auditServer) throws SQLException, AuditServerNotSpecifiedException, InvalidParameterException,NDSException,IllegalRequestException
	{	
		(Database.getInstance(auditServer)).deleteFilter(filterName);
	}
	
	/***
     * This method deletes filter specified using the filter's name. 
     */
	public static void delete(String filterName, AuditUser user, String extra) throws SQLException, AuditServerNotSpecifiedException, InvalidParameterException,NDSException,IllegalRequestException
	{	
		Database.getInstance(user,null).deleteFilternew(filterName);
	}
	
	/***
	 * Get the name of this filter.
	 */
	public String getName()
	{
		return this.name;
	}
	
	/***
	 * Get the type of this filter.
	 */	
	public String getType()
	{
		return this.type;
	}
	
	/***
	 * Returns the type of filters with given names in the array. 
	 */
    public static String[] getTypes(String[] filterName, FQDN auditServer) throws SQLException, InvalidParameterException, NDSException, AuditServerNotSpecifiedException,IllegalRequestException
    {
		// Null or empty input returns null, not an empty array, without touching the database.
		if ((filterName == null) || (filterName.length == 0))
		{
			return null;
		}
		else
		{
                return (Database.getInstance(auditServer)).getFilterTypes(filterName);
            
        }		
    }
    
	public static String[] getTypes(String[] filterName, AuditUser user, String extra) throws SQLException, InvalidParameterException, NDSException, AuditServerNotSpecifiedException,IllegalRequestException
    {
		if ((filterName == null) || (filterName.length == 0))
		{
			return null;
		}
		else
		{
                
                return (Database.getInstance(user, null)).getFilterTypesnew(filterName);
            
        }		
    }
    
	/***
	 * Returns the names of all report filters.
	 */
	public static String[] listAll(FQDN auditServer) throws SQLException, AuditServerNotSpecifiedException
	{
		return (Database.getInstance(auditServer)).getFilterList();
	}
	
	/***
	 * Returns the names of all report filters.
	 */
	public static String[] listAll(AuditUser user, String extra) throws SQLException, AuditServerNotSpecifiedException
	{
		return (Database.getInstance(user,null)).getFilterList(user);
	}
	
    public static ReportFilter readFromDatabase(String filterName, FQDN auditServer) throws FilterNotFoundException,SQLException,FilterCorruptedException,AuditServerNotSpecifiedException,IllegalRequestException,InvalidParameterException,NDSException
    {
		ReportFilter reportFilter = (Database.getInstance(auditServer)).getReportFilter(filterName);
		
		// The server is remembered so later save(), rename() and delete() act on the same
		// database. Clearing isModified makes save() do nothing until the filter is changed.
		reportFilter.serverName = auditServer;
		reportFilter.existsInDatabase = true;
		reportFilter.isModified = false;
		
		return reportFilter;
	}
	
	public static ReportFilter readFromDatabase(String filterName, AuditUser user, String extra) throws FilterNotFoundException,SQLException,FilterCorruptedException,AuditServerNotSpecifiedException,IllegalRequestException,InvalidParameterException,NDSException
    {
		ReportFilter reportFilter = (Database.getInstance(user,null)).getReportFilternew(filterName);
		
		// Unlike save(AuditUser, String), this needs a non-null user.
		reportFilter.serverName = user.getAuditServer();
		reportFilter.existsInDatabase = true;
		reportFilter.isModified = false;
		
		return reportFilter;
	}
		
	/***
	 * Change the name of this filter. If the filter exists in the database, the name is changed in the database. If not, the name is only kept in memory until the filter is saved in the database.
	 */
	public synchronized void rename(String newFilterName) throws SQLException, InvalidParameterException
	{
		if (newFilterName == null)
		{
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}

		// This branch does not assign the name field itself; the filter is handed to renameFilter
		// with the new name. With no audit server specified, the rename fails with an
		// SQLException.
		if (this.existsInDatabase)
		{
			try 
			{
				(Database.getInstance(this.serverName)).renameFilter(this, newFilterName);
			}
			catch (AuditServerNotSpecifiedException e)
			{
				throw new SQLException(e.getMessage(), e);
			}
		}
		else
		{
			// The filter is not saved yet, so only the in-memory name changes and the next save
			// inserts under this name.
			this.name = newFilterName;
		}		
	}
	
	/***
	 * Change the name of this filter. If the filter exists in the database, the name is changed in the database. If not, the name is only kept in memory until the filter is saved in the database.
	 */
	public synchronized void rename(String newFilterName, AuditUser user) throws SQLException, InvalidParameterException
	{
		if (newFilterName == null)
		{
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}

		if (this.existsInDatabase)
		{
			try 
			{
				(Database.getInstance(user, null)).renameFilternew(this, newFilterName);
			}
			catch (AuditServerNotSpecifiedException e)
			{
				throw new SQLException(e.getMessage(), e);
			}
		}
		else
		{
			this.name = newFilterName;
		}		
	}
	
	/***
	 * Store this filter in database
	 */
	public void save() throws SQLException, AuditServerNotSpecifiedException, InvalidParameterException, IllegalRequestException,NDSException
    {
		//If this filter has not been modified, save has no effect
		if (this.isModified)
		{
			// serverName is null for a filter created locally and never saved.
			this.save(serverName);
		}	
	}
    
    /***
	 * Store this filter in database specified by the auditServer which may or may not be the default audit server.
	 */
	public synchronized void save(FQDN auditServer) throws SQLException, AuditServerNotSpecifiedException, InvalidParameterException,IllegalRequestException,NDSException
    {
		//If this filter has not been modified, save has no effect
		if (this.isModified)
		{
			Database database = Database.getInstance(auditServer);
			
			// Flags change only after the insert returns, so a failed saveNewFilter leaves the
			// filter new and the next save tries the insert again. An update leaves isModified and
			// serverName as they were.
			if (this.existsInDatabase)
			{
				//If the filter already exists in the database, it needs to modified in the database. Therefore saveModifiedFilter is called
				database.saveModifiedFilter(this);
			}
			else
			{
				//If this filter was created locally, it should be added to the database. Therefore saveNewFilter is called
				database.saveNewFilter(this);	
				
				//Since now the filter has been added to the database, the existsInDatabase value should be changed accordingly
				this.existsInDatabase = true;
                this.serverName = auditServer;		
				
				this.isModified = false;
			}	
		}
	}
	
	/***
	 * Store this filter in the database of the given user.
	 */
	public void save(AuditUser user, String extra) throws SQLException, AuditServerNotSpecifiedException, InvalidParameterException,IllegalRequestException,NDSException
    {
		//If this filter has not been modified, save has no effect
		if (this.isModified)
		{
			Database database = Database.getInstance(user,null);
			
			if (this.existsInDatabase)
			{
				//If the filter already exists in the database, it needs to modified in the database. Therefore saveModifiedFilter is called
				database.saveModifiedFilternew(this);
			}
			else
			{
				//If this filter was created locally, it should be added to the database. Therefore saveNewFilter is called
				database.saveNewFilternew(this);	
				
				//Since now the filter has been added to the database, the existsInDatabase value should be changed accordingly
				this.existsInDatabase = true;
				// A null user skips only the server assignment; the filter is still marked as
				// saved.
				if (user != null)
				{
					this.serverName = user.getAuditServer();
				}
				
				this.isModified = false;
			}	
		}
	}

	synchronized void setName(String filterName)
	{
		// Assigns without validation and without any database call, unlike rename.
		this.name = filterName;
	}
	
	/**
	 * Validates the filter's name.
	 * @param name Filter Name
	 * @throws InvalidParameterException Error thrown if the filter name is invalid. 
	 */
	private void validateFilterName(String name) throws InvalidParameterException
	{
		if (name == null)
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_NAME);//Invalid filter name specified.
		}		
	}	
	/**
	 * Validates the filter's type.
	 * @param type Filter Type
	 * @throws InvalidParameterException Error thrown if the filter type is invalid. 
	 */	
	private void validateFilterType(String type) throws InvalidParameterException
	{
		// Accepts "event", "set" or any string beginning "data:", including "data:" alone. An
		// unknown suffix such as "data:foo" passes here and maps to DATA_FIELD in
		// FilterInformation.
		if ((type == null) || (!(type.equals(EVENT_FILTER_TYPE)||type.equals(SET_FILTER_TYPE)||(type.startsWith(DATA_FILTER_PREFIX)))))
		{
			throw new InvalidParameterException(InvalidParameterException.INVALID_FILTER_TYPE);//Invalid filter type specified.
		}		
	}
}
