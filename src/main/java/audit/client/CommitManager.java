/*
 * Singleton that moves audit records from the local cache to an archive server on a schedule. The
 * constructor reads the effective agent policy for the commit period, fragment size, compression
 * flag and server list, then starts the policy-change notifier and a real-time server factory.
 * scheduleCommit runs a first commit when the native cache reports the previous one complete, then
 * registers handleAlert with the Scheduler. Alerts call commitData, which reads blocks through
 * CacheReader, sends them through a CommunicationManager and reports the sent count back to the
 * cache. The static isCommiting flag, checked under syncObject in handleAlert and
 * reconfigureClientPolicy, keeps a commit and a reschedule from overlapping.
 */
package audit.client;

import audit.client.communication.CMClientInterface;
import audit.client.communication.CommunicationManager;
import audit.common.AuditClientPolicy;
import audit.common.AuditRecord;
import audit.common.AuthenticationFailedException;
import audit.common.DatabaseException;
import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.SecureAuditOutputStream;
import audit.common.scheduler.AlertHandler;
import audit.common.scheduler.IllegalTimeIntervalException;
import audit.common.scheduler.ObjectNotScheduledException;
import audit.common.scheduler.Scheduler;

import java.io.IOException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * CommitManager is a Singleton.
 * The Commit process consists of getting committed data from the cache file,
 * writing it to the archive server , and then updating the cache file to remove
 * the committed data .
 */

public class CommitManager implements AlertHandler {

    /**
     * Commit period from the policy, used as the Scheduler interval.
     */
    int timeInterval;

    /**
     * Block limit passed to the cache when it is opened and on each read.
     */
    int commitSize;

    final String dataFile = "adcache1.aud";

    String policyObjectName;

    FQDN kmoName;

    /**
     * Open cache reader. When it is null, commitData prepares and opens the cache again; it is set
     * back to null after the cache is removed.
     */
    CacheReader in = null;

    int getSize;

    CMClientInterface cmInterface;

    /**
     * Set while a commit or policy reload runs; commitData and its callers clear it when they
     * finish.
     */
    static boolean isCommiting = false;

    static Object syncObject = new Object();

    FQDN[] serverName;

    private static CommitManager commitManager = null;

    /**
     * Set to 1 when the policy asks for compression; the connection then gets turnOnZip once it
     * has been opened.
     */
    int zipOn = 0;

    int portNumber;

    /**
     * Key returned by addScheduleBlock, needed to remove or replace this manager's schedule entry.
     */
    long schedulerKey = 0;

    NDSManager ndsmngr;

    Scheduler scheduler;

    PropertyResourceBundle msgFil = null;

    AgentErrorHandler  eh;

    /**
     * Codes written after each message in the agent error log.
     */
    static final int GENERIC_ERR = 7400;
    static final int FILE_IO_ERR = 7401;
    static final int SOCK_IO_ERR = 7402;
    static final int AUTH_ERR = 7403;
    static final int SERVER_DOWN_ERR = 7404;
    static final int PARAM_ERR = 7405;
    static final int REQUEST_ERR = 7406;
    static final int RUNTIME_ERROR = 7407;

    private CommitManager() throws CommitException {
	msgFil = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.CommitErrorMessages", Locale.getDefault());
	if ( msgFil == null ) return;
	// Errors go to Agent.err, a handler shared with any other caller that uses that name.
	eh = AgentErrorHandler.getInstance("Agent.err");
	try {
	    ndsmngr = NDSManager.getInstance();
	    kmoName = ndsmngr.getAgentObject().getKMOName();
	    AuditClientPolicy policy = ndsmngr.getMyEffectiveAgentPolicy();

	    timeInterval = policy.getPeriodOfCommit();
	    commitSize = policy.getFragmentSize();

	    if (policy.getCompressionFlag()) {
		CommitManager.this.zipOn = 1;
	    }

	    serverName = policy.getServers();
	}
	catch (NDSException ne) {
	    throw new CommitException(msgFil.getString("READ_CLIENT_POL_ERROR"));
	}

	// The notifier can call reconfigureClientPolicy on this object, so it is started only after
	// the policy fields are set.
	new ClientPolicyChangeNotifier(this);
	new RealTimeServerFactory(serverName, kmoName);
    }

    public void commitData() throws CommitException, DatabaseException {
	AuditRecord[] getData = null;
	CMClientInterface cinterface = null;
	int dataRemains = 1;
	byte[] getDataBytes = null;

	try {
	    // The cache is prepared only when no reader is open, that is, at the start of a fresh
	    // commit cycle. A failure here or while opening ends the commit quietly.
	    if (in == null) CacheReader.prepareCache();
	    setInputStream();
	    if (in == null) {
		isCommiting = false;
		return;
	    }
	}
        catch (IOException ioe) {
	    isCommiting = false;
	    return;
	}

	// The loop ends when a read returns no records (the break below) or when one of the paths
	// inside returns or throws.
	while (dataRemains != 0) {
	    try {
		getData = getCachedData();  /* getData is the array of cached records */
	    }  catch (IOException ioe)  {
		isCommiting = false;
		throw new CommitException(msgFil.getString("CM.read"));
	    }
	    /* if an empty cache is found or if there is a cache manager problem, it is abandoned */
	    if ( (getData == null) || (getData.length == 0) )
	    {
		int error = 0;
		// When the native cache reports a memory problem, the commit is abandoned after
		// commited(0) and the reader stays open. An ordinary empty read instead breaks out to
		// delete the cache.
		if (CacheReader.isMemoryProblem()) {
			isCommiting = false;
			try {
				in.commited(error);
				return;
			}
			 catch (IOException ioe) {
				throw new CommitException(msgFil.getString("CM.server_name"));
			}
		}
		break;
	    }
	    // The connection is opened on the first non-empty block and reused for later blocks in the
	    // same call.
	    if (cinterface == null) { /* when called for the first time */
		try {
		    if (serverName == null) {
			isCommiting = false;
			throw new CommitException(msgFil.getString("CM.server_name"));
		    }
		    // If the first server is down, the loop below starts again at index 0, so
		    // serverName[0] is tried twice before the others.
		    cinterface = new CommunicationManager(serverName[0], kmoName, true);
		} catch (audit.common.ServerDownException sde) {
		    /* try to connect to the alternate servers */
		    if (serverName.length <= 0) {
			isCommiting = false;
			try {
				int error = 0;
				in.commited(error);
				return;
			}  catch (IOException ioe)
			{
			    throw new CommitException(msgFil.getString("CM.server_name"));
			}
		    }
		    int i = 0;
		    for (i=0; i<serverName.length; i++) {
			try {
			    cinterface = new CommunicationManager(serverName[i], kmoName, true);
		// If we come to this point, it means we have an open connection
			    break;
			} catch (audit.common.ServerDownException sde1) {
			    continue;
			} catch (AuthenticationFailedException af) {
			    eh.logError(af.getMessage(), CommitManager.AUTH_ERR);
			    isCommiting = false;
			    throw new CommitException(af.getMessage());
			}  catch (NDSException ne) {
			    eh.logError(msgFil.getString("NDS.error"), ne.getSubCode());
			    isCommiting = false;
			    return;
			} catch (InvalidParameterException ip) {
			    eh.logError(msgFil.getString("InvalidParam"), CommitManager.PARAM_ERR);
			    isCommiting = false;
			    return;
			} catch (IllegalRequestException il) {
			    eh.logError(msgFil.getString("IllegalRequest"), CommitManager.REQUEST_ERR);
			    isCommiting = false;
			    return;
			} catch (IOException ioe) {
			    eh.logError(ioe.getMessage(), CommitManager.SOCK_IO_ERR);
			    isCommiting = false;
			    return;
			}
		    }
		    // i reaches serverName.length only when each server threw ServerDownException. For
		    // example, with two servers both down, i ends at 2 and SERVER_DOWN_ERR is logged.
		    if (i >= serverName.length ) {
			isCommiting = false;
			try {
				in.commited(0);
				}  catch (IOException ioe) {
				throw new CommitException(msgFil.getString("CM.server_name"));
			}
			eh.logError(msgFil.getString("COMMIT_ERROR"), CommitManager.SERVER_DOWN_ERR);
			return;
		    }
		} catch (AuthenticationFailedException af) {
		    eh.logError(af.getMessage(), CommitManager.AUTH_ERR);
		    isCommiting = false;
			throw new CommitException(af.getMessage());
		} catch (NDSException ne) {
		    eh.logError(msgFil.getString("NDS.error"), ne.getSubCode());
		    isCommiting = false;
		    return;
		} catch (InvalidParameterException ip) {
		    eh.logError(msgFil.getString("InvalidParam"), CommitManager.PARAM_ERR);
		    isCommiting = false;
		    return;
		} catch (IllegalRequestException il) {
		    eh.logError(msgFil.getString("IllegalRequest"), CommitManager.REQUEST_ERR);
		    isCommiting = false;
		    return;
		} catch (IOException ioe) {
		    eh.logError(ioe.getMessage(), CommitManager.SOCK_IO_ERR);
		    isCommiting = false;
		    return;
		}

		if (CommitManager.this.zipOn == 1){
		    cinterface.turnOnZip();
		}
	    }
	    try {
		// Each block is serialized once, before deciding how to send it.
		getDataBytes = SecureAuditOutputStream.convertRecordsToBytes(getData);  /* convert from recordType to byte array */
	    } catch (IOException ioe) {
		isCommiting = false;
		throw new CommitException(msgFil.getString("record.convert"));
	    }

	    if (getData != null) {

		int recordWritten = 0;
		int more = 0;

		try {
		    try {
			if (in.isDataRemaining()) {
			    // If the cache's current size equals the size reported for this block's record
			    // count, this is the last block and more stays 0. Otherwise more = 1 tells the
			    // server that further blocks follow.
			    if (in.getCurrentCacheSize() == getCommitDataSize(getData)){
				recordWritten = cinterface.sendData(getDataBytes, more);
			    }

			    else {
				more = 1;
				recordWritten = cinterface.sendData(getDataBytes, more);
			    }
			}
			else {
			    // If the cache reports no remaining data, the block is sent as the last one.
			    more = 0;
			    recordWritten = cinterface.sendData(getDataBytes, more);
			}
		    } catch (audit.common.ServerDownException sde) {
			// On a server-down or socket error the connection is closed and commited(0) reports
			// that no records were sent before returning.
			cinterface.close();
			in.commited(0);
			eh.logError(sde.getMessage(), SERVER_DOWN_ERR);
			return;
		    } catch (DatabaseException de) {
			cinterface.close();
			throw de;
		    } catch (IOException ioe) {
			cinterface.close();
			in.commited(0);
			eh.logError(ioe.getMessage(), CommitManager.SOCK_IO_ERR);
			return;
		    }
		    // A result of 0 or the full block count commits the whole block. A partial count, for
		    // example 3 of 10, commits only those 3 and ends this commit.
		    if (recordWritten == 0 || recordWritten == getData.length) {
			in.commited(getData.length);
		    }
		    else {
			cinterface.close();
			in.commited(recordWritten);
			isCommiting = false;
			return;
		    }
		}   catch (IOException ioerr)   {
		    throw new CommitException(msgFil.getString("cache.update"));
		}
	    }

	    if( dataRemains == 0 )
		break;

	}
	/* delete the old cache and create a new one */
	try {
	    in.commited(0);  /* resets the old cache so that subsequent operations can proceed on it */
	    in.closeCache(); /* closes the cache */
	    in.removeCache(); /* removes the cache */
	    in = null; /* nuke the cache. If anything is left data others are free to create a new one if the need arises */
	    } catch (IOException ioe) {
	    isCommiting = false;
	    throw new CommitException(msgFil.getString("CM.old_cache"));
	}

	// The connection is closed here, and on the paths above that leave after a failed send.
	if (cinterface != null) cinterface.close();
	cinterface = null;

	isCommiting = false;
    }

    /**
     * Returns the reader's next block, or null when the cache has nothing to give. Read errors
     * pass through to commitData.
     */
    AuditRecord[] getCachedData() throws IOException  {
	AuditRecord[] records = null;
	try   {
	    records = in.readCache(commitSize);
	} catch (IOException ioe)     {
	    throw ioe;
	}
	if( records == null )
	    return null;
	else
	    return records;
    }

    /**
     * Asks the cache for the size that matches getData.length records. commitData compares this
     * with the total cache size to spot the last block.
     */
    public int getCommitDataSize(AuditRecord[] getData) throws IOException  {
	int getSize = 0;
	try {
	    getSize = in.getRecSize(getData.length);
	}     catch (IOException ioe)     {
	    throw ioe;
	}
	return getSize;
    }

    public int getCommitSize() {
	return commitSize;
    }

    /**
     * Being synchronized, concurrent first calls build only one manager. If the constructor
     * throws, the field stays null and a later call tries again.
     */
    public static synchronized CommitManager getInstance() throws CommitException {
	if (commitManager == null)
	    commitManager = new CommitManager();
	return commitManager;
    }

    /**
     * Scheduler callback. The check-and-set on isCommiting under syncObject makes an alert that
     * arrives during a commit or reload return at once.
     */
    public void handleAlert() {
       synchronized (syncObject) {
          if (isCommiting) return;

          isCommiting = true;
       }
        try {

	commitData();
        isCommiting = false;
        }
        catch (CommitException ce) {
	    // A CommitException removes this manager's schedule entry, calls commited(0) on any open
	    // cache and then exits the process.
	    try {
		scheduler.removeScheduledBlock(schedulerKey);
	    }
	    catch (ObjectNotScheduledException ei) {
	    }

	   try {
		if(in != null)
		in.commited(0);
	    }
	    catch (IOException ioe) {
	    }
        System.exit(0);
        }
       catch (Exception e)
       {
          // Any other exception is logged as RUNTIME_ERROR and the schedule stays in place.
          eh.logError(msgFil.getString("COMMIT_FAILED"), RUNTIME_ERROR);
          try {
              isCommiting = false;
	      if (in != null) {
		  in.commited(0);
	      }
	  }
	  catch (IOException ioe) {
	  }
	  isCommiting = false;
       }
   	isCommiting = false;
    }

    /**
     * Runs on the notifier thread. It waits until isCommiting is clear, claims the flag, rereads
     * the commit period and replaces the schedule entry with one that uses the new interval.
     */
    public void reconfigureClientPolicy(String policyName)
    				throws CommitException, NDSException{
        boolean myCommitStatus = true;
        while (myCommitStatus) {
            synchronized (syncObject) {
                // continue leaves the synchronized block before the next check, so a running
                // commit can finish and clear the flag.
                if (isCommiting == true) continue;

                myCommitStatus = false;
                isCommiting = true;

                break;
            }
        } //while
        AuditClientPolicy policy;
        try {
            policy = ndsmngr.getMyEffectiveAgentPolicy();
        } catch (NDSException ne) {
            isCommiting = false;
            throw ne;
        }

        timeInterval = policy.getPeriodOfCommit();

	Scheduler s;
	try {
		s = Scheduler.getInstance();
		// If the old entry is not scheduled, the exception skips addScheduleBlock, so no new entry
		// is added.
		s.removeScheduledBlock(schedulerKey);
		schedulerKey = s.addScheduleBlock(this, timeInterval);
	} catch (IllegalTimeIntervalException e) {
		isCommiting = false;
		throw new CommitException(msgFil.getString("SCHEDULER_INIT"));
	}
	catch (ObjectNotScheduledException ee) { }

        isCommiting = false;
    }

    void scheduleCommit() throws CommitException, DatabaseException  {
	// A first commit runs only when the native cache returns 0 here. Any failure in it is
	// swallowed after commited(0), so the registration below still happens.
	if ( CacheReader.isPreviousCommitComplete() == 0) {
	    isCommiting = true;

	    try {
		commitData();
	    } catch (Exception e) {
		try {
		    isCommiting = false;
		    if (in != null) {
			in.commited(0);
		    }
		}	catch (IOException ioe){}
	    }
	    isCommiting = false;
	}

	try {
	    scheduler = Scheduler.getInstance();
	    // handleAlert then runs every timeInterval; the key is kept so the entry can later be
	    // removed or replaced.
	    schedulerKey = scheduler.addScheduleBlock(this, timeInterval);
	}
	catch (IllegalTimeIntervalException ie) {
	    throw new CommitException(msgFil.getString("scheduler.register"));
	}
    }

    /* set the size of the fragment at any given point */
    int setCommitSize(int commitSize ) {
	// Later cache reads and opens use the new value; the previous size is returned.
	int oldSize = this.commitSize;
	this.commitSize = commitSize;
	return oldSize;
    }

    private void setInputStream() throws IOException  {
	try {
	    if( in == null )
		in = new CacheReader(dataFile, commitSize);
	}     catch (IOException ioe)    {
	    throw ioe;
	}
    }

    int setRealTimePortNumber(int portNumber) {
	int errCode = 0;
	// The native status code is returned unchanged.
	errCode = CacheReader.nativeSetRealTimePortNumber(portNumber);
	return errCode;
    }
}
