// Stand-in for the admin namespace API's integer value (the platform's library can't be had).
// Written from its callers in src/main/java.
package com.novell.admin.ns;

public class LongValue extends ValueComponent {

	private final long value;

	public LongValue(Syntax syntax, long value) {
		super(syntax);
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public Object toTree() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof LongValue && ((LongValue) o).value == value;
	}

	public int hashCode() {
		return Long.hashCode(value);
	}
}
