// Stand-in for the admin namespace API's exception that carries a directory error code (the
// platform's library can't be had). Written from its callers in src/main/java: -601 = no such
// object, -606 = object already exists, as the callers test them.
package com.novell.admin.common.exceptions;

public class UniqueSPIException extends SPIException {

	private final int errorCode;

	public UniqueSPIException(int errorCode, String message) {
		super(message + " (" + errorCode + ")");
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
