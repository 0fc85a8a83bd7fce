// Stand-in for the admin console's search filter entry (the host program can't be had).
// Written from its callers in src/main/java: a name filter ("*" = any) and the attributes wanted.
package com.novell.application.console.snapin;

public class ResultModifierFilterEntry {

	private final String filter;
	private final String[] attributes;

	public ResultModifierFilterEntry(String filter, String[] attributes) {
		this.filter = filter;
		this.attributes = attributes;
	}

	public String getFilter() {
		return filter;
	}

	public String[] getAttributes() {
		return attributes;
	}
}
