/*
 * Reports whether the system's active network exists and is connected. It answers false when the
 * context, the connectivity service or the active network is missing.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkUtils {

    // 是否有可用的网络连接
    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
