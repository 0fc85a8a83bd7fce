// Stand-in for the admin namespace API's detached copy of an object (the platform's library can't
// be had). Written from its callers in src/main/java: AdminNamespace.getDetails gives one, the
// callers change its attributes and auxiliary classes in place, and update/create write it.
package com.novell.admin.ns;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;

public class NSObject {

	private final ObjectEntry entry;
	private final LinkedHashMap<String, ObjectAttribute> attributes = new LinkedHashMap<String, ObjectAttribute>();

	public NSObject(ObjectEntry entry, List<ObjectAttribute> attributes) {
		this.entry = entry;
		for (ObjectAttribute a : attributes)
			addAttribute(a);
	}

	public ObjectEntry getObjectEntry() {
		return entry;
	}

	/** The object's own attribute of that name (changed in place by callers), null when absent. */
	public ObjectAttribute getAttribute(String name) {
		return attributes.get(name.toLowerCase());
	}

	/** Adds the attribute, or its values to the attribute of that name already held. */
	public void addAttribute(ObjectAttribute a) {
		ObjectAttribute held = getAttribute(a.getName());
		if (held == null) {
			attributes.put(a.getName().toLowerCase(), a);
		} else if (held != a) {
			for (Enumeration e = a.getValueComponents(); e.hasMoreElements();)
				held.addComponent((ValueComponent) e.nextElement());
		}
	}

	public Enumeration getAttributes() {
		return java.util.Collections.enumeration(new ArrayList<ObjectAttribute>(attributes.values()));
	}

	/**
	 * Adds an auxiliary class (its name to "Object Class") with the given attributes; takes effect
	 * with the following update. False when it is no auxiliary class or the object has it already.
	 */
	public boolean addAuxiliaryClassDefinition(ClassDefinition cd, ObjectAttribute[] attrs) {
		if (cd == null || !cd.isAuxiliary() || hasClass(cd.getName()))
			return false;
		ObjectAttribute oc = getAttribute("Object Class");
		if (oc == null)
			return false;
		oc.addComponent(new StringValue(NDSSyntax.SYN_CLASS_NAME, cd.getName()));
		if (attrs != null)
			for (ObjectAttribute a : attrs)
				addAttribute(a);
		return true;
	}

	/**
	 * Removes an auxiliary class and the attributes it brought; takes effect with the following
	 * update. False when the object does not have it.
	 */
	public boolean deleteAuxiliaryClassDefinition(ClassDefinition cd) {
		if (cd == null || !cd.isAuxiliary() || !hasClass(cd.getName()))
			return false;
		getAttribute("Object Class").removeComponent(new StringValue(NDSSyntax.SYN_CLASS_NAME, cd.getName()));
		for (String a : cd.getAuxiliaryAttributes())
			attributes.remove(a.toLowerCase());
		return true;
	}

	private boolean hasClass(String name) {
		ObjectAttribute oc = getAttribute("Object Class");
		return oc != null && oc.contains(new StringValue(NDSSyntax.SYN_CLASS_NAME, name));
	}
}
