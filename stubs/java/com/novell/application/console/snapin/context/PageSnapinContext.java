// Stand-in for the admin console's context of a property-page snap-in (the host program can't be
// had). Written from its callers in src/main/java: InitSnapinInfo.getSnapinContext() of a page
// snap-in is one of these.
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PropertyBook;

public class PageSnapinContext {

	private final PropertyBook propertyBook;
	private final ObjectEntry objectEntry;

	public PageSnapinContext(PropertyBook propertyBook, ObjectEntry objectEntry) {
		this.propertyBook = propertyBook;
		this.objectEntry = objectEntry;
	}

	public PropertyBook getPropertyBook() {
		return propertyBook;
	}

	/** The object whose properties the book shows. */
	public ObjectEntry getObjectEntry() {
		return objectEntry;
	}
}
