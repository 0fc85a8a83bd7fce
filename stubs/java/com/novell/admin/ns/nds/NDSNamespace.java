// Stand-in for the directory namespace of the admin namespace API (the platform's library and the
// directory service can't be had). Written from its callers in src/main/java. It works over the
// tree file (directory.DirectoryTree, system property directory.file): objects are found by full
// name or by parent and name, listed, read, created, changed and deleted, each change written to
// the file at once. It is also the AuthenticationNamespace: the logged-in identity is the
// console's user, set with setAuthenticatedIdentity (default: system property directory.user).
//
// Full names: the tree's root is named "." + tree name (ObjectEntry.getRoot().getName()); a full
// name is either a tree-relative name with that root name appended ("admin.acme" + ".ACME") or
// the root name, "/" and the tree-relative name (".ACME/admin.acme"). "[Root]" names the root.
// No such object: UniqueSPIException -601; object exists already: -606.
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.PartitionService;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.ValueComponent;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import directory.DirectoryTree;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

public class NDSNamespace implements AdminNamespace, AuthenticationNamespace, NamespaceSnapin {

	public static String name = "NDS";

	private String identity = System.getProperty("directory.user");

	/** Logs the console's user in: the tree-relative name of a User object. */
	public void setAuthenticatedIdentity(String treeRelativeName) {
		identity = treeRelativeName;
	}

	/** The name of the tree's root: "." and the tree name. */
	public String getRootName() {
		return "." + DirectoryTree.get().treeName();
	}

	/** The entry of a tree-relative name, null when there is no such object. */
	public ObjectEntry entry(String treeRelativeName) {
		DirectoryTree.Entry e = DirectoryTree.get().find(treeRelativeName);
		return e == null ? null : new ObjectEntry(this, e.name, e.className);
	}

	private ObjectEntry existing(String treeRelativeName) throws UniqueSPIException {
		ObjectEntry oe = entry(treeRelativeName);
		if (oe == null)
			throw new UniqueSPIException(-601, "no such object: " + treeRelativeName);
		return oe;
	}

	private static DirectoryTree.Entry stored(DirectoryTree tree, ObjectEntry oe) throws UniqueSPIException {
		DirectoryTree.Entry e = tree.find(oe.getDirectoryName());
		if (e == null)
			throw new UniqueSPIException(-601, "no such object: " + oe.getDirectoryName());
		return e;
	}

	/** The tree-relative name of a full name. */
	private String relative(String fullName) throws UniqueSPIException {
		String s = fullName.trim();
		String tree = DirectoryTree.get().treeName(), root = "." + tree;
		if (s.length() == 0 || s.equalsIgnoreCase(root) || s.equalsIgnoreCase(tree) || s.equalsIgnoreCase("[Root]"))
			return "";
		int slash = s.indexOf('/');
		if (slash >= 0 && (s.substring(0, slash).equalsIgnoreCase(root) || s.substring(0, slash).equalsIgnoreCase(tree)))
			return s.substring(slash + 1).trim();
		if (slash < 0 && s.length() > root.length() && s.toLowerCase().endsWith(root.toLowerCase()))
			return s.substring(0, s.length() - root.length());
		throw new UniqueSPIException(-601, "no such object: " + fullName);
	}

	private static String child(ObjectEntry parent, String relativeName) {
		String p = parent.getDirectoryName(), r = relativeName.trim();
		return p.length() == 0 ? r : r.length() == 0 ? p : r + "." + p;
	}

	public ObjectEntry getObjectEntry(String fullName) throws SPIException {
		return existing(relative(fullName));
	}

	public ObjectEntry getObjectEntry(ObjectEntry parent, String relativeName) throws SPIException {
		return existing(child(parent, relativeName));
	}

	public ObjectEntryEnumeration getChildren(ObjectEntry oe) throws SPIException {
		return getChildren(oe, null);
	}

	/** The children, limited by the modifier's filter entry: a name pattern ("*" = any) and class names. */
	public ObjectEntryEnumeration getChildren(ObjectEntry oe, ResultModifier modifier) throws SPIException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			stored(tree, oe);
			ResultModifierFilterEntry f = modifier == null ? null : modifier.getFilterEntry();
			Pattern pattern = Pattern.compile(f == null || f.getFilter() == null ? ".*"
					: ("\\Q" + f.getFilter() + "\\E").replace("*", "\\E.*\\Q"), Pattern.CASE_INSENSITIVE);
			List<ObjectEntry> list = new ArrayList<ObjectEntry>();
			for (DirectoryTree.Entry e : tree.children(oe.getDirectoryName())) {
				if (!pattern.matcher(e.rdn()).matches())
					continue;
				boolean ofClass = f == null || f.getAttributes() == null || f.getAttributes().length == 0;
				for (int i = 0; !ofClass && i < f.getAttributes().length; i++)
					for (Object c : e.values("Object Class"))
						ofClass |= f.getAttributes()[i].equalsIgnoreCase((String) c);
				if (ofClass)
					list.add(new ObjectEntry(this, e.name, e.className));
			}
			return new ObjectEntryEnumeration(list);
		}
	}

	private static ObjectAttribute attribute(String attr, List<Object> values) {
		AttributeDefinition def = new AttributeDefinition(attr, NDSSchemaDefinition.syntaxOf(attr));
		ObjectAttribute a = new ObjectAttribute(def);
		for (Object v : values)
			a.addComponent(ValueComponent.fromTree(v, def.getSyntax()));
		return a;
	}

	/** A detached copy of the object; update writes it back. */
	public NSObject getDetails(ObjectEntry oe) throws SPIException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			DirectoryTree.Entry e = stored(tree, oe);
			List<ObjectAttribute> attrs = new ArrayList<ObjectAttribute>();
			for (Map.Entry<String, List<Object>> a : e.attributes.entrySet())
				if (!a.getValue().isEmpty())
					attrs.add(attribute(a.getKey(), a.getValue()));
			return new NSObject(new ObjectEntry(this, e.name, e.className), attrs);
		}
	}

	/** The attribute's values, null when the object has none. */
	public ObjectAttribute getAttribute(ObjectEntry oe, String attr) throws SPIException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			List<Object> values = stored(tree, oe).values(attr);
			return values.isEmpty() ? null : attribute(attr, values);
		}
	}

	public SchemaDefinition getSchemaDefinition(ObjectEntry oe) throws SPIException {
		return new NDSSchemaDefinition();
	}

	public AttributeDefinition getAttributeDefinition(ObjectEntry oe, String attr) throws SPIException, NamespaceException {
		return new AttributeDefinition(attr, NDSSchemaDefinition.syntaxOf(attr));
	}

	/** A handle for an object still to be made with createNSObject and create. */
	public ObjectEntry createObjectEntry(ObjectEntry parent, String relativeName, String className) throws SPIException {
		return new ObjectEntry(this, child(parent, relativeName), className);
	}

	public NSObject createNSObject(ObjectEntry oe, Vector attributes) throws SPIException, NamespaceException {
		List<ObjectAttribute> attrs = new ArrayList<ObjectAttribute>();
		for (Object a : attributes)
			attrs.add((ObjectAttribute) a);
		return new NSObject(oe, attrs);
	}

	/** The NSObject's attributes with values replace the object's; Object Class gains the superclasses. */
	private static void write(DirectoryTree.Entry e, NSObject o) {
		e.attributes.clear();
		for (Enumeration en = o.getAttributes(); en.hasMoreElements();) {
			ObjectAttribute a = (ObjectAttribute) en.nextElement();
			List<Object> values = new ArrayList<Object>();
			for (Enumeration v = a.getValueComponents(); v.hasMoreElements();)
				values.add(((ValueComponent) v.nextElement()).toTree());
			if (!values.isEmpty())
				e.attributes.put(a.getName(), values);
		}
		List<Object> classes = e.values("Object Class");
		if (classes.isEmpty())
			e.attributes.put("Object Class", classes);
		for (String c : NDSSchemaDefinition.classAndSuperclasses(e.className)) {
			boolean has = false;
			for (Object held : classes)
				has |= c.equalsIgnoreCase((String) held);
			if (!has)
				classes.add(c);
		}
	}

	public void create(NSObject o) throws SPIException, SnapinVetoException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			ObjectEntry oe = o.getObjectEntry();
			String n = oe.getDirectoryName();
			if (tree.find(n) != null)
				throw new UniqueSPIException(-606, "object exists: " + n);
			existing(oe.getParent().getDirectoryName());
			write(tree.create(n, oe.getObjectType().getName()), o);
			tree.save();
		}
	}

	public void update(NSObject o) throws SPIException, SnapinVetoException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			write(stored(tree, o.getObjectEntry()), o);
			tree.save();
		}
	}

	public void delete(ObjectEntry oe) throws SPIException, SnapinVetoException {
		DirectoryTree tree = DirectoryTree.get();
		synchronized (tree) {
			stored(tree, oe);
			if (!tree.children(oe.getDirectoryName()).isEmpty())
				throw new SPIException("object has subordinates: " + oe.getDirectoryName());
			tree.delete(oe.getDirectoryName());
			tree.save();
		}
	}

	public PartitionService getPartitionService(ObjectEntry oe) throws SPIException {
		return new PartitionService();
	}

	/** The tree-relative name, "" for the tree's root. */
	public String getUnrootedName(ObjectEntry oe) {
		return oe.getDirectoryName();
	}

	/** The name with each component typed by its class's naming attribute: "CN=admin.O=acme". */
	public String getFullyTypedName(ObjectEntry oe) {
		StringBuilder sb = new StringBuilder();
		for (ObjectEntry e = oe; e != null && e.getDirectoryName().length() > 0; e = e.getParent()) {
			com.novell.admin.ns.ClassDefinition c = NDSSchemaDefinition.classOf(e.getObjectType().getName());
			String naming = c == null ? "CN" : c.getNamingAttributes()[0].getName();
			if (sb.length() > 0)
				sb.append('.');
			sb.append(naming).append('=').append(e.getName());
		}
		return sb.toString();
	}

	public ObjectEntry getAuthenticatedIdentity(ObjectEntry oe) throws SPIException {
		if (identity == null)
			throw new SPIException("nobody is logged in to the tree");
		return existing(identity);
	}
}
