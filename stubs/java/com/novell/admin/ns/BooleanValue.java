// Stand-in for the admin namespace API's boolean value (the platform's library can't be had).
// Written from its callers in src/main/java.
package com.novell.admin.ns;

public class BooleanValue extends ValueComponent {

	private final boolean value;

	public BooleanValue(Syntax syntax, boolean value) {
		super(syntax);
		this.value = value;
	}

	public boolean getValue() {
		return value;
	}

	public Object toTree() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof BooleanValue && ((BooleanValue) o).value == value;
	}

	public int hashCode() {
		return Boolean.hashCode(value);
	}
}
