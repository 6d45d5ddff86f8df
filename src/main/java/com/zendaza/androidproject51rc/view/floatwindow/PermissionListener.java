/*
 * Reports, once per FloatWindow build(), whether the overlay permission check passed.
 */
package com.zendaza.androidproject51rc.view.floatwindow;

/**
 * 悬浮窗权限结果：有权限（窗口已显示）回调onSuccess，没有权限回调onFail
 */
public interface PermissionListener {
    void onSuccess();

    void onFail();
}
