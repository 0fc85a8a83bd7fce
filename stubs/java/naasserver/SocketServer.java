/*
 * Stand-in for the platform's native code behind audit.server.SocketServer.readConfigFile
 * (library naasserver; the C glue in stubs/native/naasserver calls this class).
 * The server config file is plain text: its first line is the directory tree's name, its second
 * the server object's name (dotted, leaf first); empty lines and lines starting with '#' are
 * skipped.
 */
package naasserver;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class SocketServer {

	/** [tree name, server object name], or null when the file can't be read or lacks a line. */
	public static String[] readConfigFile(String configFileName) {
		List<String> values = new ArrayList<String>();
		try {
			for (String line : Files.readAllLines(Paths.get(configFileName))) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					values.add(line);
			}
		} catch (IOException e) {
			return null;
		}
		if (values.size() < 2)
			return null;
		return new String[] { values.get(0), values.get(1) };
	}
}
