package directory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

/** The sample tree (stubs/directory.txt) as the tests use it. */
public class SampleTree {

	/**
	 * Copies the sample tree into dir, with these lines appended (one a line), and makes the copy
	 * the tree of this process (directory.file). Returns the copy.
	 */
	public static Path copy(Path dir, String... lines) throws IOException {
		Path copy = dir.resolve("directory.txt");
		Files.copy(Paths.get(System.getProperty("basedir", "."), "stubs", "directory.txt"), copy);
		Files.writeString(copy, String.join("\n", lines), StandardOpenOption.APPEND);
		System.setProperty("directory.file", copy.toString());
		return copy;
	}
}
