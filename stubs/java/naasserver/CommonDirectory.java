/*
 * Part of the stand-in for the server's native directory layer (library naasserver): where
 * audit.common already computes a thing (effective policies by the search policy's order,
 * object classes), naasserver.NDSManager asks audit.common's NDSManager, logged in here to the
 * admin namespace stand-in as the server object.
 */
package naasserver;

import audit.common.FQDN;
import audit.common.IllegalRequestException;
import audit.common.TargetObject;

import com.novell.admin.ns.nds.NDSNamespace;

class CommonDirectory {

	/** Initialises audit.common's NDSManager with the server object as the logged-in identity. */
	static synchronized void login(String serverName) throws Exception {
		NDSNamespace ns = new NDSNamespace();
		ns.setAuthenticatedIdentity(serverName);
		audit.common.NDSManager.initialize(ns.entry(serverName));
	}

	static audit.common.NDSManager manager() throws IllegalRequestException {
		return audit.common.NDSManager.getInstance();
	}

	/** The object's effective policy of the class, null when it has none. */
	static FQDN effectivePolicy(String objectName, String policyClass) throws Exception {
		return TargetObject.readFromNDS(new FQDN(objectName)).getEffectivePolicy(policyClass, null, null);
	}
}
