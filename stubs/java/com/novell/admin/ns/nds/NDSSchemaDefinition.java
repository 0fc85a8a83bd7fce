// Stand-in for the directory's schema in the admin namespace API (the platform's library can't be
// had). Written from its callers in src/main/java: the classes they create, read and test, with
// superclass, naming attribute, container flag and, for auxiliary classes, their attributes; the
// attribute syntaxes that decide how string values compare. Any attribute name is accepted (its
// syntax defaults to a case-ignoring string); an unknown class is error -604.
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.Syntax;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This stub's schema is a fixed table filled once by the static block, with names matched without
 * regard to case. Classes or attributes added to the directory's schema never show up here, unlike
 * the platform's schema definition, which reflects the tree's schema.
 */
public class NDSSchemaDefinition extends SchemaDefinition {

	private static final LinkedHashMap<String, ClassDefinition> CLASSES = new LinkedHashMap<String, ClassDefinition>();
	private static final LinkedHashMap<String, Syntax> SYNTAXES = new LinkedHashMap<String, Syntax>();

	private static void cls(String name, String sup, String naming, boolean container) {
		AttributeDefinition[] n = { new AttributeDefinition(naming, NDSSyntax.SYN_CI_STRING) };
		CLASSES.put(name.toLowerCase(), new ClassDefinition(name, sup, n, container, false, new String[0]));
	}

	private static void aux(String name, String... attrs) {
		CLASSES.put(name.toLowerCase(), new ClassDefinition(name, "Top", new AttributeDefinition[0], false, true, attrs));
	}

	private static void syn(Syntax s, String... names) {
		for (String n : names)
			SYNTAXES.put(n.toLowerCase(), s);
	}

	static {
		cls("Top", null, "CN", false);
		cls("Tree Root", "Top", "T", true);
		cls("Country", "Top", "C", true);
		cls("Locality", "Top", "L", true);
		cls("Organization", "Top", "O", true);
		cls("Organizational Unit", "Top", "OU", true);
		cls("Person", "Top", "CN", false);
		cls("Organizational Person", "Person", "CN", false);
		cls("User", "Organizational Person", "CN", false);
		cls("Group", "Top", "CN", false);
		cls("Server", "Top", "CN", false);
		cls("NCP Server", "Server", "CN", false);
		cls("LDAP Server", "Top", "CN", false);
		cls("NDSPKI:Key Material", "Top", "CN", false);
		cls("naasAgent", "Top", "CN", false);
		cls("naasServer", "Top", "CN", false);
		cls("naasDatabase", "Top", "CN", false);
		cls("naasEvent", "Top", "CN", false);
		cls("naasEventPolicyTemplate", "Top", "CN", false);
		cls("naasAuditorQueryDomain", "Top", "CN", false);
		cls("naasPolicy", "Top", "CN", false);
		cls("naasAgentPolicy", "naasPolicy", "CN", false);
		cls("naasServerPolicy", "naasPolicy", "CN", false);
		cls("naasSearchCriteriaPolicy", "naasPolicy", "CN", false);
		cls("naasEventServicePolicy", "naasPolicy", "CN", false);
		cls("naasEventPolicy", "naasPolicy", "CN", true);
		cls("naasDataPolicy", "naasPolicy", "CN", false);
		cls("naasUserPolicy", "naasDataPolicy", "CN", false);
		cls("naasSourceMachinePolicy", "naasDataPolicy", "CN", false);
		cls("naasTargetMachinePolicy", "naasDataPolicy", "CN", false);
		cls("naasFilePolicy", "naasDataPolicy", "CN", false);
		aux("naasPolLinkHolder", "naasPolLink", "naasSearchPolLink");
		aux("naasAuditor", "naasDomainList", "naasSelectedDomain", "naasServersList");
		aux("naasGloballyAuditable", "naasRandomNonce");

		syn(NDSSyntax.SYN_CLASS_NAME, "Object Class", "naasApplicableDataPolTypes", "naasAssociableObjectTypes");
		syn(NDSSyntax.SYN_DIST_NAME, "naasAssociatedObjects", "naasServersList", "naasDatabaseLink",
				"naasPasswordManager", "naasStartDN", "naasEndDN", "naasPolLink", "naasSearchPolLink",
				"naasDomainList", "naasSelectedDomain", "naasKMO", "Host Device", "Member",
				"Group Membership", "LDAP Server", "Host Server");
		syn(NDSSyntax.SYN_CE_STRING, "naasJDBCDriverClassname", "naasDatabaseURL", "naasEventChannelName",
				"naasAuditorUsername", "naasAgentUsername", "Password");
		syn(NDSSyntax.SYN_NU_STRING, "naasSearchOrder");
		syn(NDSSyntax.SYN_INTEGER, "naasPortNumber", "naasAgentCommitPeriod", "naasAgentCommitFragmentSize",
				"naasAgentCacheSize", "naasAgentCacheThreshold", "naasAuditorRightsRecalPeriod",
				"naasDatabasePollingPeriod", "naasSearchLevel", "naasActionFlag", "naasFilteringCondition",
				"naasPasswordChangePeriod");
		syn(NDSSyntax.SYN_BOOLEAN, "naasAgentCommitCompressionFlag", "naasStopAtPartitionBoundary");
		syn(NDSSyntax.SYN_OCTET_STRING, "naasAuditorPassword", "naasAgentPassword", "naasNextAuditorPassword",
				"naasNextAgentPassword", "NDSPKI:Public Key Certificate");
		syn(NDSSyntax.SYN_NET_ADDRESS, "Network Address");
		syn(NDSSyntax.SYN_TYPED_NAME, "naasUserData");
		syn(NDSSyntax.SYN_PATH, "naasMachineData", "naasFileData");
		syn(NDSSyntax.SYN_OBJECT_ACL, "ACL");
	}

	/** The syntax of an attribute (a case-ignoring string when the schema does not name it). */
	public static Syntax syntaxOf(String attr) {
		Syntax s = SYNTAXES.get(attr.toLowerCase());
		return s == null ? NDSSyntax.SYN_CI_STRING : s;
	}

	/** The class of that name, null when the schema has none. */
	public static ClassDefinition classOf(String name) {
		return name == null ? null : CLASSES.get(name.toLowerCase());
	}

	/** The class and its superclasses, nearest first. */
	public static List<String> classAndSuperclasses(String name) {
		List<String> list = new ArrayList<String>();
		for (ClassDefinition c = classOf(name); c != null; c = classOf(c.getSuperClass()))
			list.add(c.getName());
		if (list.isEmpty())
			list.add(name);
		return list;
	}

	public ClassDefinition getClassDefinition(String name) throws SPIException, NamespaceException {
		ClassDefinition c = classOf(name);
		if (c == null)
			throw new UniqueSPIException(-604, "no such class: " + name);
		return c;
	}

	public AttributeDefinition getAttributeDefinition(String name) throws SPIException, NamespaceException {
		return new AttributeDefinition(name, syntaxOf(name));
	}

	public ClassDefinition[] getClassDefinitions() {
		return CLASSES.values().toArray(new ClassDefinition[0]);
	}

	/** The schema is fixed: nothing to read again. */
	public void refreshSchema() {
	}
}
