/*
 * A lazily created singleton holding one Handler bound to the main Looper. postRunnable can be
 * called from any thread and queues the work to run on the main thread.
 */
package com.zendaza.androidproject51rc.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行 Runnable
 */
public class UIHandlerUtil {

    private static volatile UIHandlerUtil instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UIHandlerUtil getInstance() {
        // This is double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (UIHandlerUtil.class) {
                if (instance == null) {
                    instance = new UIHandlerUtil();
                }
            }
        }
        return instance;
    }

    public void postRunnable(Runnable runnable) {
        handler.post(runnable);
    }
}
