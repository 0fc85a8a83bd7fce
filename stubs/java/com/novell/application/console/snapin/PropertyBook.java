// Stand-in for the admin console's property book (the host program can't be had).
// Written from its callers in src/main/java; the host program's property-book window implements it.
package com.novell.application.console.snapin;

public interface PropertyBook {

	/** A page tells the book that it holds changes (or no longer does). */
	void setModified(boolean modified, PageSnapin page);
}
