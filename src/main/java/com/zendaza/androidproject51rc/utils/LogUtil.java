/*
 * Writes error-level log lines only while MyApplication.logIsOutput is true; the flag is read
 * again on each call.
 */
package com.zendaza.androidproject51rc.utils;

import android.util.Log;

import com.zendaza.androidproject51rc.application.MyApplication;

/**
 * 日志输出：只在 MyApplication.logIsOutput 打开时输出（设置页的九次点击可切换）
 */
public class LogUtil {

    // logcat 单条日志的长度上限，更长的内容分段输出
    private static final int MAX_LENGTH = 3000;

    public static void logE(String tag, String msg) {
        if (MyApplication.logIsOutput) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void logELength(String tag, String msg) {
        if (!MyApplication.logIsOutput) {
            return;
        }
        String str = String.valueOf(msg);
        // A 7000-character message is logged as pieces of 3000, 3000 and 1000. String.valueOf
        // turns a null message into "null".
        while (str.length() > MAX_LENGTH) {
            Log.e(tag, str.substring(0, MAX_LENGTH));
            str = str.substring(MAX_LENGTH);
        }
        Log.e(tag, str);
    }
}
