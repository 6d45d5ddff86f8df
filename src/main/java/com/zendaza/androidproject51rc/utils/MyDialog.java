/*
 * The window attributes are set in the constructor right after setContentView, so they are in
 * place before the first show.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义对话框：显示传入的布局，居中；宽高大于 0 时按给定像素设置，否则由调用方 setLayout
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // A width or height of 0 or less keeps the value the theme already set. This also
            // means MATCH_PARENT (-1) and WRAP_CONTENT (-2) cannot be passed this way.
            if (width > 0) {
                params.width = width;
            }
            if (height > 0) {
                params.height = height;
            }
            window.setAttributes(params);
        }
    }
}
