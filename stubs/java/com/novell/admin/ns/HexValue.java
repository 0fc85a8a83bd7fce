// Stand-in for the admin namespace API's octet value (the platform's library can't be had).
// Written from its callers in src/main/java: raw bytes (certificates, network addresses, the
// database object's passwords).
package com.novell.admin.ns;

import java.util.Arrays;

public class HexValue extends ValueComponent {

	private final byte[] value;

	public HexValue(Syntax syntax, byte[] value) {
		super(syntax);
		this.value = value;
	}

	public byte[] getValue() {
		return value;
	}

	public Object toTree() {
		return value;
	}

	public boolean equals(Object o) {
		return o instanceof HexValue && Arrays.equals(((HexValue) o).value, value);
	}

	public int hashCode() {
		return Arrays.hashCode(value);
	}
}
