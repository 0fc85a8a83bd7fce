// Stand-in for the admin console's namespace-wide registration scope (the host program can't be had).
// Written from its callers in src/main/java.
package com.novell.application.console.snapin.scope;

public class NamespaceScope extends Scope {

	public NamespaceScope(String snapinType, String namespace) {
		super(snapinType, namespace);
	}
}
