package com.zendaza.androidproject51rc.calls;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The other side of issue 7's call tests: the company account 3001 on the chat WebSocket, connected
 * as the app connects (wss://chat.example through the stand-in's CONNECT proxy, authorize
 * 2_&lt;caMainId&gt;_md5("Bearer " + token)), keeping the frames it receives.
 */
public final class CompanyPhone implements AutoCloseable {
    private final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final WebSocketClient client;

    public CompanyPhone(StubServer server, String caMainId) throws Exception {
        String token = server.getStore().issueToken(Store.COMPANY, caMainId);
        URI uri = URI.create("wss://chat.example/ws?authorize=2_" + caMainId + "_" + Store.md5("Bearer " + token));
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                frames.add(JsonParser.parseString(message).getAsJsonObject());
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        client.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.proxyPort())));
        client.setDnsResolver(null);
        if (!client.connectBlocking(10, TimeUnit.SECONDS)) {
            throw new AssertionError("the company could not connect to the chat");
        }
    }

    /** The next frame the company receives (the app's SocketBean JSON), or null after ms. */
    public JsonObject next(long ms) throws InterruptedException {
        return frames.poll(ms, TimeUnit.MILLISECONDS);
    }

    /** Sends a frame {ToUser, SendType, Message} as the company's app does. */
    public void send(String toUser, int sendType, JsonObject message) {
        JsonObject frame = new JsonObject();
        frame.addProperty("ToUser", toUser);
        frame.addProperty("SendType", sendType);
        frame.addProperty("Message", message == null ? "" : message.toString());
        client.send(frame.toString());
    }

    @Override
    public void close() throws InterruptedException {
        client.closeBlocking();
    }
}
