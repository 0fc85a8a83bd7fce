// Stand-in for the admin console's object selector dialog (the host program can't be had).
// Written from its callers (the two Browser classes in src/main/java): a modal list of every
// object of the tree the starting object belongs to, in tree order, limited to the objects whose
// "Object Class" holds one of the filter's class names (all objects when the filter is null);
// several may be chosen. The scope/mode and federation mode are accepted and not used: the whole
// tree is listed, so that any object can be chosen from anywhere.
package com.novell.application.console.util.objectentryselector;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ObjectEntrySelector {

	private final Frame parent;
	private final ObjectEntry root;
	private int mode;
	private int federationMode;
	private String title = "";
	private ObjectType[] types;
	private ObjectEntry[] selected;

	public ObjectEntrySelector(Frame parent, ObjectEntry root, int mode) {
		this.parent = parent;
		this.root = root;
		this.mode = mode;
	}

	public void setFederationMode(int federationMode) {
		this.federationMode = federationMode;
	}

	/** Only objects of one of these classes are listed; null lists every object. */
	public void setFilter(String title, ObjectType[] types) {
		this.title = title == null ? "" : title;
		this.types = types;
	}

	/** Shows the list and returns when the user closed it (OK keeps the chosen objects). */
	public void show() {
		List<ObjectEntry> entries = new ArrayList<ObjectEntry>();
		List<String> names = new ArrayList<String>();
		if (root != null) {
			try {
				NDSNamespace ns = (NDSNamespace) root.getObjectType().getNamespace();
				for (ObjectEntry oe : all(ns, root.getRoot())) {
					if (matches(ns, oe)) {
						entries.add(oe);
						names.add(ns.getUnrootedName(oe) + "  (" + oe.getObjectType().getName() + ")");
					}
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot list the tree: " + e, e);
			}
		}

		final JDialog dialog = new JDialog(parent, title.length() == 0 ? "Select Object" : title, true);
		final JList<String> list = new JList<String>(names.toArray(new String[0]));
		list.setName("objects");
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		final List<ObjectEntry> shown = entries;
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			int[] idx = list.getSelectedIndices();
			selected = new ObjectEntry[idx.length];
			for (int i = 0; i < idx.length; i++)
				selected[i] = shown.get(idx[i]);
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && list.getSelectedIndex() >= 0)
					ok.doClick();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.setSize(420, 360);
		dialog.setLocationRelativeTo(parent);
		selected = null;
		dialog.setVisible(true);
	}

	/** The objects chosen with OK, or null after Cancel. */
	public ObjectEntry[] getSelectedObjectEntries() {
		return selected;
	}

	private static List<ObjectEntry> all(AdminNamespace ns, ObjectEntry top) throws Exception {
		List<ObjectEntry> out = new ArrayList<ObjectEntry>();
		out.add(top);
		Enumeration<?> children = ns.getChildren(top);
		while (children.hasMoreElements())
			out.addAll(all(ns, (ObjectEntry) children.nextElement()));
		return out;
	}

	private boolean matches(NDSNamespace ns, ObjectEntry oe) throws Exception {
		if (types == null)
			return true;
		ObjectAttribute classes = ns.getAttribute(oe, "Object Class");
		if (classes == null)
			return false;
		for (Enumeration<?> en = classes.getValueComponents(); en.hasMoreElements();) {
			String cls = ((StringValue) en.nextElement()).getValue();
			for (ObjectType t : types)
				if (t != null && t.getName().equalsIgnoreCase(cls))
					return true;
		}
		return false;
	}
}
