/*
 * Runs server setup for SRV1.acme on the bare tree plus a NAAS organisation and an agent policy
 * that already lists SRV2's server. It then checks the new naasServer object's key-material and
 * host attributes, and the agent policy's server list.
 */
package audit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Server setup as ServerSetupDialog runs it, on the bare tree with an agent policy that lists another server. */
class ServerSetupManagerTest {

	@TempDir
	Path dir;

	@Test
	void makesTheServerObjectAndAddsItToTheAgentPolicy() throws Exception {
		AgentSetupManagerTest.bareTree(dir, "\nobject NAAS : Organization\n  Object Class = \"Organization\"\n  O = \"NAAS\"\n",
				"\nobject NAASAgentPolicy.NAAS : naasAgentPolicy\n  Object Class = \"naasAgentPolicy\"\n  CN = \"NAASAgentPolicy\"\n  naasServersList = \"NAASServer-SRV2.NAAS\"\n");
		new ServerSetupManager(new NDSNamespace().entry("SRV1.acme")).setupServer("SRV1.acme");

		DirectoryTree.Entry server = DirectoryTree.get().find("NAASServer-SRV1.NAAS");
		assertEquals("naasServer", server.className);
		assertEquals(Arrays.asList("NAASKMO - SRV1.acme"), server.values("naasKMO"));
		assertEquals(Arrays.asList("SRV1.acme"), server.values("Host Device"));
		// SRV1's server is appended after the existing SRV2 entry rather than replacing it.
		assertEquals(Arrays.asList("NAASServer-SRV2.NAAS", "NAASServer-SRV1.NAAS"),
				DirectoryTree.get().find("NAASAgentPolicy.NAAS").values("naasServersList"));
	}
}
