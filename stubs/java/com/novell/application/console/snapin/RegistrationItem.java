// Stand-in for the admin console's registration item (the host program can't be had): which
// snap-in class serves which scope. Written from its callers in src/main/java.
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.scope.Scope;

public class RegistrationItem {

	private final Scope scope;
	private final String className;

	public RegistrationItem(Scope scope, String className) {
		this.scope = scope;
		this.className = className;
	}

	public Scope getScope() {
		return scope;
	}

	public String getClassName() {
		return className;
	}
}
