package com.zendaza.androidproject51rc.calls;

import android.media.RingtoneManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The other side of the call tests: the company account 3001 on the chat WebSocket, connected
 * as the app connects (wss://chat.example through the stand-in's CONNECT proxy, authorize
 * 2_&lt;caMainId&gt;_md5("Bearer " + token)), keeping the frames it receives.
 */
public final class CompanyPhone implements AutoCloseable {
    private final LinkedBlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final WebSocketClient client;
    private final StubServer server;
    private final String token;

    public CompanyPhone(StubServer server, String caMainId) throws Exception {
        this.server = server;
        token = server.getStore().issueToken(Store.COMPANY, caMainId);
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

    /**
     * The company's app places a call in the chat as its call screens do: the call's channel from
     * POST /ChatOnline/ChatVideo {ChatId, VideoType 1 video / 2 voice, Nonce ""}, then the invitation
     * frame (SendType 3, SendFlag 1 voice / 2 video, the channel's nonce) to the job seeker. Returns
     * the nonce.
     */
    public String call(String chatId, String paMainId, boolean voice) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("ChatId", chatId);
        body.addProperty("VideoType", voice ? 2 : 1);
        body.addProperty("Nonce", "");
        HttpResponse<String> answer = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "/ChatOnline/ChatVideo"))
                .header("Authorization", "Bearer " + token).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
        String nonce = JsonParser.parseString(answer.body()).getAsJsonObject().getAsJsonObject("rtcParameter").get("nonce").getAsString();
        JsonObject message = new JsonObject();
        message.addProperty("chatId", chatId);
        message.addProperty("SendFlag", voice ? 1 : 2);
        message.addProperty("nonce", nonce);
        send("1_" + paMainId, 3, message);
        return nonce;
    }

    /**
     * The seeker's phone has a default ringtone, which the call screens play (Robolectric's media
     * player plays only the sources it was told about).
     */
    public static void ringtone() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    @Override
    public void close() throws InterruptedException {
        client.closeBlocking();
    }
}
