package audit.client;

import audit.common.AuditRecord;

import java.io.IOException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * CacheReader provides the API for reading and placing new records and
 * commiting the records after they are committed to a server. This class
 * has one private member called cacheFile which  specifies the complete file
 * path where the record is stored.
 */

class CacheReader {

    private String cacheFile = null;
    private int recordNo = 0;

    /**
     * This is shared by every instance, and each constructor call resets it to null.
     */
    private static AuditRecord[] cr = null;

    private int cacheSize;

    /**
     * Only the constructor sets this. The static prepareCache reads it, so a CacheReader must have
     * been built before prepareCache is called.
     */
    private static PropertyResourceBundle msgFil = null;

    /**
     * Opens a new cache with the specified name and commitSize and the
     * requested block size. A  block size of commitSize should work
     * best since its write size will then match the size of the commit
     * block to the server. This helps minimize the number of disk writes
     * for every commit process. The caller should make sure that the
     * directory containing the cache exists.
     *
     **/

    CacheReader(String fileName, int commitSize) throws IOException {
	cr = null;
	cacheFile = fileName;
	msgFil = (PropertyResourceBundle) ResourceBundle.getBundle("audit.resources.AgentErrorMessages", Locale.getDefault());
	// openCache returns -1 on failure. Any other result becomes the cache size that later commits
	// count down from.
	cacheSize = openCache(cacheFile, commitSize);
	if (cacheSize == -1)
	    throw new IOException(msgFil.getString("CACHE_OPEN_FAILED"));
    }

    private native int close();

    /**
     * Closes the current cache. No data can be read after this function is
     * called until another cache is opened.
     **/

    public synchronized void closeCache()
	throws IOException {
	// A nonzero native result means the close failed. The size is zeroed only after a successful
	// close.
	if (close() != 0) throw new IOException(msgFil.getString("CACHE_CLOSE_FAILED"));
	cacheSize = 0;
    }

    /**
      * commit the records to the disk.
      * This function indicates if the data has been written to the server
      * and, therefore,  the corresponding records should be removed from the
      * cache. This function throws an IO exception of an IO error occurred.
      **/

    public synchronized void commited(int recNo)
	throws IOException {
	    int recSize = 0;
     	    // A negative result leaves cacheSize unchanged. Otherwise that amount is subtracted,
     	    // e.g. a size of 500 with 120 committed leaves 380.
     	    recSize = commitedRecords(recNo);
	    if ( recSize >= 0 )
		cacheSize = cacheSize - recSize;  /* set the new cache size */
    }

    private native int commitedRecords(int recNo);

    /**
     * return the  current  size of the cache
     **/

    public synchronized int getCurrentCacheSize() {
	return cacheSize;
    }

    /**
     * return the size of the cache according to the args passed
     **/

    public synchronized int getRecSize(int recNo)
	throws IOException     {
	    int recSize = 0;
	    recSize = getRecordSize(recNo);
	    return recSize;
    }

    private native int getRecordSize(int recNo);


    /**
     * Indicates if data is remaining in the cache. Returns true if there
     * is remaining data; otherwise returns false
     **/

    public synchronized boolean isDataRemaining() {
        // This uses only the tracked cacheSize, so it reports false once a close, a remove or
        // commits bring the size to zero.
        if ( cacheSize > 0 )
            return true;
        else
            return false;
    }

    static native boolean isMemoryProblem();

    public static native int isPreviousCommitComplete();

    private native AuditRecord[] nativeCacheReader(int commitSize, AuditRecord record);

    static native int nativeSetRealTimePortNumber(int portNumber);

    /**
     * the actual implementation of open cache
     **/
    private native int openCache(String fileName, int commitSize);


    static synchronized void prepareCache() throws IOException {
	 if (setCacheCommit() != 0) throw new IOException(msgFil.getString("CACHE_MOVE_FAILED"));
    }

    /**
     * Returns a blocks of records upto the maximum commit size. If the
     * cache is empty, the return value is null. If an IO  error occurs
     * this function, throws an IO exception.
     **/

    synchronized AuditRecord[] readCache(int commitSize)
	throws IOException   {
	    return nativeCacheReader(commitSize, new AuditRecord());
    }

    /**
     * remove the cache.
     * An IO  exception is thrown if an IO  error occurs.
     **/

    private native int remove(String fileName);

    public synchronized void removeCache()
	throws IOException   {
	// A nonzero result means failure and leaves both counters unchanged. On success recordNo is
	// reset along with the size.
	if (remove(cacheFile) != 0) throw new IOException(msgFil.getString("CACHE_REMOVE_FAILED"));
	cacheSize = 0;
	recordNo = 0;
    }

    /**
      * Moves the present cache position to the given position.
      **/

    public native int seek( int position );

    private static native int setCacheCommit();
}
