/*
 * Stand-in for the messaging library's option utilities (package com.smartsockets), which can't be
 * had. Written from its callers in this repository. Only the option "ss.server_names" is used: a
 * comma-separated list of relay names ("host" or "host:port"; the port defaults to system property
 * relay.port, else 5180). TipcSrv connects to the first reachable one (see TipcSrv).
 */
package com.smartsockets;

import java.util.HashMap;
import java.util.Map;

public class Tut {
    private static final Map<String, String> options = new HashMap<>();

    public static synchronized void setOption(String name, String value) throws TipcException {
        if (!"ss.server_names".equals(name))
            throw new TipcException("unknown option " + name);
        options.put(name, value);
    }

    static synchronized String getOption(String name) {
        return options.get(name);
    }
}
