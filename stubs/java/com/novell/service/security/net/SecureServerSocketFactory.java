/*
 * Stand-in for the platform's secure server-socket factory (package com.novell.service.security.net),
 * which can't be had. Written from its caller in this repository (audit.server.SocketServer).
 * It gives PLAIN TCP server sockets: the key-store properties (e.g. "nssl.keystore") are accepted
 * and kept, but not used; no TLS is done.
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Properties;

public class SecureServerSocketFactory {
    private final Properties properties = new Properties();

    public static SecureServerSocketFactory getDefault() throws NoDefaultFactoryException {
        return new SecureServerSocketFactory();
    }

    public void setServerSocketProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port);
    }
}
