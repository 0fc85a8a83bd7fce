/*
 * Provides a single report generator that is created and registered with ReportManager when the
 * class loads. It passes each report or record-set request to a Database instance chosen by the
 * server FQDN or by an AuditUser. Exceptions from that lookup or from the query reach the caller
 * unchanged.
 */
package audit.utility;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.sql.SQLException;
import java.util.Date;

public class BasicReportGenerator implements ReportGenerator {

	/**
	 * Holds the single instance, and only the static initializer creates it because the
	 * constructor is private.
	 */
	private static BasicReportGenerator instance = null;
	static {
		instance = new BasicReportGenerator();
		// Registration runs in the static initializer, so ReportManager learns of this generator
		// only once the class has been loaded.
		ReportManager.registerReportGenerator(instance);
	}

	/**
	 * Constructs a <code>BasicReportGenerator<code> instance.
	 */
	private BasicReportGenerator(){
	}

	/**
	 * A null list is accepted, and so is an empty array, because the loop never runs. Otherwise
	 * the first non-basic type returns false, so one bad entry among three rejects the list.
	 */
	public boolean acceptsFilterTypes(String[] filterTypes) {
		if(filterTypes == null)
			return true;

		FilterInformation fi = FilterInformation.getInstance();
		for(int i=0; i<filterTypes.length; i++)
			if(!fi.isBasicFilterType(filterTypes[i]))
				return false;

		return true;
	}

	/**
	 * This package-private path fetches a report by a single string parameter from the given
	 * server's Database.
	 */
	Report generateReport (String parameter, FQDN auditServer)
								throws	InvalidParameterException,
										SQLException,
										AuditServerNotSpecifiedException, NDSException, 
										IllegalRequestException {
				
		Database db = Database.getInstance(auditServer);
		Report rep  = db.getReport(parameter);

		return rep;
	}

	/**
	 * @return The newly generated <code>Report</code>.
	 */
	public Report generateReport (FQDN[] objectFQDNs,
							   	  String[] filterTypes,
							   	  Date startTime,
							   	  Date endTime,
								  FQDN auditServer)
								throws	InvalidParameterException,
										FilterNotFoundException,
										FilterCorruptedException,
										SQLException,
										AuditServerNotSpecifiedException, 
										IllegalRequestException, NDSException {

		Database db = Database.getInstance(auditServer);
		Report rep  = db.getBasicReport(objectFQDNs, filterTypes, startTime, endTime);

		return rep;
	}

	/**
	 * @return An instance of <code>BasicReportGenerator<code> instance.
	 */
	public static BasicReportGenerator getInstance() {
		// Returns the instance built in the static initializer, which is never reassigned.
		return instance;
	}
    
    /**
     * Looks up records by a saved filter name, using the Database chosen by server FQDN.
     */
    public RecordSet getRecordSet(String filterName, FQDN auditServer)
            throws InvalidParameterException,
            SQLException,
            AuditServerNotSpecifiedException, NDSException, IllegalRequestException {

        Database db = Database.getInstance(auditServer);
        RecordSet recordSet = db.getRecordSet(filterName);

        return recordSet;
    }
    
	public RecordSet getRecordSet(String filterName, AuditUser auditor, String passwd)
        throws InvalidParameterException,
        SQLException,
        AuditServerNotSpecifiedException, NDSException, IllegalRequestException {
        // Here the Database is chosen by the auditor instead of a server FQDN, with null as the
        // second argument.
        Database db = Database.getInstance(auditor, null);
        RecordSet recordSet = db.getRecordSet(filterName);

        return recordSet;
	}

	public RecordSet getRecordSet (FQDN[] objectFQDNs,
							   	  String[] filterTypes,
							   	  Date startTime,
							   	  Date endTime,
								  FQDN auditServer)
								throws	InvalidParameterException,
										FilterNotFoundException,
										FilterCorruptedException,
										SQLException,
										AuditServerNotSpecifiedException, 
										IllegalRequestException, NDSException {

		Database db = Database.getInstance(auditServer);
		RecordSet recordSet  = db.getRecordSet(objectFQDNs, filterTypes, startTime, endTime);

		return recordSet;
	}

	public RecordSet getRecordSet (FQDN[] objectFQDNs,
							   	  String[] filterTypes,
							   	  Date startTime,
							   	  Date endTime,
                                  AuditUser auditor,
								  String passwd)
								throws	InvalidParameterException,
										FilterNotFoundException,
										FilterCorruptedException,
										SQLException,
										AuditServerNotSpecifiedException, 
										IllegalRequestException, NDSException {

		// Runs the same query as the server-based overload, but against the auditor's Database.
		Database db = Database.getInstance(auditor, null);
		RecordSet recordSet  = db.getRecordSet(objectFQDNs, filterTypes, startTime, endTime);

		return recordSet;
	}
    

}
