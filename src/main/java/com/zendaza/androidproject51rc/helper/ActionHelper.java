package com.zendaza.androidproject51rc.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * The questions the talent assessment screen asks before it opens a test: whether the job seeker is
 * signed in, whether to go on, whether to pay for a paid test. The answer comes back through the callback.
 */
public class ActionHelper {

    public interface ActionCallback {
        /** The user may go on. */
        void onAllowed();

        /** The user said no, or may not go on. */
        void onDenied();

        /** Anything else (e.g. the order has to be settled first). */
        void onOther();
    }

    /** Signed in as a job seeker (the saved PaMainID): onAllowed, else onDenied. */
    public static void checkLogin(Activity activity, ActionCallback callback) {
        int paMainId = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getInt("PaMainID", 0);
        if (paMainId > 0) {
            callback.onAllowed();
        } else {
            callback.onDenied();
        }
    }

    /** "确定" → onAllowed, "取消" → onDenied. */
    public static void showConfirmDialog(Activity activity, final ActionCallback callback) {
        ask(activity, "提示", "确定开始测评吗？", "确定", callback);
    }

    /** The price notice of a paid test: "去支付" (or the given button text) → onAllowed, "取消" → onDenied. */
    public static void showPaymentDialog(Activity activity, String title, String message, String confirmText, ActionCallback callback) {
        ask(activity, TextUtils.isEmpty(title) ? "提示" : title, message, TextUtils.isEmpty(confirmText) ? "去支付" : confirmText, callback);
    }

    private static void ask(Activity activity, String title, String message, String confirmText, final ActionCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAllowed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onDenied();
                    }
                })
                .show();
    }
}
