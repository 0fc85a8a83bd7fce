// Stand-in for the admin console's collection of selected objects (the host program can't be had).
// Written from its callers in src/main/java.
package com.novell.application.console.snapin;

public interface ObjectEntryCollection {

	/** The first object of the collection, or null when it is empty. */
	ObjectEntry getFirstElement();
}
