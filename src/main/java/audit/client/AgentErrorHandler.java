/*
 * Appends timestamped error lines to log files, with one shared handler object per file name.
 * getInstance looks up or creates the handler for a name, and logError opens the file in append
 * mode, writes one line and closes it on each call.
 */
package audit.client;

import java.io.FileWriter;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;

/**
 * This class is responsible for handling agent related errors
 */

public class AgentErrorHandler {

    private String errorFileName = "sys:\\etc\\naaserr.log";

    /**
     * Table of singletons
     */
    private static Hashtable tbl = null;

    private FileWriter fos = null;

    private AgentErrorHandler(String errorFileName) {
        this.errorFileName = errorFileName;
    }

    public static synchronized AgentErrorHandler getInstance(String errorFileName) {
        AgentErrorHandler t = null;
        if (tbl == null) tbl = new Hashtable();
        // Repeated calls with the same name return the same object, so all callers logging to one
        // file share that object's logError lock.
        if ((t = (AgentErrorHandler) tbl.get(errorFileName)) != null) return t;
        AgentErrorHandler handler = new AgentErrorHandler(errorFileName);
        tbl.put(errorFileName, handler);
        return handler;
    }

    /**
     * getTimestamp
     *
     * @return a String representing the Date/Time value
     */
    private String getTimestamp() throws IllegalArgumentException{
	Timestamp t = new Timestamp((new java.util.Date()).getTime());
	return t.toString();
    }

    public synchronized void logError(String s, int code) {
	try {
	      // The file is reopened in append mode on each call, so earlier entries are kept. Any
	      // failure while opening or writing is swallowed, so logging never throws to the caller.
	      fos = new FileWriter(errorFileName, true);
	      // The code follows the message with no separator: s = "Read error " and code 7401 give
	      // "<timestamp>: Read error 7401" plus a newline.
	      String text = new String(new StringBuffer(getTimestamp()).append(": ").append(s).append(code).append("\n").toString());
	      fos.write(text);
	} catch (Exception exc) {
	} finally {
	      try { if (fos != null) fos.close(); } catch (Exception e) {}
	      // Resetting fos keeps a later call's finally block from closing a writer that is already
	      // closed.
	      fos = null;
	}
    }
}
