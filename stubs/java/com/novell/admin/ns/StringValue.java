// Stand-in for the admin namespace API's string value (the platform's library can't be had).
// Written from its callers in src/main/java: strings, class names and distinguished names (in the
// tree-relative dotted form). Equal values compare without regard to case unless the syntax is
// case exact.
package com.novell.admin.ns;

import com.novell.admin.ns.nds.NDSSyntax;

public class StringValue extends ValueComponent {

	private final String value;

	public StringValue(Syntax syntax, String value) {
		super(syntax);
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public Object toTree() {
		return value;
	}

	public boolean equals(Object o) {
		if (!(o instanceof StringValue) || value == null)
			return o == this;
		String other = ((StringValue) o).value;
		return NDSSyntax.caseExact(syntax) ? value.equals(other) : value.equalsIgnoreCase(other);
	}

	public int hashCode() {
		return value == null ? 0 : value.toLowerCase().hashCode();
	}
}
