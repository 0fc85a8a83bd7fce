// Stand-in for the admin namespace API's attribute of an object (the platform's library can't be
// had). Written from its callers in src/main/java: an attribute's name and its ordered values,
// changed in place by the callers before AdminNamespace.update writes them.
package com.novell.admin.ns;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ObjectAttribute {

	private final AttributeDefinition definition;
	private final List<ValueComponent> values = new ArrayList<ValueComponent>();

	public ObjectAttribute(AttributeDefinition definition) {
		this.definition = definition;
	}

	public ObjectAttribute(AttributeDefinition definition, ValueComponent[] values) {
		this(definition);
		addComponents(values);
	}

	public String getName() {
		return definition.getName();
	}

	public AttributeDefinition getAttributeDefinition() {
		return definition;
	}

	public int getComponentCount() {
		return values.size();
	}

	/** The values in order (a snapshot: removing while enumerating is safe). */
	public Enumeration getValueComponents() {
		return Collections.enumeration(new ArrayList<ValueComponent>(values));
	}

	public void addComponent(ValueComponent v) {
		values.add(v);
	}

	public void addComponents(ValueComponent[] v) {
		if (v != null)
			values.addAll(Arrays.asList(v));
	}

	/** Removes that value (the same object, else the first equal one). */
	public void removeComponent(ValueComponent v) {
		for (int i = 0; i < values.size(); i++)
			if (values.get(i) == v) {
				values.remove(i);
				return;
			}
		values.remove(v);
	}

	public void removeAllComponents() throws NamespaceException {
		values.clear();
	}

	public boolean contains(ValueComponent v) {
		return values.contains(v);
	}
}
