package com.zendaza.androidproject51rc.websocket;

import com.zendaza.androidproject51rc.websocket.response.ErrorResponse;

import org.java_websocket.framing.Framedata;

import java.nio.ByteBuffer;

/**
 * Socket events, delivered on the main thread. Every method does nothing here; a listener
 * overrides the ones it needs.
 */
public class SimpleListener {

    public void onConnected() {
    }

    public void onConnectFailed(Throwable e) {
    }

    public void onDisconnect() {
    }

    /**
     * A text frame. No parser is set up, so data is always null.
     */
    public <T> void onMessage(String message, T data) {
    }

    /**
     * A binary frame. No parser is set up, so data is always null.
     */
    public <T> void onMessage(ByteBuffer bytes, T data) {
    }

    public void onSendDataError(ErrorResponse errorResponse) {
    }

    public void onPing(Framedata framedata) {
    }

    public void onPong(Framedata framedata) {
    }
}
