package audit.utility;

import audit.AuditException;

// Exception thrown when a report generator is not found which can accept a particular set of filter types
public class NoSuitableReportGeneratorException extends AuditException
{

}
