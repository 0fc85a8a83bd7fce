/*
 * Stand-in for the messaging library's exception (package com.smartsockets), which can't be had.
 * Written from its callers in this repository (audit.polchg, audit.client.ClientPolicyChangeNotifier):
 * thrown when an option is refused, no relay can be reached, the connection is lost, or a message
 * field is read past the end or as the wrong type.
 */
package com.smartsockets;

public class TipcException extends Exception {
    public TipcException(String message) {
        super(message);
    }

    public TipcException(String message, Throwable cause) {
        super(message, cause);
    }
}
