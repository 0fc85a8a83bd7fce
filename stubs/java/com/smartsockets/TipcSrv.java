/*
 * Stand-in for the messaging library's connection to a messaging server (package com.smartsockets),
 * which can't be had. Written from its callers in this repository. It talks to the relay
 * stubs/java/relay/Relay.java over plain TCP:
 *  - the connection goes to the first reachable name of option "ss.server_names" (Tut.setOption);
 *    "_random" and names that don't resolve or don't answer are skipped; a name is "host" or
 *    "host:port", the port defaulting to system property relay.port, else 5180;
 *  - it is made by create() / create(int), or on demand by setSubjectSubscribe, send and next;
 *  - setSubjectSubscribe(subject, on) (un)subscribes this connection to a subject;
 *  - send(msg) queues the message for its destination subject (a message without one is refused),
 *    flush() pushes queued messages to the relay, which hands each to every connection subscribed
 *    to that subject (this one included);
 *  - next(timeout) gives the next received message: timeout -1.0 waits until one comes, otherwise it
 *    waits up to timeout seconds and gives null when none came.
 * Frames on the wire: int length, then 'S' + subject + byte on/off (subscribe), or 'P' + message
 * (publish, and each delivery from the relay); see TipcMsg for the message form.
 */
package com.smartsockets;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class TipcSrv {
    static final int DEFAULT_PORT = 5180;
    private static final Object CLOSED = new Object();

    private Socket socket;
    private DataOutputStream out;
    private final BlockingQueue<Object> received = new LinkedBlockingQueue<>();

    TipcSrv() {
    }

    public boolean create() {
        try {
            connect();
            return true;
        } catch (TipcException e) {
            return false;
        }
    }

    public boolean create(int status) throws TipcException {
        connect();
        return true;
    }

    private synchronized void connect() throws TipcException {
        if (socket != null)
            return;
        String names = Tut.getOption("ss.server_names");
        if (names == null)
            throw new TipcException("option ss.server_names is not set");
        int defaultPort = Integer.getInteger("relay.port", DEFAULT_PORT);
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.isEmpty() || name.equals("_random"))
                continue;
            int colon = name.lastIndexOf(':');
            String host = colon < 0 ? name : name.substring(0, colon);
            Socket s = new Socket();
            try {
                int port = colon < 0 ? defaultPort : Integer.parseInt(name.substring(colon + 1));
                InetSocketAddress address = new InetSocketAddress(host, port);
                if (address.isUnresolved())
                    continue;
                s.connect(address, 5000);
            } catch (IOException | IllegalArgumentException e) {
                try { s.close(); } catch (IOException ignored) { }
                continue;
            }
            try {
                socket = s;
                out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                DataInputStream in = new DataInputStream(s.getInputStream());
                Thread reader = new Thread(() -> receive(in), "relay-reader");
                reader.setDaemon(true);
                reader.start();
                return;
            } catch (IOException e) {
                throw new TipcException("cannot use the connection to " + name, e);
            }
        }
        throw new TipcException("no messaging server reachable among " + names);
    }

    private void receive(DataInputStream in) {
        try {
            for (;;) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
                if (f.readByte() == 'P')
                    received.add(TipcMsg.read(f));
            }
        } catch (IOException e) {
            received.add(CLOSED);
        }
    }

    private synchronized void write(ByteArrayOutputStream frame) throws TipcException {
        try {
            out.writeInt(frame.size());
            frame.writeTo(out);
        } catch (IOException e) {
            throw new TipcException("connection to the messaging server lost", e);
        }
    }

    public void setSubjectSubscribe(String subject, boolean on) throws TipcException {
        connect();
        try {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(frame);
            f.writeByte('S');
            TipcMsg.writeString(f, subject);
            f.writeBoolean(on);
            write(frame);
            flush();
        } catch (IOException e) {
            throw new TipcException("cannot subscribe to " + subject, e);
        }
    }

    public void send(TipcMsg msg) throws TipcException {
        if (msg.getDest() == null)
            throw new TipcException("message has no destination");
        connect();
        try {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            DataOutputStream f = new DataOutputStream(frame);
            f.writeByte('P');
            msg.write(f);
            write(frame);
        } catch (IOException e) {
            throw new TipcException("cannot send", e);
        }
    }

    public synchronized void flush() throws TipcException {
        connect();
        try {
            out.flush();
        } catch (IOException e) {
            throw new TipcException("connection to the messaging server lost", e);
        }
    }

    public TipcMsg next(double timeout) throws TipcException {
        connect();
        Object o;
        try {
            if (timeout < 0)
                o = received.take();
            else
                o = received.poll((long) (timeout * 1000), TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new TipcException("interrupted", e);
        }
        if (o == CLOSED) {
            received.add(CLOSED);
            throw new TipcException("connection to the messaging server lost");
        }
        return (TipcMsg) o;
    }
}
