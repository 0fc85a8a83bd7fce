/*
 * Stand-in for the directory service's data: every object of the tree lives in one plain text
 * file, which both the admin namespace stand-in (com.novell.admin.ns) and the native stand-ins
 * of the server and the agent read and write.
 *
 * The file: system property directory.file, default directory.txt in the working folder. It is
 * read afresh by get() when its modification time or length changed, and written back by save().
 *
 * File format (a person can read and edit it):
 *
 *   # comment lines and blank lines are ignored
 *   tree ACME-TREE                         the tree's name (first non-comment line)
 *   object [Root] : Tree Root              the tree's root object (name "")
 *     naasSearchPolLink = "NAASSearchPolicy.NAAS"
 *   object SRV1.acme : NCP Server          object <dotted name, leaf first> : <structural class>
 *     Object Class = "NCP Server"          attribute = value, one line per value, in order
 *     Object Class = "Server"
 *     naasPortNumber = 2002                integer (Long)
 *     naasStopAtPartitionBoundary = true   boolean
 *     NDSPKI:Public Key Certificate = #3082ab01   octets (byte[]), hex
 *     Network Address = [9, #00007f000001]    a value list (List<Object>) of such values
 *
 * Comment lines at the top of the file are kept when it is written back; others are not.
 * Strings are quoted, with \" and \\ as escapes (\n for a line break). Names are tree-relative,
 * as audit.common.FQDN prints them; distinguished-name values are strings of that same form, and
 * "[Root]" names the root. Names and attribute names compare without regard to case. "Object
 * Class" lists the structural class first, then superclasses and auxiliary classes.
 *
 * Value lists as the admin namespace's builders make them: Network Address [type (9 = IP),
 * #<2 bytes port><4 bytes IPv4>]; ACL [protected attribute or "[Entry Rights]" /
 * "[All Attributes Rights]", trustee, rights]; Typed Name (naasUserData) [name, flag, interval];
 * Path (naasMachineData, naasFileData) [flag, policy, path].
 */
package directory;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class DirectoryTree {

	/** One object of the tree. */
	public static class Entry {
		public String name;
		public String className;
		public LinkedHashMap<String, List<Object>> attributes = new LinkedHashMap<>();

		public Entry(String name, String className) {
			this.name = name;
			this.className = className;
		}

		String key(String attr) {
			if (attributes.containsKey(attr))
				return attr;
			for (String k : attributes.keySet())
				if (k.equalsIgnoreCase(attr))
					return k;
			return null;
		}

		/** The values of an attribute; an empty list, never null, when absent. */
		public List<Object> values(String attr) {
			String k = key(attr);
			return k == null ? new ArrayList<>() : attributes.get(k);
		}

		/** The first value of an attribute, null when absent. */
		public Object first(String attr) {
			List<Object> v = values(attr);
			return v.isEmpty() ? null : v.get(0);
		}

		/** The parent's name: "" for a top-level object, null for the root. */
		public String parentName() {
			if (name.length() == 0)
				return null;
			int i = name.indexOf('.');
			return i < 0 ? "" : name.substring(i + 1);
		}

		/** The first component of the name. */
		public String rdn() {
			int i = name.indexOf('.');
			return i < 0 ? name : name.substring(0, i);
		}
	}

	private static DirectoryTree current;

	private final Path file;
	private long modified = -1, length = -1;
	private String treeName = "TREE";
	private final List<String> header = new ArrayList<>();
	private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<>();

	private DirectoryTree(Path file) {
		this.file = file;
	}

	static Path configuredFile() {
		return Paths.get(System.getProperty("directory.file", "directory.txt")).toAbsolutePath();
	}

	/** The current tree, read afresh when the file (or the directory.file property) changed. */
	public static synchronized DirectoryTree get() {
		Path f = configuredFile();
		if (current == null || !current.file.equals(f))
			current = new DirectoryTree(f);
		current.reloadIfChanged();
		return current;
	}

	private synchronized void reloadIfChanged() {
		try {
			long m = Files.getLastModifiedTime(file).toMillis(), l = Files.size(file);
			if (m == modified && l == length)
				return;
			load(Files.readAllLines(file, StandardCharsets.UTF_8));
			modified = m;
			length = l;
		} catch (NoSuchFileException e) {
			throw new IllegalStateException("directory file not found: " + file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized String treeName() {
		return treeName;
	}

	/** The object of that name ("" or "[Root]" = root), null when absent. */
	public synchronized Entry find(String name) {
		name = name.trim();
		return entries.get(name.equalsIgnoreCase("[Root]") ? "" : name.toLowerCase());
	}

	/** The objects directly below the named one, in file order. */
	public synchronized List<Entry> children(String name) {
		List<Entry> list = new ArrayList<>();
		for (Entry e : entries.values())
			if (e.parentName() != null && e.parentName().equalsIgnoreCase(name.trim()))
				list.add(e);
		return list;
	}

	/**
	 * Adds an object with "Object Class" = [structuralClass]; the parent must exist and the name
	 * must be free. Changes memory only: the caller fills attributes, then calls save().
	 */
	public synchronized Entry create(String name, String structuralClass) {
		name = name.trim();
		Entry e = new Entry(name, structuralClass);
		if (find(name) != null)
			throw new IllegalArgumentException("object exists: " + name);
		if (find(e.parentName()) == null)
			throw new IllegalArgumentException("no parent for: " + name);
		e.attributes.put("Object Class", new ArrayList<>(List.of(structuralClass)));
		entries.put(name.toLowerCase(), e);
		return e;
	}

	/** Removes a leaf object. Changes memory only: call save() afterwards. */
	public synchronized void delete(String name) {
		if (!children(name).isEmpty())
			throw new IllegalStateException("object has children: " + name);
		entries.remove(name.trim().toLowerCase());
	}

	/** Writes the whole tree back to the file (attributes without values are left out). */
	public synchronized void save() {
		StringBuilder sb = new StringBuilder();
		for (String h : header)
			sb.append(h).append("\n");
		sb.append("tree ").append(treeName).append("\n");
		for (Entry e : entries.values()) {
			sb.append("\nobject ").append(e.name.length() == 0 ? "[Root]" : e.name)
					.append(" : ").append(e.className).append("\n");
			for (Map.Entry<String, List<Object>> a : e.attributes.entrySet())
				for (Object v : a.getValue())
					sb.append("  ").append(a.getKey()).append(" = ").append(format(v)).append("\n");
		}
		try {
			Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
			Files.write(tmp, sb.toString().getBytes(StandardCharsets.UTF_8));
			Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			modified = Files.getLastModifiedTime(file).toMillis();
			length = Files.size(file);
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
	}

	private void load(List<String> lines) {
		entries.clear();
		header.clear();
		Entry e = null;
		int n = 0;
		for (String line : lines) {
			n++;
			String t = line.trim();
			if (t.startsWith("#") && entries.isEmpty() && e == null && header.size() == n - 1)
				header.add(line);
			if (t.isEmpty() || t.startsWith("#"))
				continue;
			if (t.startsWith("tree ")) {
				treeName = t.substring(5).trim();
			} else if (t.startsWith("object ")) {
				int i = t.lastIndexOf(" : ");
				if (i < 0)
					throw new IllegalArgumentException(file + ":" + n + ": object <name> : <class> expected");
				String name = t.substring(7, i).trim();
				if (name.equals("[Root]"))
					name = "";
				e = new Entry(name, t.substring(i + 3).trim());
				entries.put(name.toLowerCase(), e);
			} else {
				int i = t.indexOf(" = ");
				if (e == null || i < 0)
					throw new IllegalArgumentException(file + ":" + n + ": attribute = value expected");
				String attr = t.substring(0, i).trim();
				String k = e.key(attr);
				if (k == null)
					e.attributes.put(k = attr, new ArrayList<>());
				int[] pos = { i + 3 };
				e.attributes.get(k).add(parse(t, pos, n));
			}
		}
		if (!entries.containsKey(""))
			entries.put("", new Entry("", "Tree Root"));
	}

	private Object parse(String s, int[] pos, int n) {
		while (pos[0] < s.length() && s.charAt(pos[0]) == ' ')
			pos[0]++;
		if (pos[0] >= s.length())
			throw new IllegalArgumentException(file + ":" + n + ": value expected");
		char c = s.charAt(pos[0]);
		if (c == '"') {
			StringBuilder sb = new StringBuilder();
			for (pos[0]++; pos[0] < s.length() && s.charAt(pos[0]) != '"'; pos[0]++) {
				if (s.charAt(pos[0]) == '\\' && s.charAt(++pos[0]) == 'n')
					sb.append('\n');
				else
					sb.append(s.charAt(pos[0]));
			}
			pos[0]++;
			return sb.toString();
		}
		if (c == '[') {
			List<Object> list = new ArrayList<>();
			pos[0]++;
			while (true) {
				while (pos[0] < s.length() && (s.charAt(pos[0]) == ' ' || s.charAt(pos[0]) == ','))
					pos[0]++;
				if (pos[0] >= s.length())
					throw new IllegalArgumentException(file + ":" + n + ": ] expected");
				if (s.charAt(pos[0]) == ']') {
					pos[0]++;
					return list;
				}
				list.add(parse(s, pos, n));
			}
		}
		int start = pos[0];
		while (pos[0] < s.length() && ",] ".indexOf(s.charAt(pos[0])) < 0)
			pos[0]++;
		String w = s.substring(start, pos[0]);
		if (w.equals("true") || w.equals("false"))
			return Boolean.valueOf(w);
		if (w.startsWith("#")) {
			byte[] b = new byte[(w.length() - 1) / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(w.substring(1 + 2 * i, 3 + 2 * i), 16);
			return b;
		}
		try {
			return Long.valueOf(w);
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException(file + ":" + n + ": bad value " + w);
		}
	}

	private static String format(Object v) {
		if (v instanceof String)
			return "\"" + ((String) v).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
		if (v instanceof byte[]) {
			StringBuilder sb = new StringBuilder("#");
			for (byte b : (byte[]) v)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		}
		if (v instanceof List) {
			StringJoiner j = new StringJoiner(", ", "[", "]");
			for (Object o : (List<?>) v)
				j.add(format(o));
			return j.toString();
		}
		if (v instanceof Integer)
			return String.valueOf(((Integer) v).longValue());
		return String.valueOf(v);
	}
}
