// Stand-in for the admin console's base class of a property-page snap-in (the host program can't
// be had). Written from its callers in src/main/java: initSnapin sets shell, info and nsObj (the
// object the property book shows); the subclass then sets tabName, snapin_name,
// snapin_description and thePanel, which the host shows as the tab.
package com.novell.admin.common.snapins;

import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import java.awt.Component;

public abstract class AdminPageSnapin implements PageSnapin {

	protected Shell shell;
	protected InitSnapinInfo info;
	protected NSObject nsObj;
	protected String tabName;
	protected String snapin_name;
	protected String snapin_description;
	protected AdminPage thePanel;

	public AdminPageSnapin() {
	}

	/** Takes the shell and the object of the property book (its context's object, else the current selection). */
	public boolean initSnapin(InitSnapinInfo info) {
		this.info = info;
		this.shell = info.getShell();
		ObjectEntry oe = null;
		if (info.getSnapinContext() instanceof PageSnapinContext)
			oe = ((PageSnapinContext) info.getSnapinContext()).getObjectEntry();
		if (oe == null && shell != null)
			oe = shell.getCurrentSelections().getFirstElement();
		if (oe == null)
			return false;
		try {
			nsObj = ((AdminNamespace) oe.getObjectType().getNamespace()).getDetails(oe);
		} catch (Exception e) {
			return false;
		}
		return nsObj != null;
	}

	public abstract String getMenuName();

	/** The page, built (controls laid out, then data read) on the first call. */
	public Component getPage() {
		if (thePanel != null)
			thePanel.build();
		return thePanel;
	}

	public boolean saveData() {
		return thePanel == null || thePanel.saveData();
	}

	public String getTabName() {
		return tabName;
	}

	public String getSnapinName() {
		return snapin_name;
	}

	public String getSnapinDescription() {
		return snapin_description;
	}

	public boolean hasHelp() {
		return false;
	}

	public void showHelp() {
	}

	public void shutdownSnapin() {
	}
}
