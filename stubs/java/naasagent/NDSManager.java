/*
 * Stand-in for the platform's native directory layer behind audit.client.NDSManager (library
 * naasagent; the C glue stubs/native/naasagent/agent.c calls this class), which can't be had. It
 * works over the tree file of directory.DirectoryTree. The agent's own object is named by system
 * property agent.object (e.g. NAASAgent-SRV1.NAAS); effective policies (by the search policy's
 * order) and a server's "ip:port" are what audit.common computes, through its NDSManager over the
 * admin namespace stand-in, logged in as the agent's object. Each method answers 0, or a directory
 * error code: -601 no such object, -603 no such attribute, -1 any other failure.
 */
package naasagent;

import audit.common.FQDN;
import audit.common.NDSException;
import audit.common.TargetObject;

import com.novell.admin.ns.nds.NDSNamespace;

import directory.DirectoryTree;
import directory.DirectoryTree.Entry;

import java.util.List;

public class NDSManager {

	static final int NO_SUCH_OBJECT = -601, NO_SUCH_ATTRIBUTE = -603, FAILED = -1;

	/** identity[0]: the agent's object (setting agent.object); logs audit.common in as it. */
	public static int n_getIdentity(String[] identity) {
		String name = System.getProperty("agent.object");
		if (name == null)
			return FAILED;
		if (DirectoryTree.get().find(name) == null)
			return NO_SUCH_OBJECT;
		try {
			NDSNamespace ns = new NDSNamespace();
			ns.setAuthenticatedIdentity(name);
			audit.common.NDSManager.initialize(ns.entry(name));
		} catch (Exception e) {
			return FAILED;
		}
		identity[0] = name;
		return 0;
	}

	/** agentObject[0]: the agent's key-material object (naasKMO). */
	public static int n_getAgentObject(String identity, String[] agentObject) {
		Entry agent = DirectoryTree.get().find(identity);
		if (agent == null)
			return NO_SUCH_OBJECT;
		Object kmo = agent.first("naasKMO");
		if (kmo == null)
			return NO_SUCH_ATTRIBUTE;
		agentObject[0] = (String) kmo;
		return 0;
	}

	/**
	 * The agent's effective agent policy: tmp = commit period (s), fragment size (records),
	 * compression (1/0), cache threshold, cache size; args[0][0] the policy, args[1] its servers.
	 */
	public static int n_getEffectiveAgentPolicy(String identity, int[] tmp, String[][] args) {
		try {
			FQDN policyName = TargetObject.readFromNDS(new FQDN(identity)).getEffectivePolicy("naasAgentPolicy", null, null);
			Entry policy = policyName == null ? null : DirectoryTree.get().find(policyName.toString());
			if (policy == null)
				return NO_SUCH_OBJECT;
			String[] names = { "naasAgentCommitPeriod", "naasAgentCommitFragmentSize", "naasAgentCommitCompressionFlag",
					"naasAgentCacheThreshold", "naasAgentCacheSize" };
			for (int i = 0; i < names.length; i++) {
				Object v = policy.first(names[i]);
				if (v == null)
					return NO_SUCH_ATTRIBUTE;
				tmp[i] = v instanceof Boolean ? ((Boolean) v ? 1 : 0) : ((Long) v).intValue();
			}
			List<Object> servers = policy.values("naasServersList");
			if (servers.isEmpty())
				return NO_SUCH_ATTRIBUTE;
			args[0] = new String[] { policyName.toString() };
			args[1] = servers.toArray(new String[0]);
			return 0;
		} catch (NDSException e) {
			return e.getSubCode() != NDSException.NO_VALUE_ASSIGNED ? e.getSubCode() : FAILED;
		} catch (Exception e) {
			return FAILED;
		}
	}

	/** The agent's effective event-service policy, as the server's stand-in reads it for the server. */
	public static int n_getEffectiveEventServicePolicy(String identity, String[][] args) {
		return naasserver.NDSManager.n_getEffectiveEventServicePolicy(identity, args);
	}

	/** address[0]: "ip:port" of the audit server object (its Host Device's address, naasPortNumber). */
	public static int n_getIPAddressAndPort(String identity, String[] address) {
		try {
			address[0] = audit.common.NDSManager.getInstance().getIPAddressAndPort(new FQDN(identity));
			return 0;
		} catch (NDSException e) {
			return e.getSubCode() != NDSException.NO_VALUE_ASSIGNED ? e.getSubCode() : FAILED;
		} catch (Exception e) {
			return FAILED;
		}
	}
}
