package com.zendaza.androidproject51rc.widget;

import android.content.pm.PackageManager;

import com.zendaza.androidproject51rc.application.MyApplication;

/**
 * Whether an app (e.g. WeChat, "com.tencent.mm") is installed on the device, asked of the package manager.
 */
public class AppInstallChecker {

    public static boolean isAppInstalled(String packageName) {
        try {
            MyApplication.mBaseContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
