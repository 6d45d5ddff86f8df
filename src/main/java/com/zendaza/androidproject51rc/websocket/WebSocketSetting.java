package com.zendaza.androidproject51rc.websocket;

/**
 * Connection settings handed to {@link WebSocketHandler#init(WebSocketSetting)}.
 */
public class WebSocketSetting {
    private String connectUrl;
    /** Connect timeout in milliseconds. */
    private int connectTimeout;
    /** Ping interval in seconds; the connection counts as lost when no pong comes back in time. */
    private int connectionLostTimeout;
    /** Wait in milliseconds before each new connect attempt after a failure or a drop. */
    private int reconnectFrequency;
    /** Whether a network change back to connected reconnects a dropped socket. */
    private boolean reconnectWithNetworkChanged;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getConnectionLostTimeout() {
        return connectionLostTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public int getReconnectFrequency() {
        return reconnectFrequency;
    }

    public void setReconnectFrequency(int reconnectFrequency) {
        this.reconnectFrequency = reconnectFrequency;
    }

    public boolean isReconnectWithNetworkChanged() {
        return reconnectWithNetworkChanged;
    }

    public void setReconnectWithNetworkChanged(boolean reconnectWithNetworkChanged) {
        this.reconnectWithNetworkChanged = reconnectWithNetworkChanged;
    }
}
