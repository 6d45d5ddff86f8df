/*
 * Reads the AppOps mode of one operation for this app's uid and package name. It returns -1 when
 * there is no context or manager, or when both lookups fail.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

import java.lang.reflect.Method;

/**
 * 定位权限在 AppOps 中的状态
 */
public class PermissionLocUtils {

    /**
     * @param op       AppOps 的操作编号（1 精确定位，2 GPS）
     * @param opString 操作名，如 "android:fine_location"
     * @return AppOpsManager.MODE_ALLOWED(0) / MODE_IGNORED(1) / MODE_ERRORED(2) …，读取失败时 -1
     */
    public static int checkOp(Context context, int op, String opString) {
        if (context == null) {
            return -1;
        }
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return -1;
        }
        int uid = Process.myUid();
        String pkg = context.getPackageName();
        try {
            // The integer-op checkOpNoThrow is looked up and called by reflection. If that lookup
            // or call fails for any reason, the public string-named overload is tried with
            // opString.
            Method method = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            return (Integer) method.invoke(manager, op, uid, pkg);
        } catch (Exception e) {
            try {
                return manager.checkOpNoThrow(opString, uid, pkg);
            } catch (Exception ex) {
                return -1;
            }
        }
    }
}
