// Stand-in for the admin console's namespace type (the host program can't be had): what
// Shell.getNamespaceSnapin returns and what ObjectType takes and returns as its namespace.
// Written from its callers in src/main/java; the directory namespace implements it.
package com.novell.application.console.snapin;

public interface NamespaceSnapin {
}
