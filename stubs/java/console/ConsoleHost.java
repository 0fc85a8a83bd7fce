// Stand-in for the admin console, the host program that loads the snap-ins (it can't be had).
// It does the console's part for the snap-ins of this project and no more: it reads the
// registrations of the Registration classes named on the command line, shows the directory tree
// (the tree file of directory.DirectoryTree, system property directory.file) in a frame, puts
// the menu snap-ins on the menu bar by their location ("Tools", or their own menu for ""),
// the popup-menu snap-ins on an object's right-click menu, the creator snap-ins ("External
// Creator Snapin Type") under File > New for the selected container, and opens an object's
// property book (double click, Enter or File > Properties) with a tab for each page snap-in
// registered for one of its object classes or "Top". Help shows the topic's id.
//
// Start: java console.ConsoleHost [-user <tree-relative user name>] <Registration class>...
// (without -user, the system property directory.user names the logged-in user).
package console;

import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.snapins.creator.ExternalCreatorSnapin;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.PopupMenuSnapin;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ConsoleHost implements Shell {

	/** Registration type of the creator snap-ins, as the registrations spell it. */
	public static final String CREATOR_TYPE = "External Creator Snapin Type";

	final NDSNamespace ns = new NDSNamespace();
	final List<RegistrationItem> items = new ArrayList<RegistrationItem>();
	private final List<MenuSnapin> menuSnapins = new ArrayList<MenuSnapin>();

	private JFrame frame;
	private JTree tree;
	private DefaultTreeModel model;
	private final JMenu newMenu = new JMenu("New");

	/** Logs user in (null: system property directory.user) and reads the registrations of the named classes. */
	public ConsoleHost(String user, String... registrations) throws Exception {
		if (user != null)
			ns.setAuthenticatedIdentity(user);
		for (String r : registrations) {
			Registration reg = (Registration) Class.forName(r).getDeclaredConstructor().newInstance();
			items.addAll(Arrays.asList(reg.getRegistration()));
		}
		for (RegistrationItem item : items)
			Class.forName(item.getClassName()); // a registered class that is missing fails the start
	}

	public static void main(String[] args) throws Exception {
		String user = null;
		List<String> regs = new ArrayList<String>(Arrays.asList(args));
		if (regs.size() >= 2 && regs.get(0).equals("-user")) {
			user = regs.get(1);
			regs = regs.subList(2, regs.size());
		}
		if (regs.isEmpty()) {
			System.err.println("usage: console.ConsoleHost [-user <user name>] <Registration class>...");
			System.exit(2);
		}
		final ConsoleHost host = new ConsoleHost(user, regs.toArray(new String[0]));
		host.ns.getAuthenticatedIdentity(host.root()); // an unknown user fails the start
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				host.open();
			}
		});
	}

	/** The registered class names of one snap-in type (and, for a class-scoped registration, of one of these object classes). */
	List<String> registered(String snapinType, List<String> objectClasses) {
		List<String> names = new ArrayList<String>();
		for (RegistrationItem item : items) {
			if (!item.getScope().getSnapinType().equals(snapinType) || names.contains(item.getClassName()))
				continue;
			if (objectClasses != null) {
				if (!(item.getScope() instanceof NamespaceTypeScope))
					continue;
				String cls = ((NamespaceTypeScope) item.getScope()).getObjectType();
				boolean hit = false;
				for (String c : objectClasses)
					hit |= c.equalsIgnoreCase(cls);
				if (!hit)
					continue;
			}
			names.add(item.getClassName());
		}
		return names;
	}

	static Object instantiate(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("cannot load snap-in " + className + ": " + e, e);
		}
	}

	/** The object classes of an object ("Object Class" values) and "Top". */
	List<String> classesOf(ObjectEntry oe) {
		List<String> classes = new ArrayList<String>();
		try {
			ObjectAttribute a = ns.getAttribute(oe, "Object Class");
			for (Enumeration<?> en = a == null ? null : a.getValueComponents(); en != null && en.hasMoreElements();)
				classes.add(((StringValue) en.nextElement()).getValue());
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the classes of " + oe + ": " + e, e);
		}
		classes.add("Top");
		return classes;
	}

	public ObjectEntry root() {
		return ns.entry("");
	}

	/** The entry of a tree-relative name, null when absent. */
	public ObjectEntry entry(String name) {
		return ns.entry(name);
	}

	// ---------------------------------------------------------------- the frame

	/** Builds and shows the frame (on the event thread), the tree's root selected. */
	public void open() {
		frame = new JFrame("Console - " + ns.getRootName());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		model = new DefaultTreeModel(node(root()));
		tree = new JTree(model);
		tree.setName("tree");
		tree.setSelectionRow(0);
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
		tree.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(e) && tree.getPathForLocation(e.getX(), e.getY()) != null)
					showProperties(selected());
			}

			public void mousePressed(MouseEvent e) {
				popup(e);
			}

			public void mouseReleased(MouseEvent e) {
				popup(e);
			}
		});
		tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "properties");
		tree.getActionMap().put("properties", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				showProperties(selected());
			}
		});
		frame.getContentPane().add(new JScrollPane(tree), BorderLayout.CENTER);
		frame.setJMenuBar(menuBar());
		frame.setSize(640, 520);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		tree.requestFocusInWindow();
	}

	private JMenuBar menuBar() {
		JMenuBar bar = new JMenuBar();
		final JMenu file = new JMenu("File");
		file.setMnemonic('F');
		file.add(newMenu);
		JMenuItem props = new JMenuItem("Properties");
		props.addActionListener(e -> showProperties(selected()));
		file.add(props);
		file.addSeparator();
		JMenuItem exit = new JMenuItem("Exit");
		exit.addActionListener(e -> System.exit(0));
		file.add(exit);
		file.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				fillNewMenu();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		bar.add(file);
		JMenu tools = new JMenu("Tools");
		tools.setMnemonic('T');
		bar.add(tools);
		for (String cls : registered(SNAPIN_MENU, null)) {
			MenuSnapin m = (MenuSnapin) instantiate(cls);
			if (!m.initSnapin(new InitSnapinInfo(this, null)))
				continue;
			menuSnapins.add(m);
			String location = m.getMenuLocation();
			for (JMenuItem item : m.getMenuItems()) {
				if (location == null || location.length() == 0)
					bar.add(item);
				else
					menu(bar, location).add(item);
			}
		}
		// the menu snap-ins read the selection in initSnapin: started again as their menu opens
		MenuListener reinit = new MenuListener() {
			public void menuSelected(MenuEvent e) {
				for (MenuSnapin m : menuSnapins)
					m.initSnapin(new InitSnapinInfo(ConsoleHost.this, null));
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		};
		for (int i = 1; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null)
				bar.getMenu(i).addMenuListener(reinit);
		return bar;
	}

	private static JMenu menu(JMenuBar bar, String name) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null && bar.getMenu(i).getText().equals(name))
				return bar.getMenu(i);
		return (JMenu) bar.add(new JMenu(name));
	}

	/** File > New: one item for each creator snap-in, when the selection is a container. */
	private void fillNewMenu() {
		newMenu.removeAll();
		final ObjectEntry container = selected();
		newMenu.setEnabled(container != null && container.getObjectType().isContainer());
		if (!newMenu.isEnabled())
			return;
		for (final ExternalCreatorSnapin c : creators()) {
			JMenuItem item = new JMenuItem(c.getSnapinName());
			item.setToolTipText(c.getSnapinDescription());
			item.addActionListener(e -> runCreator(c));
			newMenu.add(item);
		}
	}

	/** A new instance of each registered creator snap-in, in registration order. */
	public List<ExternalCreatorSnapin> creators() {
		List<ExternalCreatorSnapin> list = new ArrayList<ExternalCreatorSnapin>();
		for (String cls : registered(CREATOR_TYPE, null))
			list.add((ExternalCreatorSnapin) instantiate(cls));
		return list;
	}

	/** Runs a creator for the selected container: initSnapin, then execute (its dialog), then shutdownSnapin. */
	public void runCreator(ExternalCreatorSnapin c) {
		if (c.initSnapin(new InitSnapinInfo(this, null)))
			c.execute();
		c.shutdownSnapin();
	}

	private void popup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;
		tree.setSelectionPath(path);
		JPopupMenu menu = popupMenu();
		if (menu.getComponentCount() > 0)
			menu.show(tree, e.getX(), e.getY());
	}

	/** The popup menu of the selected object: the items of each popup-menu snap-in, started for this selection. */
	public JPopupMenu popupMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (String cls : registered(SNAPIN_POPUP_MENU, null)) {
			PopupMenuSnapin p = (PopupMenuSnapin) instantiate(cls);
			if (p.initSnapin(new InitSnapinInfo(this, null)))
				for (JMenuItem item : p.getMenuItems())
					menu.add(item);
		}
		return menu;
	}

	/** Selects an object in the tree (null: the root). */
	public void select(ObjectEntry oe) {
		DefaultMutableTreeNode n = find((DefaultMutableTreeNode) model.getRoot(), oe == null ? root() : oe);
		if (n != null) {
			TreePath p = new TreePath(n.getPath());
			tree.setSelectionPath(p);
			tree.scrollPathToVisible(p);
		}
	}

	/** The selected object, or null. */
	ObjectEntry selected() {
		if (tree == null || tree.getSelectionPath() == null)
			return null;
		return (ObjectEntry) ((DefaultMutableTreeNode) tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}

	private void showProperties(ObjectEntry oe) {
		if (oe != null)
			new PropertyBookDialog(this, oe, true).setVisible(true);
	}

	private DefaultMutableTreeNode node(ObjectEntry oe) {
		DefaultMutableTreeNode n = new DefaultMutableTreeNode(oe) {
			public String toString() {
				ObjectEntry e = (ObjectEntry) getUserObject();
				return e.getName() + "   [" + e.getObjectType().getName() + "]";
			}
		};
		try {
			for (Enumeration<?> en = ns.getChildren(oe); en.hasMoreElements();)
				n.add(node((ObjectEntry) en.nextElement()));
		} catch (Exception e) {
			throw new IllegalStateException("cannot list " + oe + ": " + e, e);
		}
		return n;
	}

	private static DefaultMutableTreeNode find(DefaultMutableTreeNode n, ObjectEntry oe) {
		if (oe.equals(n.getUserObject()))
			return n;
		for (int i = 0; i < n.getChildCount(); i++) {
			DefaultMutableTreeNode hit = find((DefaultMutableTreeNode) n.getChildAt(i), oe);
			if (hit != null)
				return hit;
		}
		return null;
	}

	// ---------------------------------------------------------------- Shell

	public JFrame getShellFrame() {
		return frame;
	}

	public ObjectEntryCollection getCurrentSelections() {
		return new DefaultObjectEntryCollection(selected());
	}

	/** The selected container: the selected object when it is a container, else its parent. */
	public ObjectEntry getTreeSelection() {
		ObjectEntry oe = selected();
		if (oe != null && !oe.getObjectType().isContainer())
			oe = oe.getParent();
		return oe;
	}

	public void launchHelp(String helpSet, String helpId, Window parent) {
		JOptionPane.showMessageDialog(parent, "Help topic: " + helpId + "\n(help set " + helpSet + ")", "Help",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/** Selects the object and opens its property book. */
	public void showDetails(ObjectEntryCollection objects, boolean modal) {
		ObjectEntry oe = objects.getFirstElement();
		if (oe == null)
			return;
		refreshCurrentView();
		select(oe);
		new PropertyBookDialog(this, oe, modal).setVisible(true);
	}

	/** Reads the tree afresh, keeping the selection and the expanded containers. */
	public void refreshCurrentView() {
		if (tree == null)
			return;
		ObjectEntry sel = selected();
		List<ObjectEntry> expanded = new ArrayList<ObjectEntry>();
		for (int i = 0; i < tree.getRowCount(); i++)
			if (tree.isExpanded(i))
				expanded.add((ObjectEntry) ((DefaultMutableTreeNode) tree.getPathForRow(i).getLastPathComponent()).getUserObject());
		model.setRoot(node(root()));
		for (ObjectEntry oe : expanded) {
			DefaultMutableTreeNode n = find((DefaultMutableTreeNode) model.getRoot(), oe);
			if (n != null)
				tree.expandPath(new TreePath(n.getPath()));
		}
		select(sel);
	}

	public NamespaceSnapin getNamespaceSnapin(String name) {
		return NDSNamespace.name.equals(name) ? ns : null;
	}
}
