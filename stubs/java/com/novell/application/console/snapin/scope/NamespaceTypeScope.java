// Stand-in for the admin console's registration scope of one object class (the host program can't
// be had). Written from its callers in src/main/java.
package com.novell.application.console.snapin.scope;

public class NamespaceTypeScope extends Scope {

	private final String objectType;

	public NamespaceTypeScope(String snapinType, String namespace, String objectType) {
		super(snapinType, namespace);
		this.objectType = objectType;
	}

	/** The object class name the snap-in serves ("Top" = every class). */
	public String getObjectType() {
		return objectType;
	}
}
