/*
 * Stand-in for the messaging library's service entry points (package com.smartsockets), which
 * can't be had. Written from its callers in this repository: the process's one connection to the
 * relay (stubs/java/relay/Relay.java) and new empty messages.
 */
package com.smartsockets;

public class TipcSvc {
    private static TipcSrv srv;

    public static synchronized TipcSrv getSrv() {
        if (srv == null)
            srv = new TipcSrv();
        return srv;
    }

    public static TipcMsg createMsg(int type) {
        return new TipcMsg(type);
    }
}
