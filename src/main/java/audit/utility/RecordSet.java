package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RecordSet represents a list of audit records that matched a particular search criteria. Records are read using the next() or previous() methods.
 * getRecordCount() returns the total number of records and absolute() positions the cursor on a particular row.
 */
public class RecordSet
{	
	private ResultSet rs = null;
	/**
	 * Batch size passed to every next and previous call. It stays 50, since setFetchSize hands its
	 * value to Database for the result set and leaves this field alone.
	 */
	private int fetchSize = 50;	
	private AuditUser user = null;
	private FQDN server = null;
	private Database db = null;
	
	/**
	 * Leaves db null, so next(), previous() and the overloads taking an extra string need the
	 * two-argument constructor.
	 */
	RecordSet(ResultSet rs)
	{
		this.rs = rs;
	}
	
	RecordSet(ResultSet rs, Database db)
	{
		this.rs = rs;
		this.db = db;
	}
	
	/**
	 * Moves to the specified row, absolute to the whole set of records.
	 */
	public boolean absolute(int row) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{
		(Database.getInstance(null)).absolute(row, rs);
		
		// Always true; a failed move shows up only as an exception.
		return true;
	}
	
	/**
	 * Moves to the specified row, absolute to the whole set of records.
	 */
	public boolean absolute(int row, String extra) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{
		// The extra argument is not read. It only selects the overload that uses the Database
		// given at construction instead of the shared instance.
		db.absolute(row, rs);
		
		return true;
	}
	
	public int getRecordCount() throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
        return (Database.getInstance(null)).getRecordCount(rs);
	}
		
	public int getRow() throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{
        return (Database.getInstance(null)).getRow(rs);
	}
	
	/**
	 * Reads the next records from the result set.
	 */
	public Report next() throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		return db.next(server,rs, fetchSize);
	}
	
	/**
	 * Reads the next records from the result set.
	 */
	public Report next(FQDN server) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		// The server argument chooses the Database instance as well as being passed on to the
		// read.
		return (Database.getInstance(server)).next(server,rs, fetchSize);
	}
	
	/**
	 * Reads the previous records from the result set.
	 */
	public Report previous() throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		return db.previous(server,rs, fetchSize);
	}
	
	/**
	 * Reads the previous records from the result set.
	 */
	public Report previous(FQDN server) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		return (Database.getInstance(server)).previous(server,rs, fetchSize);
	}
	
	public void setFetchSize(int fetchSize) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		((Database.getInstance(null))).setFetchSize(fetchSize, rs);
	}
	
	public void setFetchSize(int fetchSize, String extra) throws InvalidParameterException, SQLException, AuditServerNotSpecifiedException, NDSException, IllegalRequestException
	{	
		db.setFetchSize(fetchSize, rs);
	}
}
