// Stand-in for the admin console's property book (part of the host program ConsoleHost, which
// can't be had): one tab for each page snap-in registered for one of the object's classes
// (its "Object Class" values, auxiliary classes included) or "Top". Each page snap-in is made
// anew, started with the book as its context, and asked for its page once; OK calls saveData()
// on every page and closes the book only when each returned true.
package console;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class PropertyBookDialog extends JDialog implements PropertyBook {

	private final ConsoleHost host;
	private final List<PageSnapin> pages = new ArrayList<PageSnapin>();
	private final Set<PageSnapin> modified = new HashSet<PageSnapin>();
	private final JTabbedPane tabs = new JTabbedPane();

	public PropertyBookDialog(ConsoleHost host, ObjectEntry oe, boolean modal) {
		super(host.getShellFrame(), "Properties of " + oe, modal);
		this.host = host;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				cancel();
			}
		});
		for (String cls : host.registered(Shell.SNAPIN_PAGE, host.classesOf(oe))) {
			try {
				PageSnapin p = (PageSnapin) ConsoleHost.instantiate(cls);
				if (!p.initSnapin(new InitSnapinInfo(host, new PageSnapinContext(this, oe))))
					continue;
				String title = p.getMenuName();
				java.awt.Component page = p.getPage();
				pages.add(p);
				tabs.addTab(title, page);
			} catch (RuntimeException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(host.getShellFrame(), "The page snap-in " + cls + " failed: " + e,
						"Properties", JOptionPane.ERROR_MESSAGE);
			}
		}
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		JButton help = new JButton("Help");
		ok.addActionListener(e -> ok());
		cancel.addActionListener(e -> cancel());
		help.addActionListener(e -> {
			if (tabs.getSelectedIndex() >= 0 && pages.get(tabs.getSelectedIndex()).hasHelp())
				pages.get(tabs.getSelectedIndex()).showHelp();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		buttons.add(help);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(host.getShellFrame());
	}

	/** The page snap-ins of the tabs, in tab order. */
	public List<PageSnapin> getPages() {
		return pages;
	}

	public JTabbedPane getTabs() {
		return tabs;
	}

	public void setModified(boolean m, PageSnapin page) {
		if (m)
			modified.add(page);
		else
			modified.remove(page);
	}

	/** True when some page said it holds changes. */
	public boolean isModified() {
		return !modified.isEmpty();
	}

	/** Saves every page; closes the book when each page saved. */
	public boolean ok() {
		for (int i = 0; i < pages.size(); i++) {
			boolean saved;
			try {
				saved = pages.get(i).saveData();
			} catch (RuntimeException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, "The page \"" + tabs.getTitleAt(i) + "\" failed to save: " + e,
						"Properties", JOptionPane.ERROR_MESSAGE);
				saved = false;
			}
			if (!saved) {
				tabs.setSelectedIndex(i);
				return false;
			}
		}
		close();
		host.refreshCurrentView();
		return true;
	}

	public void cancel() {
		close();
	}

	private void close() {
		for (PageSnapin p : pages)
			p.shutdownSnapin();
		dispose();
	}
}
