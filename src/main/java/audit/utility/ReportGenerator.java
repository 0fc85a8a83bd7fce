package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.sql.SQLException;
import java.util.Date;

/**
 * Turns a list of filters and a date range into audit records. Callers are expected to check
 * acceptsFilterTypes first and call the other methods only when it returns true.
 * NoSuitableReportGeneratorException is the exception meant for when no generator accepts a set of
 * filter types. generateReport returns the records in a Report, while getRecordSet returns a
 * RecordSet that is read through next() and previous() in batches of its fetch size. Filter names
 * are passed as FQDN values here, not as the plain strings ReportFilter uses. The audit server is
 * given either directly or through an AuditUser. acceptsFilterTypes must return false if any
 * single type in the array cannot be handled, even when the others can.
 */
public interface ReportGenerator
{
	/**
	 * Generate Reports using the filterNames and filter types within the given date range.
     * Before invoking the generateReport method, the caller of this method should make sure that this generator is capable of accepting the filterNames and types in the input.
     * 
	 * @return Report This is the audit report.
	 * @throws InvalidParameterException Exception thrown when the name of any input filter is invalid, or when all filters are null.
	 * @throws FilterNotFoundException Exception thrown when the filter is not found in the database.
     * @throws FilterCorruptedException Exception thrown when the filter is found but it could not be read.
     * @throws SQLException Exception thrown when there is a problem accessing the database.
     * @throws AuditServerNotSpecifiedException Exception thrown when the user has not specified the default audit server.
	 */
	public Report generateReport(FQDN[] filterNames, String[] types, Date dateFrom, Date dateTo, FQDN auditServer) throws InvalidParameterException,FilterNotFoundException,FilterCorruptedException,SQLException,AuditServerNotSpecifiedException,IllegalRequestException,NDSException;
	
	/**
	 * Generate RecordSet using the filterNames and filter types within the given date range.
     * Before invoking this method, the caller should make sure that this generator is capable of accepting the filterNames and types in the input.
     * 
	 * @return RecordSet This is the audit record set.
	 * @throws InvalidParameterException Exception thrown when the name of any input filter is invalid, or when all filters are null.
	 * @throws FilterNotFoundException Exception thrown when the filter is not found in the database.
     * @throws FilterCorruptedException Exception thrown when the filter is found but it could not be read.
     * @throws SQLException Exception thrown when there is a problem accessing the database.
     * @throws AuditServerNotSpecifiedException Exception thrown when the user has not specified the default audit server.
	 */		
	public RecordSet getRecordSet(FQDN[] filterNames, String[] types, Date dateFrom, Date dateTo, FQDN auditServer) throws InvalidParameterException,FilterNotFoundException,FilterCorruptedException,SQLException,AuditServerNotSpecifiedException,IllegalRequestException,NDSException;
	
	/**
	 * Generate RecordSet using the filterNames and filter types within the given date range.
     * Before invoking this method, the caller should make sure that this generator is capable of accepting the filterNames and types in the input.
     * 
	 * @return RecordSet This is the audit record set.
	 * @throws InvalidParameterException Exception thrown when the name of any input filter is invalid, or when all filters are null.
	 * @throws FilterNotFoundException Exception thrown when the filter is not found in the database.
     * @throws FilterCorruptedException Exception thrown when the filter is found but it could not be read.
     * @throws SQLException Exception thrown when there is a problem accessing the database.
     * @throws AuditServerNotSpecifiedException Exception thrown when the user has not specified the default audit server.
	 */		
	public RecordSet getRecordSet(FQDN[] filterNames, String[] types, Date dateFrom, Date dateTo, AuditUser user, String update) throws InvalidParameterException,FilterNotFoundException,FilterCorruptedException,SQLException,AuditServerNotSpecifiedException,IllegalRequestException,NDSException;
	
	/**
	 * This method checks the filter types of the input filter list and returns false if this report generator is not capable of generating reports using some or all of the given filter types.<br>
	 * @param filterTypes Array of filter types to be used to generate an audit report.
	 * @return boolean True if this generator can accept all input filter types, false if not.
	 */
	public boolean acceptsFilterTypes(String[] filterTypes);
}
