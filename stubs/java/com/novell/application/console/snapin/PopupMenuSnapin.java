// Stand-in for the admin console's popup-menu snap-in interface (the host program can't be had).
// Written from its implementers in src/main/java (exactly the methods they declare).
package com.novell.application.console.snapin;

import javax.swing.JMenuItem;

public interface PopupMenuSnapin {

	boolean initSnapin(InitSnapinInfo info);

	/** The items the host adds to an object's popup menu. */
	JMenuItem[] getMenuItems();

	String getMenuLocation();

	String getSnapinName();

	String getSnapinDescription();

	void shutdownSnapin();
}
