package com.zendaza.androidproject51rc.websocket.response;

/**
 * A send that failed: the text that was to be sent and why it was not.
 */
public class ErrorResponse {
    private String requestText;
    private Throwable cause;

    public ErrorResponse(String requestText, Throwable cause) {
        this.requestText = requestText;
        this.cause = cause;
    }

    /**
     * Drops the held text and cause once the response has been handled.
     */
    public void release() {
        requestText = null;
        cause = null;
    }

    @Override
    public String toString() {
        return "ErrorResponse{requestText=" + requestText + ", cause=" + cause + "}";
    }
}
