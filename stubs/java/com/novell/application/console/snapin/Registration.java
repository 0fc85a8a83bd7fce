// Stand-in for the admin console's registration interface (the host program can't be had).
// Written from its callers in src/main/java: the host loads each class by name and asks it.
package com.novell.application.console.snapin;

public interface Registration {

	RegistrationItem[] getRegistration();
}
