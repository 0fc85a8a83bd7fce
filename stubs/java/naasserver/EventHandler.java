/*
 * Stand-in for the platform's native auditor login behind audit.server.EventHandler's
 * proxyLoginForAuditor (library naasserver; the C glue in stubs/native/naasserver calls this
 * class). It checks the auditor's password against the auditor object's "Password" attribute in
 * the tree file of directory.DirectoryTree.
 */
package naasserver;

import directory.DirectoryTree.Entry;

public class EventHandler {

	/** 0 when the password is the auditor's; -634 wrong tree, -601 no such object, -669 wrong password. */
	public static int proxyLoginForAuditor(String proxyName, byte[] proofOfPossession, String treeName) {
		if (!NDSManager.isTree(treeName))
			return NDSManager.WRONG_TREE;
		Entry auditor = NDSManager.find(proxyName);
		if (auditor == null)
			return NDSManager.NO_SUCH_OBJECT;
		Object password = auditor.first("Password");
		if (password == null || !password.equals(new String(proofOfPossession)))
			return -669;
		return 0;
	}
}
