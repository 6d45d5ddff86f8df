// Stand-in for the Baidu speech SDK's EventListener (the SDK is not served by any registry):
// receives the recogniser's events, each with its parameters as a JSON string.
package com.baidu.speech;

public interface EventListener {
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
