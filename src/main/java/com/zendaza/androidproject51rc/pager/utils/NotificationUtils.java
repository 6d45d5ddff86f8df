package com.zendaza.androidproject51rc.pager.utils;

import android.content.Context;

import com.zendaza.androidproject51rc.utils.NotifycationUtil;

/**
 * Whether the app may notify, and its notification settings page (the app's NotifycationUtil, as the job
 * seeker's "my" tab calls it).
 */
public class NotificationUtils {

    /** Android 8 and later: notifications on and no channel turned off. */
    public static boolean isNotificationChannelEnabled(Context context) {
        return NotifycationUtil.isNotificationEnabledV26(context);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotifycationUtil.isNotificationEnabled(context);
    }

    public static void openNotificationSetting(Context context) {
        NotifycationUtil.gotoSet(context, 1);
    }
}
