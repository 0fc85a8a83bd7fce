// Stand-in for the admin namespace API's structured value (the platform's library can't be had).
// Written from its callers in src/main/java: an ordered list of components, as the facades of
// com.novell.admin.ns.nds build them and as "Network Address" holds [type, address bytes].
package com.novell.admin.ns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ValueList extends ValueComponent {

	private final List<ValueComponent> components = new ArrayList<ValueComponent>();

	public ValueList(Syntax syntax, ValueComponent[] components) {
		super(syntax);
		this.components.addAll(Arrays.asList(components));
	}

	public Enumeration getComponents() {
		return Collections.enumeration(components);
	}

	public Object toTree() {
		List<Object> list = new ArrayList<Object>();
		for (ValueComponent c : components)
			list.add(c.toTree());
		return list;
	}

	public boolean equals(Object o) {
		return o instanceof ValueList && ((ValueList) o).components.equals(components);
	}

	public int hashCode() {
		return components.hashCode();
	}
}
