// Stand-in for the admin console's shell interface (the host program can't be had).
// Written from its callers in src/main/java; the host program console.ConsoleHost implements it.
package com.novell.application.console.snapin;

import java.awt.Window;

import javax.swing.JFrame;

public interface Shell {

	/** Registration type of a property-page snap-in. */
	String SNAPIN_PAGE = "Page Snapin Type";

	/** Registration type of a menu snap-in (menu bar). */
	String SNAPIN_MENU = "Menu Snapin Type";

	/** Registration type of a popup-menu snap-in (right click on an object). */
	String SNAPIN_POPUP_MENU = "Popup Menu Snapin Type";

	/** The host's main frame. */
	JFrame getShellFrame();

	/** The objects selected in the host's view (never null; may be empty). */
	ObjectEntryCollection getCurrentSelections();

	/** The object selected in the host's tree, or null. */
	ObjectEntry getTreeSelection();

	/** Shows the help topic of the help set. */
	void launchHelp(String helpSet, String helpId, Window parent);

	/** Opens the property book of the first object of the collection. */
	void showDetails(ObjectEntryCollection objects, boolean modal);

	/** Re-reads the tree and shows it again. */
	void refreshCurrentView();

	/** The namespace registered under that name, or null. */
	NamespaceSnapin getNamespaceSnapin(String name);
}
