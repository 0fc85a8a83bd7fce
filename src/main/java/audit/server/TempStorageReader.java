/*
 * Moves audit records buffered in a secure temporary file into the database audit trail on a
 * schedule. initialize stores the polling period and file path, creates the single instance and
 * registers it with the Scheduler only if a record is waiting; start registers on demand. On each
 * alert, handleAlert reads batches of up to MAX_RECORDS from byteOffset, writes them through an
 * SQLExecutor and advances byteOffset by each written record's size. When no record is left it
 * deregisters and resets the offset.
 */
package audit.server;

import audit.common.AuditRecord;
import audit.common.ErrorHandler;
import audit.common.SecureAuditStream;
import audit.common.scheduler.AlertHandler;
import audit.common.scheduler.IllegalTimeIntervalException;
import audit.common.scheduler.ObjectNotScheduledException;
import audit.common.scheduler.Scheduler;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

class TempStorageReader implements AlertHandler{
	/**
	 * Static flag that keeps start from registering the instance twice; cleared on successful
	 * deregistration.
	 */
	private static boolean registeredWithScheduler = false;
	private long schedulerKey = -1;
	/**
	 * Byte position in the temporary file of the first record not yet written; it moves forward
	 * only past written records.
	 */
	private int byteOffset =0;
	private static int pollingPeriod=-1;
	private static String tempStoragePath=null;
	private final int MAX_RECORDS =100;
	private static final int DEFAULT_DB_POLLING_PERIOD=600;
	private static final String SECURE_FILE_ERROR="SecureFileError";
	private static TempStorageReader instance=null;
	private TempStorageReader(){
		super();
	}

	/**
	 * Probes for a single record at the current offset; any read exception counts as no data.
	 */
	private boolean checkForExistingData() {
		SecureAuditStream stream = SecureAuditStream.getInstance(tempStoragePath);
		AuditRecord[] records=null;
		try {
			records = stream.retrieveRecords(1,byteOffset);
		} catch (Exception e) {
			return false;
		}
		if(records==null)
			return false;
		else
			return true;
	}

	private void deregisterWithScheduler() {
		try{
			Scheduler.getInstance().removeScheduledBlock(schedulerKey);
			registeredWithScheduler = false;
		} catch(ObjectNotScheduledException onse)   {}
	}

	public void handleAlert() {
		SQLExecutor executor=null;
		try {
			// Without a database connection the alert returns with byteOffset unchanged, so the
			// same records are retried next time.
			executor = new SQLExecutor(false);
		} catch (Exception e) {
			// If no database connection, we return.
			return;
		}
		SecureAuditStream stream = SecureAuditStream.getInstance(tempStoragePath);
		AuditRecord[] records=null;
		while(true){
			try {
				// A read failure is logged as 7126 and the offset is kept, so the batch is retried
				// on the next alert.
				records=stream.retrieveRecords(MAX_RECORDS,byteOffset);
			} catch (Exception e) {
				PropertyResourceBundle msgFil = null;
				msgFil = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.ServerErrorMessages",Locale.getDefault());
				ErrorHandler dbPollingFailure = ErrorHandler.getInstance(SocketServer.ERROR_FILE_NAME);
				dbPollingFailure.logError(new Timestamp(new Date().getTime()).toString() + ": " +
					msgFil.getString("PRODUCT_NEW") + " : " + msgFil.getString("SYS_ERR_NEW") + ". "
					+ msgFil.getString("SECURE_FILE_ERROR") + ". " +
					msgFil.getString("ERR_CODE_NEW") + 7126 + "\n");
				executor.closeConnection();
				return;
			}
			if(records==null){
				executor.closeConnection();
				// Nothing to process. So deregister with the scheduler.
				deregisterWithScheduler();
				// Reset so the next registration reads the file from its start.
				byteOffset=0;
				return;
			}
			try{
				executor.writeToAuditTrail(records,1);
			}catch(IncompleteWriteException e){
				// Only records the executor reports as completed move the offset; for example, 40
				// completed records of 50 bytes add 2000, and the rest are retried.
				for(int i=0;i<e.getNumberCompleted();i++){
					byteOffset = byteOffset + records[i].getSize();
				}
				executor.closeConnection();
				return;
			} catch(Exception ex){
				//not handled for now. 
				executor.closeConnection();
				return;
			}
			// After a full write the offset moves past the whole batch and the loop reads the next
			// one.
			for(int i=0;i<records.length;i++){
				byteOffset = byteOffset + records[i].getSize();
			}
		}
	}

	static void initialize(int pollingPeriod,String tempStoragePath){
		// The value -8547 selects DEFAULT_DB_POLLING_PERIOD; any other value is used as given.
		if(pollingPeriod==-8547)
			TempStorageReader.pollingPeriod = DEFAULT_DB_POLLING_PERIOD;
		else
			TempStorageReader.pollingPeriod = pollingPeriod;
		TempStorageReader.tempStoragePath =  tempStoragePath;
		instance= new TempStorageReader();
		// Registration happens at startup only if a record already waits at offset zero.
		boolean dataPresent = instance.checkForExistingData();
		if(dataPresent)
			start();
	}

	private void registerWithScheduler() {
		Scheduler timer = Scheduler.getInstance();
		try {
			// An illegal interval leaves the flag false, so a later start tries again.
			schedulerKey = timer.addScheduleBlock(this, pollingPeriod);
			registeredWithScheduler = true;
		} catch (IllegalTimeIntervalException e) {
		}
	}

	/**
	 * Synchronized so concurrent callers cannot both register; it also creates the instance if
	 * initialize has not run.
	 */
	static synchronized void start() {
		if(instance==null){
			instance= new TempStorageReader();				
		}
		if(!registeredWithScheduler){
			instance.registerWithScheduler();
		}
	}
}
