// Stand-in for the admin console's menu snap-in interface (the host program can't be had).
// Written from its implementers in src/main/java (exactly the methods they declare).
package com.novell.application.console.snapin;

import javax.swing.JMenuItem;

public interface MenuSnapin {

	boolean initSnapin(InitSnapinInfo info);

	/** The items; the host puts them in the menu named by getMenuLocation(), or on the menu bar for "". */
	JMenuItem[] getMenuItems();

	String getMenuLocation();

	String getSnapinName();

	String getSnapinDescription();

	void shutdownSnapin();
}
