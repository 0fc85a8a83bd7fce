package audit.common;

import java.io.IOException;
import java.io.InputStream;

public class SecureFileInputStream extends InputStream
{
	private int file_id = -1;
	private native int secure_open_in (String name);
	private native int secure_read (int file_id) throws IOException;
	private native int secure_read_bytes(int file_id, byte pdu[],
			int offset, int length) throws IOException;
	private native void secure_close(int file_id) throws IOException;
	private native int secure_get_size(int file_id)	throws IOException;
	private native int secure_remove(int file_id, String filename) throws IOException;
	private native int secure_seek(int file_id, int pos, int whence) throws IOException;
	static Object syncObject = new Object();

	public SecureFileInputStream(String name) throws IOException {

		SecurityManager security = System.getSecurityManager();
		if (security != null) {
			security.checkRead(name);
		}

		if (name != null) {
			synchronized(syncObject) {
				file_id = secure_open_in(name);
			}

			if (file_id < 0)
				throw new IOException(name + ":No such file");
		} else {
			throw new IOException("null value for filename");
		}
	}

	/**
	 * This method allows the application to close the stream
	 */
	public void close() throws IOException
	{
		synchronized(syncObject) {
			secure_close(file_id);
		}
		file_id = -1;
	}

	/**
	 * The method is used to get the size of the file
	 * @return number of bytes in the file
	 */
	public int getSize() throws IOException
	{
		return secure_get_size(file_id);
	}

	/**
	 * This method reads a byte from the file.
	 * @returns integer corresponding to the int value of the byte read
	 */
	public int read() throws IOException
	{
		return secure_read(file_id);
	}

	/**
	 * This method reads the bytes from the file
	 * @param pdu byte array to store the data from the file
	 */
	public int read(byte[] pdu) throws IOException
	{
		return secure_read_bytes(file_id, pdu, 0, pdu.length);
	}

	/**
	 * This method reads the bytes from the file
	 * @param pdu byte array to store the data from the file
	 * @param offset position in the array at which the data is stored
	 * @param length number of bytes to read from the file
	 */
	public int read(byte[] pdu, int offset, int length) throws IOException
	{
		return secure_read_bytes(file_id, pdu, offset, length);
	}

	/**
	 * This method removes the physical file from the file system
	 */
	public int remove(String filename) throws IOException
	{
		int value=0;
		if ((value=secure_remove(file_id, filename)) < 0)
		{
			throw new IOException("remove operation failed");
		}
		return value;
	}

	/**
	 * This method moves to the position specified by offset field
	 */
	public int seek(int pos, int whence) throws IOException
	{
		int value=0;
		if ((value = secure_seek(file_id, pos, whence)) < 0)
			throw new IOException("seek failed");
		return value;
	}
}
