// Stand-in for the admin console's registration scope (the host program can't be had).
// Written from its callers in src/main/java: a snap-in type within a namespace.
package com.novell.application.console.snapin.scope;

public abstract class Scope {

	private final String snapinType;
	private final String namespace;

	protected Scope(String snapinType, String namespace) {
		this.snapinType = snapinType;
		this.namespace = namespace;
	}

	/** e.g. Shell.SNAPIN_PAGE, Shell.SNAPIN_MENU or "External Creator Snapin Type". */
	public String getSnapinType() {
		return snapinType;
	}

	public String getNamespace() {
		return namespace;
	}
}
