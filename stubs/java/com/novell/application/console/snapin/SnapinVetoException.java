// Stand-in for the admin console's snap-in veto exception (the host program can't be had).
// Written from its callers in src/main/java (only named in throws clauses).
package com.novell.application.console.snapin;

public class SnapinVetoException extends Exception {

	public SnapinVetoException() {
	}

	public SnapinVetoException(String message) {
		super(message);
	}
}
