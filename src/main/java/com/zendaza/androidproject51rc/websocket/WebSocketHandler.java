/*
 * Keeps one process-wide handler in static state, together with an optional connectivity receiver
 * that asks it to reconnect. Each connect builds a fresh WebSocketClient subclass and stores it in
 * mClient. That client's callbacks run on the library's threads, check that they still belong to
 * mClient, and post events to the listeners through a main-thread Handler. mConnectStatus blocks a
 * second connect while one is open or pending. When a connection ends, onConnectionEnded clears
 * mClient and, unless destroy ran, schedules reconnect on a single-thread executor.
 */
package com.zendaza.androidproject51rc.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zendaza.androidproject51rc.websocket.response.ErrorResponse;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The one app-wide WebSocket connection, on Java-WebSocket.
 * init(setting) creates it, start() connects, send() writes text, and the registered listeners get
 * every event on the main thread. After a failed connect or a drop it connects again every
 * reconnectFrequency milliseconds until destroy(); the client pings every connectionLostTimeout
 * seconds and drops a connection whose pong does not come back.
 * The connection goes through the system proxy chosen for https to the socket's host.
 */
public class WebSocketHandler {

    /**
     * Disconnected is the only state in which start and reconnect open a new connection.
     */
    private static final int STATUS_DISCONNECTED = 0;
    private static final int STATUS_CONNECTING = 1;
    private static final int STATUS_CONNECTED = 2;

    /**
     * Volatile so that the double-checked init sees a fully built handler.
     */
    private static volatile WebSocketHandler mDefault;
    /**
     * The context the receiver was registered with, kept so destoryWebSocketManager can unregister
     * it.
     */
    private static Context mReceiverContext;
    private static BroadcastReceiver mNetworkChangedReceiver;

    private final WebSocketSetting mSetting;
    /**
     * Copy-on-write: main-thread dispatch iterates a snapshot, so listeners can be added or
     * removed from any thread, even inside a callback.
     */
    private final List<SimpleListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * destroy shuts this executor down, and start and reconnect replace it, so it cannot be final.
     */
    private ScheduledExecutorService mReconnectExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mReconnectFuture;
    private WebSocketClient mClient;
    private volatile int mConnectStatus = STATUS_DISCONNECTED;
    /**
     * Set by destroy so that a connection ending afterwards schedules no reconnect; start and
     * reconnect clear it.
     */
    private volatile boolean mDestroyed = false;

    private WebSocketHandler(WebSocketSetting setting) {
        mSetting = setting;
    }

    /**
     * Creates the default handler for these settings, or returns the one that exists.
     */
    public static WebSocketHandler init(WebSocketSetting setting) {
        // Settings passed on any later call are ignored once a handler exists.
        if (mDefault == null) {
            synchronized (WebSocketHandler.class) {
                if (mDefault == null) {
                    mDefault = new WebSocketHandler(setting);
                }
            }
        }
        return mDefault;
    }

    /**
     * The handler made by init, or null before init and after destoryWebSocketManager.
     */
    public static WebSocketHandler getDefault() {
        return mDefault;
    }

    /**
     * Forgets the default handler and unregisters the network receiver.
     */
    public static void destoryWebSocketManager() {
        // Only the static references and the receiver go; the handler's connection and reconnect
        // timer are left as they are.
        synchronized (WebSocketHandler.class) {
            if (mNetworkChangedReceiver != null && mReceiverContext != null) {
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered, and that case is ignored.
                    mReceiverContext.unregisterReceiver(mNetworkChangedReceiver);
                } catch (IllegalArgumentException ignored) {
                }
            }
            mNetworkChangedReceiver = null;
            mReceiverContext = null;
            mDefault = null;
        }
    }

    /**
     * Listens for connectivity changes; when the network is back and the settings ask for it, a
     * dropped connection is opened again.
     */
    public static void registerNetworkChangedReceiver(Context context) {
        synchronized (WebSocketHandler.class) {
            // Only one receiver exists per process; later calls, even with another context, do
            // nothing until destoryWebSocketManager.
            if (mNetworkChangedReceiver != null) {
                return;
            }
            mNetworkChangedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                    // Reads the current default at each broadcast, so a handler created after
                    // registration is the one reconnected.
                    WebSocketHandler handler = mDefault;
                    if (info != null && info.isConnected() && handler != null
                            && handler.mSetting.isReconnectWithNetworkChanged()) {
                        // reconnect returns while a connection is open or opening, so repeated
                        // broadcasts never start a parallel connection.
                        handler.reconnect();
                    }
                }
            };
            mReceiverContext = context;
            context.registerReceiver(mNetworkChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * Connects unless a connection is open or being opened.
     */
    public synchronized void start() {
        // Undoes a previous destroy and replaces the executor it shut down, so timed reconnects
        // work again.
        mDestroyed = false;
        if (mReconnectExecutor.isShutdown()) {
            mReconnectExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (mConnectStatus != STATUS_DISCONNECTED) {
            return;
        }
        connect();
    }

    /**
     * Opens the connection again if it is not open; an open connection is kept.
     */
    public synchronized void reconnect() {
        mDestroyed = false;
        if (mReconnectExecutor.isShutdown()) {
            mReconnectExecutor = Executors.newSingleThreadScheduledExecutor();
        }
        if (mConnectStatus != STATUS_DISCONNECTED) {
            return;
        }
        // A pending timed reconnect is dropped, since a connection is being opened right now.
        cancelReconnect();
        connect();
    }

    public void send(String text) {
        WebSocketClient client = mClient;
        // When not connected, the text is handed back through onSendDataError instead of being
        // sent.
        if (client == null || !client.isOpen()) {
            dispatchSendError(new ErrorResponse(text, new IllegalStateException("WebSocket is not connected")));
            return;
        }
        // The socket can close between the isOpen check and send; the library's RuntimeException
        // is then reported the same way.
        try {
            client.send(text);
        } catch (RuntimeException e) {
            dispatchSendError(new ErrorResponse(text, e));
        }
    }

    public void addListener(SimpleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SimpleListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Closes the connection and stops reconnecting.
     */
    public synchronized void destroy() {
        // Set first, under the lock, so a connection ending during this call schedules no
        // reconnect.
        mDestroyed = true;
        cancelReconnect();
        if (mClient != null) {
            mClient.close();
            // Once mClient is null, a late onClose or onError from the old client fails the
            // identity check in onConnectionEnded and is ignored.
            mClient = null;
        }
        mConnectStatus = STATUS_DISCONNECTED;
        // shutdownNow also drops any reconnect still queued.
        mReconnectExecutor.shutdownNow();
    }

    private void connect() {
        // Marked connecting before the client exists, so a start or reconnect in the meantime
        // returns early.
        mConnectStatus = STATUS_CONNECTING;
        URI uri = URI.create(mSetting.getConnectUrl());
        // null passes no extra handshake headers; the connect timeout comes from the settings.
        final WebSocketClient client = new WebSocketClient(uri, new Draft_6455(), null, mSetting.getConnectTimeout()) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                // A client that was replaced or dropped no longer changes the status or reaches
                // the listeners.
                if (mClient != this) {
                    return;
                }
                mConnectStatus = STATUS_CONNECTED;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SimpleListener listener : mListeners) {
                            listener.onConnected();
                        }
                    }
                });
            }

            @Override
            public void onMessage(final String message) {
                // Posted to the main thread, where listeners run in registration order.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SimpleListener listener : mListeners) {
                            listener.onMessage(message, null);
                        }
                    }
                });
            }

            @Override
            public void onMessage(final ByteBuffer bytes) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SimpleListener listener : mListeners) {
                            listener.onMessage(bytes, null);
                        }
                    }
                });
            }

            @Override
            public void onWebsocketPing(WebSocket conn, final Framedata f) {
                // Calling super keeps the library's default ping handling, which answers with a
                // pong.
                super.onWebsocketPing(conn, f);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SimpleListener listener : mListeners) {
                            listener.onPing(f);
                        }
                    }
                });
            }

            @Override
            public void onWebsocketPong(WebSocket conn, final Framedata f) {
                super.onWebsocketPong(conn, f);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (SimpleListener listener : mListeners) {
                            listener.onPong(f);
                        }
                    }
                });
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // onClose and onError both end up here; onConnectionEnded decides between a drop
                // and a failed attempt.
                onConnectionEnded(this, null);
            }

            @Override
            public void onError(Exception ex) {
                onConnectionEnded(this, ex);
            }
        };
        client.setConnectionLostTimeout(mSetting.getConnectionLostTimeout());
        // The system proxy for https to this host (the JVM's https.proxyHost/Port on a desktop
        // host); the proxy then resolves the host name itself.
        List<Proxy> proxies = ProxySelector.getDefault().select(URI.create("https://" + uri.getHost()));
        // Only the first proxy is used; a DIRECT entry or an empty list keeps the plain
        // connection.
        if (proxies != null && !proxies.isEmpty() && proxies.get(0).type() != Proxy.Type.DIRECT) {
            client.setProxy(proxies.get(0));
            client.setDnsResolver(null);
        }
        // Stored before connect, so callbacks from the new client pass the identity checks.
        mClient = client;
        // connect returns at once; the handshake runs on the library's thread and ends in onOpen,
        // onError or onClose.
        client.connect();
    }

    /**
     * onError and onClose can both come for one connection; only the first one counts.
     */
    private void onConnectionEnded(WebSocketClient client, final Exception error) {
        final boolean wasConnected;
        synchronized (this) {
            // A stale client, or the later of onError and onClose, finds mClient changed and
            // returns here.
            if (mClient != client) {
                return;
            }
            mClient = null;
            // A connection that had opened counts as a drop and gets onDisconnect; otherwise
            // onConnectFailed receives the error, which is null when the end came through onClose.
            wasConnected = mConnectStatus == STATUS_CONNECTED;
            mConnectStatus = STATUS_DISCONNECTED;
            if (!mDestroyed) {
                // Scheduled under the lock, so destroy cannot run between the destroyed check and
                // the scheduling.
                scheduleReconnect();
            }
        }
        // Listeners are called outside the lock, on the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SimpleListener listener : mListeners) {
                    if (wasConnected) {
                        listener.onDisconnect();
                    } else {
                        listener.onConnectFailed(error);
                    }
                }
            }
        });
    }

    /**
     * At most one reconnect is pending, since any earlier one is cancelled first. With a
     * reconnectFrequency of 5000, each failed attempt schedules the next one 5 s later, so
     * attempts repeat every 5 s.
     */
    private void scheduleReconnect() {
        cancelReconnect();
        // After destroy, scheduling on the shut-down executor would throw
        // RejectedExecutionException, so nothing is scheduled.
        if (mReconnectExecutor.isShutdown()) {
            return;
        }
        mReconnectFuture = mReconnectExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                reconnect();
            }
        }, mSetting.getReconnectFrequency(), TimeUnit.MILLISECONDS);
    }

    private void cancelReconnect() {
        if (mReconnectFuture != null) {
            // Passing false lets a reconnect that has already begun finish instead of being
            // interrupted.
            mReconnectFuture.cancel(false);
            mReconnectFuture = null;
        }
    }

    /**
     * Posted so listeners hear of send errors on the main thread, whichever thread called send.
     */
    private void dispatchSendError(final ErrorResponse errorResponse) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SimpleListener listener : mListeners) {
                    listener.onSendDataError(errorResponse);
                }
            }
        });
    }
}
