// Stand-in for the admin namespace API's attribute syntax (the platform's library can't be had).
// Written from its callers in src/main/java: the type of the NDSSyntax.SYN_* constants handed to
// the value constructors.
package com.novell.admin.ns;

public class Syntax {

	private final String name;

	protected Syntax(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
