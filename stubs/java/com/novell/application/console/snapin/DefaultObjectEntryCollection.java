// Stand-in for the admin console's plain collection of objects (the host program can't be had).
// Written from its callers in src/main/java.
package com.novell.application.console.snapin;

public class DefaultObjectEntryCollection implements ObjectEntryCollection {

	private final ObjectEntry entry;

	/** A collection of the one object, or an empty one when entry is null. */
	public DefaultObjectEntryCollection(ObjectEntry entry) {
		this.entry = entry;
	}

	public ObjectEntry getFirstElement() {
		return entry;
	}
}
