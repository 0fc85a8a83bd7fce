// Stand-in for the admin console's base class of a property page (the host program can't be had).
// Written from its callers in src/main/java: a JPanel whose fields are set by the constructor;
// the subclass builds its controls in layoutControls() and fills them in readData(), which the
// host runs once, in that order, after construction (build()); saveData() runs on OK.
package com.novell.admin.common.ui;

import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import javax.swing.JFrame;
import javax.swing.JPanel;

public abstract class AdminPage extends JPanel {

	protected Shell shell;
	protected NSObject nsObj;
	protected JFrame parentFrame;
	protected InitSnapinInfo info;
	public PropertyBook propertyBook;
	public AdminPageSnapin pageSnapin;

	private boolean built = false;

	public AdminPage(InitSnapinInfo info, AdminPageSnapin pageSnapin, NSObject nsObj) {
		this.info = info;
		this.pageSnapin = pageSnapin;
		this.nsObj = nsObj;
		this.shell = info.getShell();
		this.parentFrame = shell == null ? null : shell.getShellFrame();
		if (info.getSnapinContext() instanceof PageSnapinContext)
			this.propertyBook = ((PageSnapinContext) info.getSnapinContext()).getPropertyBook();
	}

	/** Builds the controls, then reads the object's data into them; only the first call does anything. */
	public final void build() {
		if (built)
			return;
		built = true;
		layoutControls();
		readData();
	}

	protected abstract void layoutControls();

	protected abstract void readData();

	public abstract boolean saveData();

	public abstract String[] getHandledAttributeNames();
}
