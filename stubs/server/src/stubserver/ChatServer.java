package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's chat server (wss://chat.example/ws?authorize=&lt;source&gt;_&lt;userId&gt;_&lt;md5("Bearer " + token)&gt;,
 * utils/WebSocketManagerUtil): a TLS WebSocket server on a free local port with a self-signed
 * certificate for chat.example. A handshake whose authorize value fits no issued token is refused.
 * Frames are the app's SocketBean JSON {"ToUser":"2_88","SendType":3,"Message":"..."}: each is
 * relayed as is to the connections of ToUser (source_userId); SendType 2 is the app's heartbeat and
 * goes nowhere. Protocol pings are answered with pongs by the library.
 */
public final class ChatServer extends WebSocketServer {
    /** Password of the generated keystore (a throwaway self-signed key for chat.example). */
    public static final String KEYSTORE_PASSWORD = "stubserver";
    public static final String HOST = "chat.example";

    private final Store store;
    private final Map<String, Set<WebSocket>> byUser = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);

    ChatServer(Store store, SSLContext ssl) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.store = store;
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        setReuseAddr(true);
        // no lost-connection checks: the app sends its own heartbeats
        setConnectionLostTimeout(0);
    }

    void startAndWait() throws IOException {
        start();
        try {
            if (!started.await(20, TimeUnit.SECONDS)) {
                throw new IOException("chat server did not start");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }

    /** The authorize value of the handshake, or "". */
    private static String authorize(String resourceDescriptor) {
        int q = resourceDescriptor.indexOf('?');
        if (q < 0) {
            return "";
        }
        for (String pair : resourceDescriptor.substring(q + 1).split("&")) {
            if (pair.startsWith("authorize=")) {
                try {
                    return URLDecoder.decode(pair.substring("authorize=".length()), "UTF-8");
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }

    /** "source_userId" for a valid authorize value, else null. */
    private String userKey(String resourceDescriptor) {
        String path = resourceDescriptor.split("\\?", 2)[0];
        String[] parts = authorize(resourceDescriptor).split("_", 3);
        if (!"/ws".equals(path) || parts.length != 3) {
            return null;
        }
        return store.chatSession(parts[0], parts[1], parts[2]) == null ? null : parts[0] + "_" + parts[1];
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String key = userKey(request.getResourceDescriptor());
        if (key == null) {
            StubServer.log("chat: refused " + request.getResourceDescriptor().replaceAll("_[0-9a-fA-F]{32}$", "_<hash>"));
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "unauthorized");
        }
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String key = userKey(handshake.getResourceDescriptor());
        if (key == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "unauthorized");
            return;
        }
        conn.setAttachment(key);
        byUser.computeIfAbsent(key, k -> new CopyOnWriteArraySet<>()).add(conn);
        StubServer.log("chat: " + key + " connected");
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String key = conn.getAttachment();
        if (key != null) {
            Set<WebSocket> set = byUser.get(key);
            if (set != null) {
                set.remove(conn);
            }
            StubServer.log("chat: " + key + " disconnected");
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        String from = conn.getAttachment();
        JsonObject frame;
        try {
            frame = JsonParser.parseString(message).getAsJsonObject();
        } catch (Exception e) {
            StubServer.log("chat: " + from + " sent no JSON object, dropped");
            return;
        }
        String to = Store.str(frame, "ToUser");
        String type = Store.str(frame, "SendType");
        if ("2".equals(type) || to.isEmpty()) {
            return; // heartbeat
        }
        boolean delivered = send(to, message);
        StubServer.log("chat: " + from + " -> " + to + " SendType " + type + (delivered ? "" : " (not connected, dropped)"));
    }

    /** Sends the text to every connection of userKey ("1_&lt;paMainId&gt;" or "2_&lt;caMainId&gt;"); false if none is open. */
    public boolean send(String userKey, String text) {
        Set<WebSocket> set = byUser.get(userKey);
        boolean sent = false;
        if (set != null) {
            for (WebSocket c : set) {
                if (c.isOpen()) {
                    c.send(text);
                    sent = true;
                }
            }
        }
        return sent;
    }

    /** True while userKey has an open connection. */
    public boolean isConnected(String userKey) {
        Set<WebSocket> set = byUser.get(userKey);
        if (set != null) {
            for (WebSocket c : set) {
                if (c.isOpen()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        StubServer.log("chat: error " + (conn == null ? "" : conn.getAttachment() + " ") + ex);
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    // ---------------------------------------------------------------- certificate

    /**
     * The PKCS12 keystore with a self-signed key for chat.example and the five SOAP hosts
     * (SAN dns:chat.example and a dns: entry for each of {@link SoapServer#TLS_HOSTS}), made with
     * keytool once per JVM in a temp directory (its path is kept in the system property
     * stubserver.keystore, so later servers in the same JVM reuse it: the JVM's default SSL
     * context reads its trust store only once). The same file is the app's trust store.
     */
    static synchronized Path keystore() throws IOException {
        String known = System.getProperty("stubserver.keystore");
        if (known != null && new File(known).isFile()) {
            return Paths.get(known);
        }
        Path dir = Files.createTempDirectory("stubserver-tls");
        Path file = dir.resolve("chat.p12");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "chat", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:" + String.join(",dns:", SoapServer.TLS_HOSTS),
                "-storetype", "PKCS12", "-keystore", file.toString(),
                "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
                .redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            if (p.waitFor() != 0 || !Files.isRegularFile(file)) {
                throw new IOException("keytool failed: " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        file.toFile().deleteOnExit();
        dir.toFile().deleteOnExit();
        System.setProperty("stubserver.keystore", file.toString());
        return file;
    }

    /**
     * A server-side TLS context holding the chat.example key (the JDK's TLS). Under Robolectric
     * this needs conscryptMode=OFF (src/test/resources/robolectric.properties): with Conscrypt as
     * the first provider, SunJSSE fails to set up its elliptic curves.
     */
    static SSLContext serverContext(Path keystore) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(keystore)) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
