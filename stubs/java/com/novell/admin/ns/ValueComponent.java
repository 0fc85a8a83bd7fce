// Stand-in for the admin namespace API's attribute value (the platform's library can't be had).
// Written from its callers in src/main/java: the common type of StringValue, LongValue,
// BooleanValue, HexValue and ValueList. Values convert to and from the tree file's values
// (directory.DirectoryTree): String, Long, Boolean, byte[] and List.
package com.novell.admin.ns;

import com.novell.admin.ns.nds.NDSSyntax;

import java.util.ArrayList;
import java.util.List;

public abstract class ValueComponent {

	protected final Syntax syntax;

	protected ValueComponent(Syntax syntax) {
		this.syntax = syntax;
	}

	public Syntax getSyntax() {
		return syntax;
	}

	/** The value as the tree file holds it. */
	public abstract Object toTree();

	/** A value of the tree file, of an attribute of the given syntax. */
	public static ValueComponent fromTree(Object v, Syntax stringSyntax) {
		if (v instanceof String)
			return new StringValue(stringSyntax, (String) v);
		if (v instanceof Long)
			return new LongValue(NDSSyntax.SYN_INTEGER, (Long) v);
		if (v instanceof Boolean)
			return new BooleanValue(NDSSyntax.SYN_BOOLEAN, (Boolean) v);
		if (v instanceof byte[])
			return new HexValue(NDSSyntax.SYN_OCTET_STRING, (byte[]) v);
		List<ValueComponent> parts = new ArrayList<ValueComponent>();
		for (Object o : (List<?>) v)
			parts.add(fromTree(o, NDSSyntax.SYN_CI_STRING));
		return new ValueList(stringSyntax, parts.toArray(new ValueComponent[0]));
	}

	public String toString() {
		return String.valueOf(toTree());
	}
}
