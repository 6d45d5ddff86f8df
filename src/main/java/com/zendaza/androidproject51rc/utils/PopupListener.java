/*
 * Register it as a PopupWindow's dismiss listener. Changing alpha back to 1 on the window
 * attributes only takes effect because setAttributes is called again afterwards.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹窗关闭时恢复背景透明度（弹窗打开时背景被调暗）
 */
public class PopupListener implements PopupWindow.OnDismissListener {

    private final Activity activity;

    public PopupListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
