// Stand-in for the admin namespace API's service-provider exception (the platform's library can't
// be had). Written from its callers in src/main/java: a checked exception that every directory
// call of the admin namespace stand-in (com.novell.admin.ns) may throw.
package com.novell.admin.common.exceptions;

public class SPIException extends Exception {

	public SPIException(String message) {
		super(message);
	}
}
