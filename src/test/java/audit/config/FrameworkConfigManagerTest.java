/*
 * Runs framework configuration for admin.acme on the bare tree extended with the three objects the
 * earlier setups leave: the NAAS organisation, the SRV1 server and the database object. It then
 * checks the links written on NAAS and on the root, the agent and server policies pointing at that
 * server and database, and the event policies with their child entries. It also checks the NSS
 * template membership, the query domain, the auditor attributes on admin.acme and an ACL entry on
 * the root.
 */
package audit.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Framework configuration as FrameworkConfigDialog runs it, on the bare tree with the server and
 * database objects that the server and database setups leave in the audit container.
 */
class FrameworkConfigManagerTest {

	@TempDir
	Path dir;

	@Test
	void makesPoliciesTemplatesEventsQueryDomainAuditorAndRights() throws Exception {
		// Each appended block uses the tree file's text format: an object line with name and
		// class, then indented attribute = value lines.
		AgentSetupManagerTest.bareTree(dir, "\nobject NAAS : Organization\n  Object Class = \"Organization\"\n  O = \"NAAS\"\n",
				"\nobject NAASServer-SRV1.NAAS : naasServer\n  Object Class = \"naasServer\"\n  naasKMO = \"NAASKMO - SRV1.acme\"\n  Host Device = \"SRV1.acme\"\n",
				"\nobject NAASDB-127-0-0-1.NAAS : naasDatabase\n  Object Class = \"naasDatabase\"\n");
		new FrameworkConfigManager(new NDSNamespace().entry("")).configureFramework("admin.acme");

		DirectoryTree tree = DirectoryTree.get();
		// Only the agent and server policies are linked on NAAS; the three event policies are
		// linked on the root, found by the empty name.
		assertEquals(Arrays.asList("NAASAgentPolicy.NAAS", "NAASServerPolicy.NAAS"), tree.find("NAAS").values("naasPolLink"));
		assertEquals(Arrays.asList("NAASServer-SRV1.NAAS"), tree.find("NAASAgentPolicy.NAAS").values("naasServersList"));
		assertEquals(Arrays.asList("NAASDB-127-0-0-1.NAAS"), tree.find("NAASServerPolicy.NAAS").values("naasDatabaseLink"));
		assertEquals(Arrays.asList("DSEventPolicyV2.NAAS", "NSSEventPolicy.NAAS", "FSEventPolicy.NAAS"),
				tree.find("").values("naasPolLink"));
		// The child counts pin how many event entries each event policy receives, so any change to
		// those event lists fails here.
		assertEquals(66, tree.children("DSEventPolicyV2.NAAS").size());
		assertEquals(21, tree.children("FSEventPolicy.NAAS").size());
		assertEquals(12, tree.children("NSSEventPolicy.NAAS").size());
		assertEquals(Arrays.asList("NSSEventPolicy.NAAS"), tree.find("NSSEventPolicyTemplate.NAAS").values("Member"));
		assertEquals(Arrays.asList("[Root]"), tree.find("NAASQueryDomain.NAAS").values("naasStartDN"));

		DirectoryTree.Entry auditor = tree.find("admin.acme");
		assertTrue(auditor.values("Object Class").contains("naasAuditor"));
		assertEquals(Arrays.asList("NAASQueryDomain.NAAS"), auditor.values("naasSelectedDomain"));
		assertEquals(Arrays.asList("NAASServer-SRV1.NAAS"), auditor.values("naasServersList"));
		// The root ACL must hold an entry for the naasTrail attribute with admin.acme as trustee
		// and this exact numeric value.
		assertTrue(tree.find("").values("ACL").contains(Arrays.asList("naasTrail", "admin.acme", 66L)));
	}
}
