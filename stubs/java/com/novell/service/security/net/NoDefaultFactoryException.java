/*
 * Stand-in for the platform's secure-socket library (package com.novell.service.security.net),
 * which can't be had. Written from its callers in this repository (audit.server.SocketServer).
 * Thrown when no default socket factory can be made.
 */
package com.novell.service.security.net;

public class NoDefaultFactoryException extends Exception {
    public NoDefaultFactoryException(String message) {
        super(message);
    }
}
