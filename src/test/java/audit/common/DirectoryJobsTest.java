/*
 * Exercises the audit.common directory jobs against a fresh copy of the sample tree. Each test
 * reads, creates, saves or links policy, target and auditor objects through NDSManager, Policy,
 * TargetObject and Auditor. It then checks the attribute values actually written, reading them
 * straight from DirectoryTree. The per-test setup copies the tree and initializes the NDSManager
 * singleton on the tree root as admin.acme, and every getOE call depends on that having run first.
 */
package audit.common;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;
import directory.SampleTree;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * audit.common's directory jobs over a copy of the sample tree (stubs/directory.txt). NDSObjectPool
 * keeps every object it read for the whole run, so each test reads or writes objects no other test
 * touches.
 */
class DirectoryJobsTest {

	/**
	 * JUnit gives each test its own temporary directory, so each test's tree copy starts
	 * unchanged.
	 */
	@TempDir
	Path dir;

	/**
	 * Set only after NDSManager.initialize has run in tree(); getInstance is not called before
	 * that.
	 */
	NDSManager mgr;

	@BeforeEach
	void tree() throws Exception {
		SampleTree.copy(dir);
		NDSNamespace ns = new NDSNamespace();
		ns.setAuthenticatedIdentity("admin.acme");
		// initialize receives the tree root entry read with admin.acme as the authenticated
		// identity, and getInstance is only used after this call.
		NDSManager.initialize(ns.getObjectEntry(".ACME-TREE"));
		mgr = NDSManager.getInstance();
	}

	static FQDN f(String name) throws InvalidParameterException {
		return new FQDN(name);
	}

	/**
	 * Reads the raw stored values of one attribute. Numbers come back as Long (for example 120L)
	 * and a removed attribute as an empty list, which is why the assertions compare against
	 * List.of(...).
	 */
	static List<Object> stored(String name, String attr) {
		return DirectoryTree.get().find(name).values(attr);
	}

	@Test
	void readsEveryPolicyType() throws Exception {
		// Policy.readFromNDS returns the matching subclass for each object. A wrong type would
		// surface as a ClassCastException at these casts rather than as an assertion failure.
		AuditClientPolicy agent = (AuditClientPolicy) Policy.readFromNDS(mgr.getOE("NAASAgentPolicy.NAAS"));
		assertEquals(60, agent.getPeriodOfCommit());
		assertEquals("NAASServer-SRV1.NAAS", agent.getServers()[0].toString());
		assertEquals("NAASDB-127-0-0-1.NAAS",
				((ServerPolicy) Policy.readFromNDS(mgr.getOE("NAASServerPolicy.NAAS"))).getDatabaseObjectName().toString());
		assertEquals("021", ((SearchPolicy) Policy.readFromNDS(mgr.getOE("NAASSearchPolicy.NAAS"))).getSearchOrder());
		assertEquals("localhost", ((EventServicePolicy) Policy.readFromNDS(mgr.getOE("NAASEventServicePolicy.NAAS")))
				.getEventServersList()[0]);
		assertEquals("NDS", ((EventPolicy) Policy.readFromNDS(mgr.getOE("DSEventPolicyV2.NAAS"))).getServiceIdentifier());
		// Each row pairs a DataPolicy object with its single stored value; getValues must hold
		// exactly that one value, and these sample objects have no associated objects.
		String[][] data = { { "NAASUserPolicy.NAAS", "admin.acme" }, { "NAASSourcePolicy.NAAS", "127.0.0.1" },
				{ "NAASTargetPolicy.NAAS", "127.0.0.1" }, { "NAASFilePolicy.NAAS", "/etc/passwd" } };
		for (String[] d : data) {
			DataPolicy p = (DataPolicy) Policy.readFromNDS(mgr.getOE(d[0]));
			// Passing d[0] as the message names the policy that failed the check.
			assertArrayEquals(new String[] { d[1] }, p.getValues(), d[0]);
			assertNull(p.getAssociatedObjects(), d[0]);
		}
	}

	@Test
	void createsPolicyInContainer() throws Exception {
		// The 120 passed second is the commit period, which comes back below as the stored
		// naasAgentCommitPeriod 120L. createInNDS writes the object under the NAAS container.
		new AuditClientPolicy(f("NewAgentPolicy.NAAS"), 120, 500, false, 80, 5000,
				new FQDN[] { f("NAASServer-SRV1.NAAS") }).createInNDS(mgr.getOE("NAAS"));
		assertEquals("naasAgentPolicy", DirectoryTree.get().find("NewAgentPolicy.NAAS").className);
		assertEquals(List.of(120L), stored("NewAgentPolicy.NAAS", "naasAgentCommitPeriod"));
		assertEquals(List.of("NAASServer-SRV1.NAAS"), stored("NewAgentPolicy.NAAS", "naasServersList"));
	}

	@Test
	void savesChangedPolicy() throws Exception {
		// Created with null values and associated objects, then read back, so saveChanges runs on
		// an object that already exists in the tree.
		new TargetPolicy(f("EditedTargetPolicy.NAAS"), null, null).createInNDS(mgr.getOE("NAAS"));
		TargetPolicy p = (TargetPolicy) Policy.readFromNDS(mgr.getOE("EditedTargetPolicy.NAAS"));
		p.setValues(new String[] { "10.0.0.1", "10.0.0.2" }, new int[] { 0, 2 });
		p.saveChanges();
		assertEquals(List.of(List.of(0L, "EditedTargetPolicy.NAAS", "10.0.0.1"), List.of(2L, "EditedTargetPolicy.NAAS", "10.0.0.2")),
				stored("EditedTargetPolicy.NAAS", "naasMachineData"));
	}

	@Test
	void associatesRefusesSecondOfSameTypeAndDissociates() throws Exception {
		new AuditClientPolicy(f("BobAgentPolicy.NAAS"), 120, 500, false, 80, 5000,
				new FQDN[] { f("NAASServer-SRV1.NAAS") }).createInNDS(mgr.getOE("NAAS"));
		TargetObject bob = TargetObject.readFromNDS(f("bob.acme"));
		try {
			bob.associate(f("BobAgentPolicy.NAAS"));
		} catch (NoEventServiceException | EventServiceException e) {
			// the change message needs the messaging set-up; the link is written before it
		}
		// Association writes both sides: the target gets the naasPolLink value and the
		// naasPolLinkHolder class, and the policy lists the target in naasAssociatedObjects.
		assertEquals(List.of("BobAgentPolicy.NAAS"), stored("bob.acme", "naasPolLink"));
		assertTrue(stored("bob.acme", "Object Class").contains("naasPolLinkHolder"));
		assertEquals(List.of("bob.acme"), stored("BobAgentPolicy.NAAS", "naasAssociatedObjects"));

		// bob already holds an agent policy, so linking a second one of the same type is refused.
		// The exception names the policy already linked, and NAASAgentPolicy's own list still
		// holds only NAAS, showing nothing was written on that side.
		PolicyTypeAlreadyAssociatedException refused = assertThrows(PolicyTypeAlreadyAssociatedException.class,
				() -> bob.associate(f("NAASAgentPolicy.NAAS")));
		assertEquals("BobAgentPolicy.NAAS", refused.getPolicyName().toString());
		assertEquals(List.of("NAAS"), stored("NAASAgentPolicy.NAAS", "naasAssociatedObjects"));

		try {
			// Dissociation undoes all three writes, including removing the naasPolLinkHolder class
			// from bob.
			bob.dissociate(f("BobAgentPolicy.NAAS"));
		} catch (NoEventServiceException | EventServiceException e) {
		}
		assertEquals(List.of(), stored("bob.acme", "naasPolLink"));
		assertFalse(stored("bob.acme", "Object Class").contains("naasPolLinkHolder"));
		assertEquals(List.of(), stored("BobAgentPolicy.NAAS", "naasAssociatedObjects"));
	}

	@Test
	void findsEffectivePolicies() throws Exception {
		TargetObject agent = TargetObject.readFromNDS(f("NAASAgent-SRV1.NAAS"));
		// The policy class name picks the policy; event policies also take a service identifier
		// and version, and a combination with no match, NSS 1.0 here, yields null.
		assertEquals("NAASAgentPolicy.NAAS", agent.getEffectivePolicy("naasAgentPolicy", null, null).toString());
		assertEquals("NAASSearchPolicy.NAAS", agent.getEffectivePolicy("naasSearchCriteriaPolicy", null, null).toString());
		assertEquals("NAASEventServicePolicy.NAAS", agent.getEffectivePolicy("naasEventServicePolicy", null, null).toString());
		assertEquals("DSEventPolicyV2.NAAS", agent.getEffectivePolicy("naasEventPolicy", "NDS", "2.0").toString());
		assertNull(agent.getEffectivePolicy("naasEventPolicy", "NSS", "1.0"));
	}

	@Test
	void givesServerAddressAndPort() throws Exception {
		// The result joins the server's address and port with a colon.
		assertEquals("127.0.0.1:2002", mgr.getIPAddressAndPort(f("NAASServer-SRV1.NAAS")));
	}

	@Test
	void makesAndReadsAuditor() throws Exception {
		// bob is made an auditor here, while the read that follows uses admin.acme, which the
		// sample tree already holds as an auditor.
		Auditor.makeAuditor(mgr.getOE("bob.acme"), new FQDN[] { f("NAASQueryDomain.NAAS") },
				f("NAASQueryDomain.NAAS"), new FQDN[] { f("NAASServer-SRV1.NAAS") });
		assertTrue(stored("bob.acme", "Object Class").contains("naasAuditor"));
		assertEquals(List.of("NAASQueryDomain.NAAS"), stored("bob.acme", "naasSelectedDomain"));
		assertTrue(Auditor.isAuditor(mgr.getOE("bob.acme")));
		Auditor read = Auditor.readFromNDS(f("admin.acme"));
		assertEquals("NAASQueryDomain.NAAS", read.getSelectedDomain().toString());
		assertEquals("NAASServer-SRV1.NAAS", read.getServersList()[0].toString());
		// The refusal is checked on admin.acme, which the read above shows is already an auditor,
		// with null domain and server lists.
		assertThrows(IllegalRequestException.class, () -> Auditor.makeAuditor(mgr.getOE("admin.acme"), null,
				f("NAASQueryDomain.NAAS"), null));
	}
}
