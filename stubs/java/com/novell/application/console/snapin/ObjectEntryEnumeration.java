// Stand-in for the admin console's enumeration of object entries (the console can't be had).
// Written from its callers in src/main/java: an Enumeration that also has next().
package com.novell.application.console.snapin;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class ObjectEntryEnumeration implements Enumeration {

	private final Iterator<ObjectEntry> it;

	public ObjectEntryEnumeration(List<ObjectEntry> entries) {
		it = entries.iterator();
	}

	public boolean hasMoreElements() {
		return it.hasNext();
	}

	public Object nextElement() {
		return it.next();
	}

	public ObjectEntry next() {
		return it.next();
	}
}
