package audit.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This class writes the specified objects of type  <code>AuditRecord</code>
 * into the specified output stream.
 */
public class SecureAuditOutputStream implements LengthInterface
{
	private SecureFileOutputStream out = null;

	public SecureAuditOutputStream ()
	{
	}

	public SecureAuditOutputStream(String filename) throws FileNotFoundException
	{
		out = new SecureFileOutputStream(filename);
	}

	/**
	 * Closes this stream/file.
	 */
	public void close() throws IOException
	{
		out.close();
	}

	/**
	 * Converts the recods into an array of bytes
	 * @param records records that needs to be converted into bytes
	 */
	public static byte[] convertRecordsToBytes(AuditRecord[] records) throws IOException
	{
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
		byte[] temp=null;
		int index=0;
		int size=0;
		byte[] streamOfRecords=null;

		try
		{
			for (int j=0; j<records.length; j++)
				size+=records[j].getSize();
			baos = new ByteArrayOutputStream(size);
			dos = new DataOutputStream(baos);

			index=0;
		}
		catch (Exception ioe)
		{
			if (Debug.isOn())
				System.out.println("unable to create the streams");
			throw new IOException("unable to store ther records");
		}
		while (index < records.length)
		{
			try
			{
				dos.writeInt(records[index].getSize());
				dos.writeInt(records[index].getVersion());
				temp = new String(records[index].getFullServiceID()).getBytes();
				dos.write(temp, 0, 64);
				temp = new String(records[index].getFullServiceVersion()).getBytes() ;
				dos.write(temp, 0, 16);
				dos.writeInt(records[index].getEventID());
				temp = records[index].getFullEventName().getBytes() ;
				dos.write(temp, 0, 32);
				dos.writeLong(records[index].getTimestampVal());
				temp = records[index].getFullTOName().getBytes() ;
				dos.write(temp, 0,260);
				temp = records[index].getFullUserName().getBytes() ;
				dos.write(temp, 0,260);
				dos.writeInt(records[index].getProcessID());
				dos.writeInt(records[index].getConnectionID());
				temp = records[index].getSourceIPBytes();
				dos.write(temp, 0, 4);
				temp = records[index].getMACAddr().getBytes();
				dos.write(temp, 0, 20);
				temp = records[index].getTargetIPBytes();
				dos.write(temp, 0, 4);
				dos.writeInt(records[index].getDataLength());
				dos.write(records[index].getData(), 0, records[index].getDataLength());
				dos.writeInt(records[index].getSuccessCode());
				dos.writeInt(records[index].getActionTaken());
				index++;
			}
			catch (Exception e)
			{
				if (Debug.isOn())
					System.out.println("unable to convert to byte array");
				e.printStackTrace();
				throw new IOException ("record format is incorrect");
			}
		}
		streamOfRecords = baos.toByteArray();
		try
		{
			baos.close();
		}
		catch (Exception e) {}
		return streamOfRecords;
	}

	/**
	 * opens the file to which this stream writes the records.
	 * @param filename name of the file to which the stream is associated
	 *
	 */
	public void open(String filename) throws IOException
	{
		try
		{
			out = new SecureFileOutputStream(filename); 
		}
                catch (FileNotFoundException ex)
                {
                        throw new IOException(filename+" is not present");
                }
	}

	/**
	 * stores the specified records in the related
	 * file residing onto the system.
	 */
	public void storeRecords(AuditRecord[] records) throws IOException
	{
		byte[] streamOfRecords=null;

		try
		{
			streamOfRecords = convertRecordsToBytes(records);
		}
		catch (IOException ioe)
		{
			throw new IOException("unable to store the records");
		}
		out.write(streamOfRecords);
	}
}
