/*
 * Stand-in for the platform's native agent cache behind audit.client.CacheReader's natives (library
 * naasagent; the C glue stubs/native/naasagent/agent.c calls this class), which can't be had. The
 * native agent writes the audit events it catches into a live cache; here that is the plain text
 * file adcache.aud, which a person (or any producer) appends to. Each commit moves the live cache
 * into the commit cache adcache1.aud, which the agent reads, and from which delivered records are
 * removed. Both files lie in the agent's working folder.
 *
 * File form (both files): one record a line, its 16 fields separated by tabs, in the order of
 * audit.common.AuditRecord's constructor:
 *   version, service id, service version, event id, event name, time (seconds since 1970),
 *   target object, user, process id, connection id, source IP (a.b.c.d), MAC address,
 *   target IP (a.b.c.d), data (text, stored as its UTF-8 bytes), success code, action taken
 * e.g. "1	NDS	2.0	100	Login	1700000000	bob.acme	admin.acme	42	7	127.0.0.1	00:00:00:00:00:01	127.0.0.1	logged in	0	1".
 * Blank lines and lines starting with # are skipped; a line that does not parse is reported on
 * stderr and skipped. Such lines are not written back when delivered records are removed.
 *
 * Sizes (the open answer, getRecordSize, commitedRecords) count records. The one open cache's state
 * is kept here: its records not yet delivered and how many of them were handed out since the last
 * commit. nativeSetRealTimePortNumber writes the real-time bridge's port, as text, to the file
 * adrealtime.port in the same folder, where a local producer reads it.
 */
package naasagent;

import audit.common.AuditRecord;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

public class CacheReader {

	static final String LIVE = "adcache.aud", COMMIT = "adcache1.aud", PORT = "adrealtime.port";

	/** The open cache: its file, its undelivered record lines and records, how many were handed out. */
	private static Path file;
	private static List<String> lines;
	private static List<AuditRecord> records;
	private static int handedOut;
	private static boolean memoryProblem;

	/** Moves the live cache's records to the end of the commit cache (made if absent). */
	public static synchronized int setCacheCommit() {
		try {
			Path live = Paths.get(LIVE), moving = Paths.get(LIVE + ".moving");
			if (Files.exists(live))
				Files.move(live, moving, StandardCopyOption.ATOMIC_MOVE);
			byte[] moved = Files.exists(moving) ? Files.readAllBytes(moving) : new byte[0];
			Files.write(Paths.get(COMMIT), moved, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			Files.deleteIfExists(moving);
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** 0 when a commit cache is left from an earlier commit that did not end, else 1. */
	public static synchronized int isPreviousCommitComplete() {
		return Files.exists(Paths.get(COMMIT)) ? 0 : 1;
	}

	public static synchronized boolean isMemoryProblem() {
		return memoryProblem;
	}

	public static synchronized int nativeSetRealTimePortNumber(int portNumber) {
		try {
			Files.write(Paths.get(PORT), String.valueOf(portNumber).getBytes(StandardCharsets.UTF_8));
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Reads the cache file; its record count, or -1 when it can't be read. */
	public static synchronized int openCache(String fileName, int commitSize) {
		Path f = Paths.get(fileName);
		try {
			lines = new ArrayList<String>();
			records = new ArrayList<AuditRecord>();
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				try {
					records.add(parse(line));
					lines.add(line);
				} catch (RuntimeException e) {
					System.err.println(f + ": record skipped (" + e + "): " + line);
				}
			}
		} catch (IOException e) {
			return -1;
		}
		file = f;
		handedOut = 0;
		return records.size();
	}

	static AuditRecord parse(String line) {
		String[] s = line.split("\t", -1);
		if (s.length != 16)
			throw new IllegalArgumentException(s.length + " fields, not 16");
		byte[] data = s[13].getBytes(StandardCharsets.UTF_8);
		return new AuditRecord(Integer.parseInt(s[0].trim()), s[1], s[2], Integer.parseInt(s[3].trim()), s[4],
				Long.parseLong(s[5].trim()), s[6], s[7], Integer.parseInt(s[8].trim()), Integer.parseInt(s[9].trim()),
				ip(s[10]), s[11], ip(s[12]), data, data.length, Integer.parseInt(s[14].trim()),
				Integer.parseInt(s[15].trim()));
	}

	private static byte[] ip(String dotted) {
		String[] parts = dotted.trim().split("\\.");
		if (parts.length != 4)
			throw new IllegalArgumentException("not an IP address: " + dotted);
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++)
			b[i] = (byte) Integer.parseInt(parts[i]);
		return b;
	}

	/** Up to commitSize records after those handed out since the last commit; empty at the end. */
	public static synchronized AuditRecord[] nativeCacheReader(int commitSize, AuditRecord record) {
		if (file == null)
			return null;
		try {
			memoryProblem = false;
			int n = Math.min(commitSize, records.size() - handedOut);
			AuditRecord[] batch = records.subList(handedOut, handedOut + n).toArray(new AuditRecord[0]);
			handedOut += n;
			return batch;
		} catch (OutOfMemoryError e) {
			memoryProblem = true;
			return null;
		}
	}

	/** The size of the first recNo undelivered records. */
	public static synchronized int getRecordSize(int recNo) {
		return file == null ? -1 : Math.min(recNo, records.size());
	}

	/**
	 * recNo > 0: the first recNo records handed out were delivered; they leave the cache file, and
	 * their size is the answer. 0: nothing was delivered; the next read starts again after the
	 * last delivered record.
	 */
	public static synchronized int commitedRecords(int recNo) {
		if (file == null || recNo < 0)
			return -1;
		if (recNo == 0) {
			handedOut = 0;
			return 0;
		}
		int n = Math.min(recNo, handedOut);
		List<String> rest = new ArrayList<String>(lines.subList(n, lines.size()));
		try {
			Files.write(file, rest, StandardCharsets.UTF_8);
		} catch (IOException e) {
			return -1;
		}
		lines = rest;
		records = new ArrayList<AuditRecord>(records.subList(n, records.size()));
		handedOut -= n;
		return n;
	}

	public static synchronized int close() {
		if (file == null)
			return -1;
		file = null;
		lines = null;
		records = null;
		return 0;
	}

	public static synchronized int remove(String fileName) {
		try {
			Files.deleteIfExists(Paths.get(fileName));
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}
}
