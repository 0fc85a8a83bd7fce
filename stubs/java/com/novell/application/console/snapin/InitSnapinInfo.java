// Stand-in for the admin console's snap-in start information (the host program can't be had).
// Written from its callers in src/main/java.
package com.novell.application.console.snapin;

public class InitSnapinInfo {

	private final Shell shell;
	private final Object snapinContext;

	/** context: what the snap-in kind needs from the host (a page snap-in gets a PageSnapinContext), or null. */
	public InitSnapinInfo(Shell shell, Object snapinContext) {
		this.shell = shell;
		this.snapinContext = snapinContext;
	}

	public Shell getShell() {
		return shell;
	}

	public Object getSnapinContext() {
		return snapinContext;
	}
}
