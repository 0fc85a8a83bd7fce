package audit.common;

import java.io.IOException;
import java.util.Hashtable;

public class SecureAuditStream
{
	private SecureAuditInputStream in = null;
	private SecureAuditOutputStream out = null;
	private static Hashtable ht = new Hashtable();
	private String filename;

	private SecureAuditStream(String filename)
	{
		in = new SecureAuditInputStream();
		out = new SecureAuditOutputStream();
		this.filename = filename;
	}

	public synchronized static SecureAuditStream getInstance(String filename)
	{
		SecureAuditStream asr = null;

		if ((asr = (SecureAuditStream) ht.get(filename)) == null) {
			asr = new SecureAuditStream(filename);
			ht.put(filename,asr);
		}

		return asr;
	} 

	/**
	 * returns the required number of records from the file
	 * @param number number of records that need to be retrieved
	 * 		  (0 signifies all the records from in the stream)
	 * @return array of requested records
	 */
	public synchronized AuditRecord[] retrieveRecords(int number, int offset) throws IOException
	{
		AuditRecord[] records=null;

		in.open(filename);
		try {
			in.seek(offset,0);
			records=in.retrieveRecords(number);
		} finally {
			in.close();
		}

		if (records == null)
		{
			in.remove(filename);
			return null;
		}
		return records;
	}

	/**
	 * stores the records in the file
	 * @param records records that need to be stored
	 */
	public synchronized void storeRecords(AuditRecord[] records) throws IOException
	{
		out.open(filename);
		try {
			out.storeRecords(records);
		} finally {
			out.close();
		}
	}
}
