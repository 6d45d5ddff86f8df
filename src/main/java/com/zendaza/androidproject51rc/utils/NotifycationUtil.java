/*
 * Checks whether the app may show notifications, and opens the system page where the user can turn
 * them on. The V26 check is stricter than the plain one: besides the app-level switch, it answers
 * false as soon as any single channel is set to importance NONE. gotoSet picks the settings screen
 * by API level.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限：是否开启、去系统设置开启
 */
public class NotifycationUtil {

    // 8.0 以下：应用的通知是否开启
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    // 8.0 及以上：应用的通知开启，且没有被关闭的通知渠道
    public static boolean isNotificationEnabledV26(Context context) {
        if (context == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.areNotificationsEnabled()) {
            return false;
        }
        // Notification channels exist only from Android 8.0 (O); below that, the app-level switch
        // alone decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            for (NotificationChannel channel : manager.getNotificationChannels()) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 打开本应用的通知设置页面
     *
     * @param type 1 个人端 2 企业端（打开的是同一个设置页面）
     */
    public static void gotoSet(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // Android 8.0 and later has a notification page keyed by package name. Older versions fall
        // back to the app's details page, addressed by a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK is needed because context need not be an Activity. If no settings screen
        // exists, the failure is caught and only logged.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
