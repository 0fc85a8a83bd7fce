package audit.common;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public class SecureFileOutputStream extends OutputStream
{
	private int file_id = -1;
	private String name;
	private native int secure_open_out (String name);
	private native void secure_write(int file_id, int data)	throws IOException;
	private native void secure_write_bytes(int file_id, byte pdu[],
		int offset, int length)	throws IOException;
	private native void secure_close(int file_id) throws IOException;
	private native void secure_remove(int file_id, String filename);

	static Object syncObject = new Object();

	public SecureFileOutputStream(String name) throws FileNotFoundException {

		// The method SecurityManager.checkWrite() checks if the current
		// thread has write permissions for the specified file.
		SecurityManager security = System.getSecurityManager();
		if (security != null) {
			security.checkWrite(name);
		}

		synchronized(syncObject) {
			file_id = secure_open_out(name);
		}

		if(file_id < 0) throw new FileNotFoundException(name + ":No such file");
		this.name = new String(name);//save the file_name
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

	public void remove()
	{
		synchronized(syncObject) {
			secure_remove(file_id, name);
		}
	}

	/**
	 * This method writes a byte to the file
	 */
	public void write(int i) throws IOException
	{
		secure_write(file_id, i);
	}

	/**
	 * This method writes a byte array to the file
	 */
	public void write(byte pdu[]) throws IOException
	{
		secure_write_bytes(file_id, pdu, 0, pdu.length);
	}

	/**
	 * This method writes a byte array to the file
	 */
	public void write(byte pdu[], int offset, int length) throws IOException
	{
		secure_write_bytes(file_id, pdu, offset, length);
	}
}
