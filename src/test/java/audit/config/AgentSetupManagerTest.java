package audit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Agent setup as AgentSetupDialog runs it, on a bare tree (bare-directory.txt: the organisation
 * acme, the user admin.acme, the server SRV1.acme and its key material).
 */
class AgentSetupManagerTest {

	@TempDir
	Path dir;

	/** A copy of the bare tree, with these blocks appended, becomes the tree (directory.file). */
	static void bareTree(Path dir, String... blocks) throws Exception {
		Path copy = dir.resolve("directory.txt");
		try (InputStream in = AgentSetupManagerTest.class.getResourceAsStream("bare-directory.txt")) {
			Files.copy(in, copy);
		}
		Files.writeString(copy, Files.readString(copy) + String.join("", blocks));
		System.setProperty("directory.file", copy.toString());
	}

	@Test
	void makesTheAgentObjectOfTheServerInTheAuditContainer() throws Exception {
		bareTree(dir);
		new AgentSetupManager(new NDSNamespace().entry("")).setupAgent("SRV1.acme");

		DirectoryTree.Entry agent = DirectoryTree.get().find("NAASAgent-SRV1.NAAS");
		assertEquals("naasAgent", agent.className);
		assertEquals(Arrays.asList("NAASKMO - SRV1.acme"), agent.values("naasKMO"));
		assertEquals("Organization", DirectoryTree.get().find("NAAS").className);
	}
}
