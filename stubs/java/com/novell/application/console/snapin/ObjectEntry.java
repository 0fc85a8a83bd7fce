// Stand-in for the admin console's handle of one directory object (the console can't be had).
// Written from its callers in src/main/java: its class (ObjectType, whose namespace is the
// directory namespace), its parent (null above the tree's root), the tree's root and its name
// (the root's name is the tree name with a leading ".", as audit.common.NDSManager expects for
// dotted names). An entry names an object of the tree file (directory.DirectoryTree) by its
// tree-relative name ("" for the root); it holds no attribute values.
package com.novell.application.console.snapin;

import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;

public class ObjectEntry {

	private final NDSNamespace namespace;
	private final String name;
	private final String className;

	public ObjectEntry(NDSNamespace namespace, String name, String className) {
		this.namespace = namespace;
		this.name = name.trim();
		this.className = className;
	}

	/** The tree-relative dotted name, "" for the tree's root. */
	public String getDirectoryName() {
		return name;
	}

	public ObjectType getObjectType() {
		ClassDefinition c = NDSSchemaDefinition.classOf(className);
		return new ObjectType(className, namespace, c != null && c.isContainer());
	}

	/** The container above, null for the tree's root. */
	public ObjectEntry getParent() {
		if (name.length() == 0)
			return null;
		int i = name.indexOf('.');
		String parent = i < 0 ? "" : name.substring(i + 1);
		ObjectEntry oe = namespace.entry(parent);
		return oe != null ? oe : new ObjectEntry(namespace, parent, "Top");
	}

	public ObjectEntry getRoot() {
		return namespace.entry("");
	}

	/** The first component of the name; for the tree's root, "." and the tree name. */
	public String getName() {
		if (name.length() == 0)
			return namespace.getRootName();
		int i = name.indexOf('.');
		return i < 0 ? name : name.substring(0, i);
	}

	public boolean equals(Object o) {
		return o instanceof ObjectEntry && ((ObjectEntry) o).name.equalsIgnoreCase(name);
	}

	public int hashCode() {
		return name.toLowerCase().hashCode();
	}

	public String toString() {
		return name.length() == 0 ? namespace.getRootName() : name;
	}
}
