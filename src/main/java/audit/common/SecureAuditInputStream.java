package audit.common;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * This class reads the objects of <code>audit.common.AuditRecord</code>
 * from the specified input stream.
 */
public class SecureAuditInputStream implements LengthInterface
{
	SecureFileInputStream in = null;

	public SecureAuditInputStream()
	{
	}

	public SecureAuditInputStream(String filename) throws IOException
	{
		in = new SecureFileInputStream(filename);
	}

	/**
	 * Closes this stream/file.
	 */
	public void close() throws IOException
	{
		in.close();
	}

	/**
	 * sets the file name from which this stream is reading
	 */
	public void open(String filename) throws IOException
	{
		in = new SecureFileInputStream(filename);
	}

	/**
	 * removes the associated records file from the file system
	 *@param filename name of the file that needs to be removed
	 *@exception IOException if remove operation on file fails
	 */
	public int remove(String filename) throws IOException
	{
		return in.remove(filename);
	}

	/**
	 * Retrieves the data size number of <code>records</code> from the file.
	 * If the requested number of records are not available then the records
	 * that can be retrieved will be returned as the result
	 * @param size number of records to be retrieved from the stream (0 signifies all the records in the buffer)
	 */
	public byte[] retrieveDataFromFile(int size) throws IOException
	{
		byte[] streamOfRecords = null;
		int fileSize=0;
		int recordSize=0;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		if (size != 0)
		{
			streamOfRecords = new byte[950*size];
			fileSize=in.read(streamOfRecords);
			if (fileSize == 0)
				return null;
			int currentOffset = 0;
			int totalbytes = 0;
			bais = new ByteArrayInputStream(streamOfRecords);
			dis = new DataInputStream(bais);

			int i = 0;
			while (i<size)
			{
				try
				{
					recordSize = dis.readInt();
				}
				catch (IOException ioe)
				{
					return null;
				}

				while (((currentOffset + recordSize) <= fileSize) && (i < size))
				{
					try
					{
						dis.skip(recordSize-4);
						currentOffset += recordSize;
						i++;
						recordSize = dis.readInt();
					}
					catch (IOException ioe)
					{
						break;
					}
				}

				totalbytes+=currentOffset;
				// step back to the start of the first incomplete record
				seek(-(fileSize-currentOffset), 1);
				currentOffset=0;
				fileSize = in.read(streamOfRecords);
				if (fileSize == 0)
					break;
				bais = new ByteArrayInputStream(streamOfRecords);
				dis = new DataInputStream(bais);
			}
			// rewind to where the requested records begin
			seek(-(totalbytes+(fileSize-currentOffset)), 1);
			streamOfRecords = new byte[totalbytes];
		}
		else
		{
			size=0;

			fileSize = in.getSize();
			if (fileSize == 0)
				return null;
			streamOfRecords = new byte[fileSize];
		}
		in.read(streamOfRecords);
		return streamOfRecords;
	}

	/**
	 * retrieves all the objects of <code>AuditRecord</code> from the file
	 */
	public AuditRecord[] retrieveRecords() throws IOException
	{
		return retrieveRecords(0);
	}

	/**
	 * Retrieves the specified number of <code>records</code> from the file
	 * @param size number of records to be retrieved, 0 signifies all records
	 */
	public AuditRecord[] retrieveRecords(int size) throws IOException
	{
		byte[] arrayOfBytes=null;
		arrayOfBytes = retrieveDataFromFile(size);
		if (arrayOfBytes == null)
			return null;
		return retrieveRecords(arrayOfBytes, size);
	}

	/**
	 * retrieves records from the specified byte array
	 * @param streamOfRecords array of bytes
	 */
	public AuditRecord[] retrieveRecords(byte[] streamOfRecords) throws IOException
	{
		return retrieveRecords(streamOfRecords, 0);
	}

	/**
	 * retrieves records from the specified byte array
	 * @param streamOfRecords stream of records
	 * @param size number of records that need to be retrieved from the stream (0 signifies all records inside the stream
	 */
	public AuditRecord[] retrieveRecords(byte[] streamOfRecords, int size) throws IOException
	{
		int offset=0;
		int i=0;
		byte[] temp=null;
		DataInputStream dis = null;

		ByteArrayInputStream bais = new ByteArrayInputStream(streamOfRecords);
		dis = new DataInputStream(bais);

		if (size == 0)	// Compute the number of records
		{
			int val=0;
			int recordSize=0;
			ByteArrayInputStream bais1 = new ByteArrayInputStream(streamOfRecords);
			DataInputStream dis1 = new DataInputStream(bais1);

			try
			{
				recordSize = dis1.readInt();
			} catch (Exception e){}
			while ((dis1.available()-recordSize) > 0)
			{
				size++;
				dis1.skip(recordSize-4);
				recordSize = dis1.readInt();
			}
			size++;
			dis1.close();
		}

		AuditRecord[] records = new AuditRecord[size];

		while (i<size)
		{
			try
			{
				temp = new byte[dis.readInt()];
				dis.skip(temp.length-4);
			}
			catch (IOException ioe)
			{
				break;
			}
			if (offset >= streamOfRecords.length)
			{
				break;
			}
			System.arraycopy(streamOfRecords, offset, temp, 0, temp.length);
			offset+=temp.length;

			records[i++] = new AuditRecord(temp);
		}

		if (i < size)
		{
			AuditRecord[] temprecords = new AuditRecord[i];
			for (int j=0; j<i; j++)
				temprecords[j] = records[j];
			return temprecords;
		}
		else
			return records;
	}

	/**
	 * seeks to the particular index (for bytes) from the specified position
	 * @param pos offset to be used while seeking
	 * @param whence the position from where the seek is initiated
	 */
	public int seek(int pos, int whence) throws IOException
	{
		return in.seek(pos, whence);		
	}
}
