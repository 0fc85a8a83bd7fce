/*
 * Stand-in for the platform's secure client-socket factory (package com.novell.service.security.net),
 * which can't be had. Written from its caller in this repository
 * (audit.client.communication.CommunicationManager).
 * It gives PLAIN TCP sockets: the key-store properties ("ssl.keystore.type", "ssl.keystore",
 * "nssl.keystore") are accepted and kept, but not used; no TLS is done.
 */
package com.novell.service.security.net;

import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

public class SecureSocketFactory {
    private final Properties properties = new Properties();

    public static SecureSocketFactory getDefault() throws NoDefaultFactoryException {
        return new SecureSocketFactory();
    }

    public void setSocketProperty(String name, String value) {
        properties.setProperty(name, value);
    }

    public Socket createSocket(String host, int port) throws IOException {
        return new Socket(host, port);
    }
}
