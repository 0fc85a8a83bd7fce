/*
 * Stand-in for the platform's native directory layer behind audit.server.NDSManager (library
 * naasserver; the C glue in stubs/native/naasserver calls this class). It works over the tree
 * file of directory.DirectoryTree. Effective policies and object classes are what audit.common
 * computes (its NDSManager over the admin namespace stand-in, logged in as the server object);
 * the rest is read from the tree. Each method answers 0, or a directory error code: -601 no such
 * object, -603 no such attribute, -634 wrong tree, -1 any other failure.
 */
package naasserver;

import audit.common.FQDN;
import audit.common.NDSException;
import audit.common.TargetObject;

import directory.DirectoryTree;
import directory.DirectoryTree.Entry;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NDSManager {

	static final int NO_SUCH_OBJECT = -601, NO_SUCH_ATTRIBUTE = -603, WRONG_TREE = -634, FAILED = -1;
	/** DS_ATTR_READ and DS_ATTR_INHERIT_CTL of an ACL entry's rights. */
	static final long READ = 0x02, INHERIT = 0x40;

	/** The tree's name, compared without case and without the dots of a rooted form. */
	static boolean isTree(String name) {
		return name != null && strip(name).equalsIgnoreCase(strip(DirectoryTree.get().treeName()));
	}

	private static String strip(String s) {
		s = s.trim();
		while (s.startsWith("."))
			s = s.substring(1);
		while (s.endsWith("."))
			s = s.substring(0, s.length() - 1);
		return s;
	}

	static Entry find(String name) {
		if (name == null)
			return null;
		DirectoryTree tree = DirectoryTree.get();
		Entry e = tree.find(name);
		return e == null && isTree(name) ? tree.find("") : e;
	}

	/** The directory error of an audit.common failure: the sub-code it carries, else -1. */
	static int code(NDSException e) {
		return e.getSubCode() != NDSException.NO_VALUE_ASSIGNED ? e.getSubCode() : FAILED;
	}

	/** Logs in as the server object: the tree must be this tree, the object must exist. */
	public static int n_login(String my_dn, String my_cn) {
		if (!isTree(my_dn))
			return WRONG_TREE;
		if (find(my_cn) == null)
			return NO_SUCH_OBJECT;
		try {
			CommonDirectory.login(my_cn);
		} catch (Exception e) {
			return FAILED;
		}
		return 0;
	}

	/** server_object[0]: the server's key-material object (naasKMO). */
	public static int n_getServerObject(String fqdn, String[] server_object) {
		Entry server = find(fqdn);
		if (server == null)
			return NO_SUCH_OBJECT;
		Object kmo = server.first("naasKMO");
		if (kmo == null)
			return NO_SUCH_ATTRIBUTE;
		server_object[0] = (String) kmo;
		return 0;
	}

	/** Writes the port into the server object's naasPortNumber, where clients read it. */
	public static int n_setPortNumber(String fqdn, int port_number) {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			Entry server = find(fqdn);
			if (server == null)
				return NO_SUCH_OBJECT;
			List<Object> port = new ArrayList<Object>();
			port.add(Long.valueOf(port_number));
			server.attributes.remove(keyOf(server, "naasPortNumber"));
			server.attributes.put("naasPortNumber", port);
			tree.save();
		}
		return 0;
	}

	private static String keyOf(Entry e, String attr) {
		for (String k : e.attributes.keySet())
			if (k.equalsIgnoreCase(attr))
				return k;
		return attr;
	}

	/**
	 * The server's effective server policy (audit.common's search by the search policy's order):
	 * members[0][0] the policy, members[1] its database links; role[0] the rights recalculation
	 * period, role[1] the database polling period (0 when unset).
	 */
	public static int n_getEffectiveServerPolicy(String fqdn, int[] role, String[][] members) {
		try {
			FQDN policyName = CommonDirectory.effectivePolicy(fqdn, "naasServerPolicy");
			Entry policy = policyName == null ? null : find(policyName.toString());
			if (policy == null)
				return NO_SUCH_OBJECT;
			members[0] = new String[] { policyName.toString() };
			members[1] = strings(policy.values("naasDatabaseLink"));
			if (members[1].length == 0)
				return NO_SUCH_ATTRIBUTE;
			role[0] = integer(policy.first("naasAuditorRightsRecalPeriod"));
			role[1] = integer(policy.first("naasDatabasePollingPeriod"));
			return 0;
		} catch (NDSException e) {
			return code(e);
		} catch (Exception e) {
			return FAILED;
		}
	}

	/**
	 * The server's effective event-service policy: members[0][0] the policy, members[1] its event
	 * servers, members[2][0] its channel name.
	 */
	public static int n_getEffectiveEventServicePolicy(String fqdn, String[][] members) {
		try {
			FQDN policyName = CommonDirectory.effectivePolicy(fqdn, "naasEventServicePolicy");
			Entry policy = policyName == null ? null : find(policyName.toString());
			if (policy == null)
				return NO_SUCH_OBJECT;
			members[0] = new String[] { policyName.toString() };
			members[1] = strings(policy.values("naasEventServersList"));
			members[2] = strings(policy.values("naasEventChannelName"));
			return 0;
		} catch (NDSException e) {
			return code(e);
		} catch (Exception e) {
			return FAILED;
		}
	}

	/**
	 * The database object: members = JDBC driver class, database URL, auditor user, agent user,
	 * password manager; role[0] the password change period (0 when unset); member_type = auditor
	 * password, agent password, next auditor password, next agent password, each the octets the
	 * database setup stored (see EncryptionEngine).
	 */
	public static int n_getDatabaseObject(String fqdn, String[] members, int[] role, byte[][] member_type) {
		Entry db = find(fqdn);
		if (db == null)
			return NO_SUCH_OBJECT;
		String[] names = { "naasJDBCDriverClassname", "naasDatabaseURL", "naasAuditorUsername",
				"naasAgentUsername", "naasPasswordManager" };
		for (int i = 0; i < names.length; i++)
			members[i] = (String) db.first(names[i]);
		role[0] = integer(db.first("naasPasswordChangePeriod"));
		String[] passwords = { "naasAuditorPassword", "naasAgentPassword", "naasNextAuditorPassword",
				"naasNextAgentPassword" };
		for (int i = 0; i < passwords.length; i++)
			member_type[i] = (byte[]) db.first(passwords[i]);
		return 0;
	}

	/** classes[0]: the object's classes, as audit.common reads them. */
	public static int n_getClassList(String fqdn, String[][] classes) {
		if (find(fqdn) == null)
			return NO_SUCH_OBJECT;
		try {
			classes[0] = CommonDirectory.manager().getClassList(fqdn);
			return 0;
		} catch (NDSException e) {
			return code(e);
		} catch (Exception e) {
			return FAILED;
		}
	}

	/** is_auditor[0]: whether the object is of the auditor class. */
	public static int n_isAuditor(String fqdn, boolean[] is_auditor) {
		if (find(fqdn) == null)
			return NO_SUCH_OBJECT;
		try {
			is_auditor[0] = CommonDirectory.manager().isObjectOfType(fqdn, "naasAuditor");
			return 0;
		} catch (NDSException e) {
			return code(e);
		} catch (Exception e) {
			return FAILED;
		}
	}

	/** domain_name[0]: the auditor's selected query domain (naasSelectedDomain). */
	public static int n_getSelectedDomain(String fqdn, String[] domain_name) {
		Entry auditor = find(fqdn);
		if (auditor == null)
			return NO_SUCH_OBJECT;
		Object domain = auditor.first("naasSelectedDomain");
		if (domain == null)
			return NO_SUCH_ATTRIBUTE;
		domain_name[0] = (String) domain;
		return 0;
	}

	/**
	 * objects[0]: the objects of an auditor query domain (its parameter is the domain's name):
	 * each start DN (naasStartDN) and the objects below it, down to naasSearchLevel levels when
	 * set, leaving out each end DN (naasEndDN) and what lies below it. The tree has one
	 * partition, so naasStopAtPartitionBoundary stops nothing.
	 */
	public static int n_getObjectsInDomain(String classname, String[][] objects) {
		Entry domain = find(classname);
		if (domain == null)
			return NO_SUCH_OBJECT;
		Object level = domain.first("naasSearchLevel");
		int depth = level == null || ((Long) level).intValue() == -8547 ? Integer.MAX_VALUE : ((Long) level).intValue();
		Set<String> ends = new LinkedHashSet<String>();
		for (Object end : domain.values("naasEndDN")) {
			Entry e = find((String) end);
			if (e != null)
				ends.add(e.name.toLowerCase());
		}
		Set<String> result = new LinkedHashSet<String>();
		for (Object start : domain.values("naasStartDN")) {
			Entry e = find((String) start);
			if (e != null)
				collect(e, depth, ends, result);
		}
		objects[0] = result.toArray(new String[0]);
		return 0;
	}

	private static void collect(Entry e, int depth, Set<String> ends, Set<String> result) {
		if (ends.contains(e.name.toLowerCase()))
			return;
		result.add(e.name);
		if (depth > 0)
			for (Entry child : DirectoryTree.get().children(e.name))
				collect(child, depth - 1, ends, result);
	}

	/**
	 * uds[0]: those of the named objects whose audit trail the auditor may read, uds_cnt[0] how
	 * many: an ACL entry for the naasTrail attribute with the read right, naming the auditor as
	 * trustee, on the object or, with the inherit right, on one of its ancestors (as the framework
	 * configuration grants it on the tree's root).
	 */
	public static int n_getAuditableObjects(String[] home_domain_name, String fqdn, String[][] uds, int[] uds_cnt) {
		if (find(fqdn) == null)
			return NO_SUCH_OBJECT;
		List<String> result = new ArrayList<String>();
		for (String name : home_domain_name) {
			Entry e = find(name);
			if (e != null && mayReadTrail(e, fqdn))
				result.add(name);
		}
		uds[0] = result.toArray(new String[0]);
		uds_cnt[0] = result.size();
		return 0;
	}

	private static boolean mayReadTrail(Entry e, String auditor) {
		for (boolean inherited = false; e != null; inherited = true) {
			for (Object acl : e.values("ACL")) {
				List<?> v = (List<?>) acl;
				if (v.size() == 3 && "naasTrail".equalsIgnoreCase((String) v.get(0))
						&& auditor.trim().equalsIgnoreCase(((String) v.get(1)).trim())) {
					long rights = (Long) v.get(2);
					if ((rights & READ) != 0 && (!inherited || (rights & INHERIT) != 0))
						return true;
				}
			}
			e = e.parentName() == null ? null : DirectoryTree.get().find(e.parentName());
		}
		return false;
	}

	static String[] strings(List<Object> values) {
		String[] s = new String[values.size()];
		for (int i = 0; i < s.length; i++)
			s[i] = (String) values.get(i);
		return s;
	}

	static int integer(Object value) {
		return value == null ? 0 : ((Long) value).intValue();
	}
}
