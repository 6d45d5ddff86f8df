/*
 * Unlike a general CONNECT proxy, it never connects to the named host: the request target,
 * lowercased, must match a map key exactly, headers after the request line are read (up to 16384
 * bytes) and ignored, and a match is piped byte for byte both ways to a loopback port until either
 * side closes.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the network between the app and its https hosts: an HTTP CONNECT proxy on a free
 * local port (the JVM's https.proxyHost/https.proxyPort point at it) that tunnels chat.example:443
 * to the local {@link ChatServer} and each SOAP host's :443 ({@link SoapServer#TLS_HOSTS}) to the
 * local SOAP server ({@link SoapServer}), and answers 403 to every other host.
 */
final class ConnectProxy {
    private final ServerSocket server;
    /** "host:443" → local port. */
    private final Map<String, Integer> tunnels;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private volatile boolean running = true;

    ConnectProxy(Map<String, Integer> tunnels) throws IOException {
        this.tunnels = tunnels;
        this.server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, "stubserver-proxy");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = server.accept();
                open.add(client);
                Thread t = new Thread(() -> serve(client), "stubserver-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) {
                    StubServer.log("proxy: " + e);
                }
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            String head = readHead(in);
            String[] first = head.split("\r\n", 2)[0].split(" ");
            String target = first.length > 1 ? first[1].toLowerCase(Locale.ROOT) : "";
            if (first.length < 2 || !"CONNECT".equals(first[0]) || !tunnels.containsKey(target)) {
                StubServer.log("proxy: refused " + head.split("\r\n", 2)[0]);
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                close(client);
                return;
            }
            Socket upstream = new Socket(InetAddress.getLoopbackAddress(), tunnels.get(target));
            open.add(upstream);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = new Thread(() -> pump(upstream, client), "stubserver-proxy-pump");
            back.setDaemon(true);
            back.start();
            pump(client, upstream);
        } catch (IOException e) {
            close(client);
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4 && buf.size() < 16384) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            buf.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : (b == '\r' ? 1 : 0);
        }
        return new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void pump(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // either side closed
        } finally {
            close(from);
            close(to);
        }
    }

    private void close(Socket s) {
        open.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (Socket s : open) {
            close(s);
        }
    }
}
