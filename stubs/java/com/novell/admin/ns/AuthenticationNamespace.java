// Stand-in for the admin namespace API's authentication view of a namespace (the platform's
// library can't be had). Written from its callers in src/main/java.
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

public interface AuthenticationNamespace {

	/** The object of the identity logged in to the tree that oe belongs to. */
	ObjectEntry getAuthenticatedIdentity(ObjectEntry oe) throws SPIException;
}
