// Stand-in for the admin console's object class handle (the console can't be had). Written from
// its callers in src/main/java: a class name, the namespace it belongs to (the directory
// namespace, cast by the callers to NDSNamespace / AdminNamespace / AuthenticationNamespace) and
// whether objects of the class hold other objects.
package com.novell.application.console.snapin;

public class ObjectType {

	private final String name;
	private final NamespaceSnapin namespace;
	private final boolean container;

	public ObjectType(String name, NamespaceSnapin namespace, boolean container) {
		this.name = name;
		this.namespace = namespace;
		this.container = container;
	}

	public String getName() {
		return name;
	}

	public NamespaceSnapin getNamespace() {
		return namespace;
	}

	public boolean isContainer() {
		return container;
	}

	public String toString() {
		return name;
	}
}
