/*
 * Each test opens a ConsoleHost as admin.acme over a fresh copy of the sample tree. It then works
 * the host's menus, pop-up menu or property book on the Swing event thread and checks what the
 * host built or saved to the tree. Setup appends a search policy and a user outside the auditors
 * to the copy before the host opens. Every window is disposed after each test, so no dialog
 * carries over. find and waitForWindow are public and static and work on any container or window.
 */
package console;

import static org.junit.jupiter.api.Assertions.*;

import com.novell.application.console.snapin.ObjectEntry;

import directory.DirectoryTree;
import directory.SampleTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The host (ConsoleHost) drives a real snap-in of each kind over a copy of the sample tree, plus
 * a search policy and a non-auditor user of its own. Needs a display (xvfb-run -a).
 */
@Timeout(120)
public class SnapinKindsTest {

	/**
	 * The two registration class names every host here is opened with.
	 */
	static final String AUDIT = "audit.utility.ui.AuditRegistration", CONFIG = "audit.config.ConfigRegistration";
	static final ResourceBundle LABELS = ResourceBundle.getBundle("audit.resources.AuditGUILabels");

	@TempDir
	Path dir;

	ConsoleHost host;

	@BeforeEach
	void tree() throws Exception {
		// The empty string comes first, so String.join starts the appended text with "\n" and the
		// first new object begins on its own line. The final "" likewise ends the text with a
		// newline.
		SampleTree.copy(dir, "",
				"object ConsoleSearchPolicy.NAAS : naasSearchCriteriaPolicy",
				"  Object Class = \"naasSearchCriteriaPolicy\"", "  Object Class = \"naasPolicy\"", "  Object Class = \"Top\"",
				"  CN = \"ConsoleSearchPolicy\"", "  naasSearchOrder = \"021\"", "  naasSearchLevel = 3", "",
				"object console.acme : User",
				"  Object Class = \"User\"", "  Object Class = \"Top\"", "  CN = \"console\"", "  Surname = \"Console\"", "");
		host = open("admin.acme");
	}

	@AfterEach
	void close() throws Exception {
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	static ConsoleHost open(String user) throws Exception {
		ConsoleHost h = new ConsoleHost(user, AUDIT, CONFIG);
		// invokeAndWait returns only after open has run on the event thread.
		SwingUtilities.invokeAndWait(h::open);
		return h;
	}

	/**
	 * Matches menus by exact text and throws AssertionError when none matches.
	 */
	static JMenu menu(ConsoleHost h, String text) {
		for (int i = 0; i < h.getShellFrame().getJMenuBar().getMenuCount(); i++)
			if (h.getShellFrame().getJMenuBar().getMenu(i).getText().equals(text))
				return h.getShellFrame().getJMenuBar().getMenu(i);
		throw new AssertionError("no menu " + text);
	}

	/**
	 * Depth-first in component order: a child is tested before its own children, the first match
	 * is returned, and null means none.
	 */
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T hit = find((Container) child, type, p);
				if (hit != null)
					return hit;
			}
		}
		return null;
	}

	/**
	 * Scans showing windows up to 400 times, 50 ms apart, so it gives up after roughly 20 seconds
	 * plus scanning time.
	 */
	public static Window waitForWindow(Predicate<Window> p) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					return w;
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	@Test
	void pageSnapinsMakeTheBookAndOkSavesThePage() throws Exception {
		ObjectEntry pol = host.entry("ConsoleSearchPolicy.NAAS");
		// One-element arrays carry results out of the lambdas run on the event thread.
		PropertyBookDialog[] book = new PropertyBookDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			host.select(pol);
			book[0] = new PropertyBookDialog(host, pol, false);
		});
		// naasSearchCriteriaPolicy, naasPolicy and Top each bring their page
		assertEquals(List.of("SearchPolicySnapin", "AssociatePolicySnapin", "AssociateTOSnapin"),
				book[0].getPages().stream().map(p -> p.getClass().getSimpleName()).toList());
		// Tab 0 is the search policy page; its level field is found by its current text "3", the
		// value set in the appended tree lines.
		Container page = (Container) book[0].getTabs().getComponentAt(0);
		SwingUtilities.invokeAndWait(() -> find(page, JTextField.class, t -> t.getText().equals("3")).setText("5"));
		assertTrue(book[0].isModified());
		boolean[] saved = new boolean[1];
		// ok's result tells whether the save was accepted.
		SwingUtilities.invokeAndWait(() -> saved[0] = book[0].ok());
		assertTrue(saved[0]);
		assertEquals(List.of(5L), DirectoryTree.get().find("ConsoleSearchPolicy.NAAS").values("naasSearchLevel"));
	}

	@Test
	void fileNewRunsTheCreatorInTheSelectedContainer() throws Exception {
		JMenu file = menu(host, "File");
		SwingUtilities.invokeAndWait(() -> {
			host.select(host.entry("NAAS"));
			file.setSelected(true); // opening File fills File > New
		});
		// New is item 0 of the File menu.
		JMenu newMenu = (JMenu) file.getItem(0);
		String name = LABELS.getString("CREATE_USER_POL_SNAPIN_NAME");
		JMenuItem create = find(newMenu.getPopupMenu(), JMenuItem.class, m -> m.getText().equals(name));
		// invokeLater leaves this thread free to poll for the creator's dialog with waitForWindow.
		SwingUtilities.invokeLater(create::doClick);
		Window dialog = waitForWindow(w -> w.getClass().getSimpleName().equals("CreateUserPolicyFrame"));
		SwingUtilities.invokeAndWait(() -> {
			// The first text field takes the name, and OK is found by its bundle label.
			find(dialog, JTextField.class, t -> true).setText("ConsoleUserPolicy");
			find(dialog, AbstractButton.class, b -> b.getText().equals(LABELS.getString("OKAY_BUTTON_LABEL"))).doClick();
		});
		assertFalse(dialog.isShowing());
		DirectoryTree.Entry made = DirectoryTree.get().find("ConsoleUserPolicy.NAAS");
		assertNotNull(made);
		assertEquals("naasUserPolicy", made.className);
	}

	@Test
	void auditMenuOpensOnlyForAuditors() throws Exception {
		// console.acme is the user appended in setup, which has no auditor role.
		ConsoleHost other = open("console.acme");
		for (ConsoleHost h : List.of(other, host)) {
			JMenu audit = menu(h, LABELS.getString("MENU_NAME"));
			SwingUtilities.invokeAndWait(() -> audit.setSelected(true));
			// Items 0 and 2 of the audit menu must be enabled in the admin's host and disabled in
			// the other.
			assertEquals(h == host, audit.getItem(0).isEnabled());
			assertEquals(h == host, audit.getItem(2).isEnabled());
		}
	}

	@Test
	void popupMenuOpensTheConfigurationTasks() throws Exception {
		JPopupMenu[] popup = new JPopupMenu[1];
		SwingUtilities.invokeAndWait(() -> {
			host.select(host.entry("NAAS"));
			popup[0] = host.popupMenu();
		});
		// With NAAS selected, the pop-up holds exactly one item, the one clicked next.
		assertEquals(1, popup[0].getComponentCount());
		SwingUtilities.invokeLater(((JMenuItem) popup[0].getComponent(0))::doClick);
		Window tasks = waitForWindow(w -> w.getClass().getName().equals("audit.config.ConfigMainOptionsDialog"));
		SwingUtilities.invokeAndWait(tasks::dispose);
	}
}
