/*
 * Stand-in for the messaging server that the messaging library (com.smartsockets) talks to, which
 * can't be had. A small publish/subscribe relay on a loopback port: each connection subscribes to
 * subjects by name, and each message published to a subject is handed, unchanged, to every
 * connection subscribed to it (the sender too, if it is subscribed). A message for a subject nobody
 * subscribes to is dropped. Frames as in stubs/java/com/smartsockets/TipcSrv.java.
 *
 * Start: java relay.Relay [port]   (port defaults to system property relay.port, else 5180)
 * It prints one line per connection, subscription and message.
 */
package relay;

import com.smartsockets.TipcMsg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Relay {
    private final List<Client> clients = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("relay.port", 5180);
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("relay listening on " + ss.getInetAddress().getHostAddress() + ":" + ss.getLocalPort());
        new Relay().serve(ss);
    }

    void serve(ServerSocket ss) throws IOException {
        for (;;) {
            Client c = new Client(ss.accept());
            clients.add(c);
            new Thread(c::run, "relay-" + c.name).start();
        }
    }

    class Client {
        final Socket socket;
        final String name;
        final DataOutputStream out;
        final Set<String> subjects = ConcurrentHashMap.newKeySet();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.name = socket.getInetAddress().getHostAddress() + ":" + socket.getPort();
            this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        void run() {
            System.out.println(name + " connected");
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()))) {
                for (;;) {
                    byte[] frame = new byte[in.readInt()];
                    in.readFully(frame);
                    DataInputStream f = new DataInputStream(new ByteArrayInputStream(frame));
                    int op = f.readByte();
                    String subject = TipcMsg.readString(f);
                    if (op == 'S') {
                        if (f.readBoolean())
                            subjects.add(subject);
                        else
                            subjects.remove(subject);
                        System.out.println(name + " subscriptions " + subjects);
                    } else if (op == 'P') {
                        List<Client> to = new ArrayList<>();
                        for (Client c : clients)
                            if (subject != null && c.subjects.contains(subject))
                                to.add(c);
                        System.out.println(name + " published to " + subject + ", delivered to " + to.size());
                        for (Client c : to)
                            c.deliver(frame);
                    }
                }
            } catch (IOException e) {
                System.out.println(name + " disconnected");
            } finally {
                clients.remove(this);
                try { socket.close(); } catch (IOException ignored) { }
            }
        }

        synchronized void deliver(byte[] frame) {
            try {
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                try { socket.close(); } catch (IOException ignored) { }
            }
        }
    }
}
