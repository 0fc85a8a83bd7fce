/*
 * Appends error text to a named file. getInstance keeps one ErrorHandler per file name in a static
 * table guarded by the class lock, so repeated calls with the same name return the same instance.
 */
package audit.common;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;

public class ErrorHandler {
    private String errorFileName;
    private static Hashtable tbl = null;
    private FileWriter fos = null;

    private ErrorHandler(String fileName) {
        this.errorFileName = fileName;
    }

    public static synchronized ErrorHandler getInstance(String fileName) {
        ErrorHandler logger = null;
        if (tbl == null)
            tbl = new Hashtable();
        logger = (ErrorHandler) tbl.get(fileName);
        if (logger != null)
            return logger;
        logger = new ErrorHandler(fileName);
        tbl.put(fileName, logger);
        return logger;
    }


    public synchronized void logError(String error) {
        try {
            // The file is opened in append mode and closed after every message. Open and write
            // failures are dropped, so logError never throws IOException.
            fos = new FileWriter(errorFileName, true);
            fos.write(error);
        } catch (IOException ioe) {
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ioe) {
                }
            }
        }
    }


}
