package audit.utility.ui;

import static org.junit.jupiter.api.Assertions.*;

import audit.common.FQDN;
import audit.utility.AuditUtility;

import audit.polchg.PolicyChangeMessagingTest;

import console.ConsoleHost;
import console.PropertyBookDialog;

import directory.DirectoryTree;
import directory.SampleTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The console host (ConsoleHost) over a copy of the sample tree plus three objects of its own, logged
 * in as the auditor admin.acme with the audit server NAASServer-SRV1 chosen (as the Audit menu
 * leaves it) and the messaging relay running in this process, so that policy saves tell the agents.
 * Helpers drive the windows as a user would: type into fields, press buttons, pick in the object
 * browser. Any message box that a step did not expect fails the test with its text. Needs a display.
 */
@Timeout(120)
abstract class ConsoleRun {

	static final ResourceBundle LABELS = ResourceBundle.getBundle("audit.resources.AuditGUILabels");

	@TempDir
	Path dir;

	ConsoleHost host;

	@BeforeAll
	static void relay() throws Exception {
		PolicyChangeMessagingTest.startRelay();
	}

	@BeforeEach
	void console() throws Exception {
		SampleTree.copy(dir, "",
				"object OtherDomain.NAAS : naasAuditorQueryDomain",
				"  Object Class = \"naasAuditorQueryDomain\"", "  Object Class = \"Top\"", "  CN = \"OtherDomain\"",
				"  naasStartDN = \"acme\"", "  naasStopAtPartitionBoundary = true", "",
				"object OtherAgentPolicy.NAAS : naasAgentPolicy",
				"  Object Class = \"naasAgentPolicy\"", "  Object Class = \"naasPolicy\"", "  Object Class = \"Top\"",
				"  CN = \"OtherAgentPolicy\"", "  naasAgentCommitPeriod = 30", "  naasAgentCommitFragmentSize = 100",
				"  naasAgentCommitCompressionFlag = false", "  naasAgentCacheSize = 500", "  naasAgentCacheThreshold = 50",
				"  naasServersList = \"NAASServer-SRV1.NAAS\"", "",
				"object OtherSearchPolicy.NAAS : naasSearchCriteriaPolicy", "  Object Class = \"naasSearchCriteriaPolicy\"",
				"  Object Class = \"naasPolicy\"", "  Object Class = \"Top\"", "  CN = \"OtherSearchPolicy\"",
				"  naasSearchOrder = \"012\"", "  naasSearchLevel = 3", "");
		host = new ConsoleHost("admin.acme", "audit.utility.ui.AuditRegistration");
		now(host::open);
		AuditUtility au = AuditUtility.getInstance();
		if (!au.isInitialized())
			au.initialize(host.entry("NAAS"));
		au.setPrefAuditServer(new FQDN("NAASServer-SRV1.NAAS"));
	}

	@AfterEach
	void close() throws Exception {
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	// ------------------------------------------------------------ the event thread

	static void now(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	static boolean isMessage(Window w) {
		return find(w, JOptionPane.class, p -> true) != null;
	}

	static String text(Window w) {
		StringBuilder b = new StringBuilder();
		for (JLabel l : all(w, JLabel.class))
			if (l.getText() != null)
				b.append(l.getText()).append('\n');
		return b.toString().trim();
	}

	/** Waits for a showing window; an unexpected message box fails the test with its text. */
	static Window waitFor(Predicate<Window> p) throws Exception {
		for (int i = 0; i < 300; i++) {
			for (Window w : Window.getWindows()) {
				if (!w.isShowing())
					continue;
				if (p.test(w))
					return w;
				if (isMessage(w)) {
					String t = text(w);
					now(w::dispose);
					fail("message box: " + t);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	static <T extends Window> T waitFor(Class<T> type) throws Exception {
		return type.cast(waitFor(type::isInstance));
	}

	/** Waits until the condition holds; an unexpected message box fails the test with its text. */
	static void until(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && isMessage(w)) {
					String t = text(w);
					now(w::dispose);
					fail("message box: " + t);
				}
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean(), "timed out");
	}

	// ------------------------------------------------------------ finding and pressing

	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (T t : all(c, type))
			if (p.test(t))
				return t;
		return null;
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> l = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				l.add(type.cast(child));
			if (child instanceof Container)
				l.addAll(all((Container) child, type));
		}
		return l;
	}

	/** The n-th button (in layout order) whose text is the label of this key. */
	static AbstractButton button(Container c, String key, int n) {
		String text = LABELS.getString(key);
		List<AbstractButton> l = new ArrayList<AbstractButton>();
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText()))
				l.add(b);
		assertTrue(l.size() > n, "no button " + text);
		return l.get(n);
	}

	static AbstractButton button(Container c, String key) {
		return button(c, key, 0);
	}

	/** The control of the label with this key. */
	static Component labelled(Container c, String key) {
		JLabel l = find(c, JLabel.class, x -> LABELS.getString(key).equals(x.getText()));
		assertNotNull(l, "no label " + key);
		return l.getLabelFor();
	}

	static JTextField field(Container c, String key) {
		return (JTextField) labelled(c, key);
	}

	/** Presses a button that may open a modal window (the press runs on later). */
	static void press(AbstractButton b) {
		later(b::doClick);
	}

	/** The object browser: picks the objects whose line starts with these names, then OK. */
	static List<String> browse(String... names) throws Exception {
		Window w = waitFor(x -> x instanceof javax.swing.JDialog && find(x, JList.class, l -> "objects".equals(l.getName())) != null);
		JList<?> list = find(w, JList.class, l -> "objects".equals(l.getName()));
		List<String> lines = new ArrayList<String>();
		List<Integer> picked = new ArrayList<Integer>();
		for (int i = 0; i < list.getModel().getSize(); i++) {
			String line = String.valueOf(list.getModel().getElementAt(i));
			lines.add(line);
			for (String n : names)
				if (line.startsWith(n + "  ("))
					picked.add(i);
		}
		assertEquals(names.length, picked.size(), "browser lists " + lines);
		now(() -> {
			list.setSelectedIndices(picked.stream().mapToInt(Integer::intValue).toArray());
			find(w, AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		});
		return lines;
	}

	/** Types the text into the field, its last character as a key typed (which key listeners see). */
	static void type(JTextField t, String text) {
		t.setText(text.substring(0, text.length() - 1));
		t.setCaretPosition(t.getText().length());
		t.dispatchEvent(new java.awt.event.KeyEvent(t, java.awt.event.KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				java.awt.event.KeyEvent.VK_UNDEFINED, text.charAt(text.length() - 1)));
	}

	/** The string input window: types each value and presses Add, then OK. */
	static void strings(String... values) throws Exception {
		StringInputFrame f = waitFor(StringInputFrame.class);
		now(() -> {
			JTextField t = find(f, JTextField.class, x -> true);
			for (String v : values) {
				type(t, v);
				button(f, "ADD_BUTTON_LABEL").doClick();
			}
			button(f, "OKAY_BUTTON_LABEL").doClick();
		});
	}

	// ------------------------------------------------------------ the host's windows

	/** The property book of an object, shown. */
	PropertyBookDialog book(String name) throws Exception {
		PropertyBookDialog[] b = new PropertyBookDialog[1];
		now(() -> {
			host.select(host.entry(name));
			b[0] = new PropertyBookDialog(host, host.entry(name), false);
			b[0].setVisible(true);
		});
		return b[0];
	}

	/** Selects the tab of the page snap-in of this class and returns the page. */
	static Container tab(PropertyBookDialog book, Class<?> snapin) throws Exception {
		for (int i = 0; i < book.getPages().size(); i++)
			if (snapin.isInstance(book.getPages().get(i))) {
				int n = i;
				now(() -> book.getTabs().setSelectedIndex(n));
				return (Container) book.getTabs().getComponentAt(i);
			}
		throw new AssertionError("no page of " + snapin.getSimpleName());
	}

	/** OK of the book: every page saves and the book closes. */
	static void ok(PropertyBookDialog book) throws Exception {
		later(book::ok);
		until(() -> !book.isShowing());
	}

	/** File > New on NAAS: starts the creator of this class and returns its dialog. */
	<T extends Window> T creator(String snapin, Class<T> dialog) throws Exception {
		now(() -> host.select(host.entry("NAAS")));
		for (com.novell.admin.snapins.creator.ExternalCreatorSnapin c : host.creators())
			if (c.getClass().getSimpleName().equals(snapin)) {
				later(() -> host.runCreator(c));
				return waitFor(dialog);
			}
		throw new AssertionError("no creator " + snapin);
	}

	/** Types the name and presses OK; the dialog closes. */
	static void create(CreatePolicyFrame d, String name) throws Exception {
		now(() -> d.tf_name.setText(name));
		press(button(d, "OKAY_BUTTON_LABEL"));
		until(() -> !d.isShowing());
	}

	static DirectoryTree.Entry entry(String name) {
		DirectoryTree.Entry e = DirectoryTree.get().find(name);
		assertNotNull(e, name);
		return e;
	}

	static List<Object> values(String name, String attr) {
		return entry(name).values(attr);
	}
}
