// Stand-in for the Baidu speech SDK's EventManager. Speech recognition is not available here:
// "asr.start" is answered, on the main thread, with an "asr.finish" event whose JSON carries an
// error and no results_recognition, so the callers put their voice UI back to idle. Other
// commands ("asr.cancel", "asr.stop") have nothing to stop.
package com.baidu.speech;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private static final String NOT_AVAILABLE = "{\"error\":1,\"desc\":\"Speech recognition is not available\"}";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();

    EventManager() {
    }

    public void registerListener(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void send(String name, String params, byte[] data, int offset, int length) {
        if ("asr.start".equals(name)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : new ArrayList<>(listeners)) {
                        listener.onEvent("asr.finish", NOT_AVAILABLE, null, 0, 0);
                    }
                }
            });
        }
    }
}
