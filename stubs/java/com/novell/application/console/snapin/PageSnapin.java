// Stand-in for the admin console's property-page snap-in type (the host program can't be had).
// Written from its callers in src/main/java: the methods the host calls on each page of a
// property book; AdminPageSnapin and AuxiliaryClassSnapin are page snap-ins.
package com.novell.application.console.snapin;

import java.awt.Component;

public interface PageSnapin {

	boolean initSnapin(InitSnapinInfo info);

	/** The tab's title. */
	String getMenuName();

	/** The page shown in the tab (called once). */
	Component getPage();

	/** Called on OK; false keeps the property book open. */
	boolean saveData();

	boolean hasHelp();

	void showHelp();

	void shutdownSnapin();
}
