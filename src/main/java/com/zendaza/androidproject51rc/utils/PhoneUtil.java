/*
 * Creates a new AppUtils on every call and delegates the installed-package check to it.
 */
package com.zendaza.androidproject51rc.utils;

/**
 * 手机上的应用
 */
public class PhoneUtil {

    // 是否安装了某个应用（如微信 com.tencent.mm）
    public static boolean appIsInstall(String packageName) {
        return new AppUtils().appIsInstall(packageName);
    }
}
