/*
 * Stand-in for the platform's native secure-file reader behind audit.common.SecureFileInputStream
 * as the audit server loads it (library naasserver; the C glue in stubs/native/naasserver calls
 * this class). The file is a plain file (no encryption): handles are small integers for open
 * files; reading answers 0 (not -1) at the end of the file, as SecureAuditInputStream expects; seek
 * is lseek-like (whence 0 from the start, 1 from the current position, 2 from the end).
 */
package naasserver;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class SecureFileInputStream {

	private static final Map<Integer, RandomAccessFile> files = new HashMap<Integer, RandomAccessFile>();
	private static int nextId = 0;

	private static synchronized RandomAccessFile file(int file_id) throws IOException {
		RandomAccessFile f = files.get(file_id);
		if (f == null)
			throw new IOException("file not open");
		return f;
	}

	/** A handle (0 or more) for an existing file opened to read, or -1. */
	public static synchronized int secure_open_in(String name) {
		try {
			files.put(nextId, new RandomAccessFile(name, "r"));
		} catch (IOException e) {
			return -1;
		}
		return nextId++;
	}

	public static int secure_read_bytes(int file_id, byte[] pdu, int offset, int length) throws IOException {
		int n = file(file_id).read(pdu, offset, length);
		return n < 0 ? 0 : n;
	}

	public static synchronized void secure_close(int file_id) throws IOException {
		RandomAccessFile f = files.remove(file_id);
		if (f != null)
			f.close();
	}

	public static int secure_get_size(int file_id) throws IOException {
		return (int) file(file_id).length();
	}

	/** Deletes the file by its name (the handle is already closed): 0, or -1 when it can't. */
	public static int secure_remove(int file_id, String filename) {
		return new File(filename).delete() ? 0 : -1;
	}

	/** Moves the position: the new position, or -1 when it would fall before the start. */
	public static int secure_seek(int file_id, int pos, int whence) throws IOException {
		RandomAccessFile f = file(file_id);
		long base = whence == 1 ? f.getFilePointer() : whence == 2 ? f.length() : 0;
		if (base + pos < 0)
			return -1;
		f.seek(base + pos);
		return (int) (base + pos);
	}
}
