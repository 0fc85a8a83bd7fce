// Stand-in for the admin namespace API's attribute definition (the platform's library can't be
// had). Written from its callers in src/main/java: a schema attribute's name and syntax.
package com.novell.admin.ns;

public class AttributeDefinition {

	private final String name;
	private final Syntax syntax;

	public AttributeDefinition(String name, Syntax syntax) {
		this.name = name;
		this.syntax = syntax;
	}

	public String getName() {
		return name;
	}

	public Syntax getSyntax() {
		return syntax;
	}
}
