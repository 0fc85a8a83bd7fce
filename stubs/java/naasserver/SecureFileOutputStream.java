/*
 * Stand-in for the platform's native secure-file writer behind audit.common.SecureFileOutputStream
 * as the audit server loads it (library naasserver; the C glue in stubs/native/naasserver calls
 * this class). The file is a plain file (no encryption), opened to append and made when missing,
 * since each store opens, writes and closes it and the reader reads it later from the start.
 */
package naasserver;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SecureFileOutputStream {

	private static final Map<Integer, FileOutputStream> files = new HashMap<Integer, FileOutputStream>();
	private static int nextId = 0;

	private static synchronized FileOutputStream file(int file_id) throws IOException {
		FileOutputStream f = files.get(file_id);
		if (f == null)
			throw new IOException("file not open");
		return f;
	}

	/** A handle (0 or more) for the file opened to append, or -1. */
	public static synchronized int secure_open_out(String name) {
		try {
			files.put(nextId, new FileOutputStream(name, true));
		} catch (IOException e) {
			return -1;
		}
		return nextId++;
	}

	public static void secure_write_bytes(int file_id, byte[] pdu, int offset, int length) throws IOException {
		file(file_id).write(pdu, offset, length);
	}

	public static synchronized void secure_close(int file_id) throws IOException {
		FileOutputStream f = files.remove(file_id);
		if (f != null)
			f.close();
	}
}
