// Stand-in for the admin namespace API's schema/namespace exception (the platform's library can't
// be had). Written from its callers in src/main/java: a checked exception, caught apart from
// SPIException.
package com.novell.admin.ns;

public class NamespaceException extends Exception {

	public NamespaceException(String message) {
		super(message);
	}
}
