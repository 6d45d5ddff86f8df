/*
 * Lays the activity's content out under the status bar and tints the bar black at the given
 * opacity. forceFitsSystemWindows then stops the content's top-level views from adding padding for
 * the bar.
 */
package com.zendaza.androidproject51rc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：内容延伸到状态栏下面，状态栏透明（alpha 为状态栏黑色遮罩的不透明度 0-1）
 */
public class XStatusBarHelper {

    public static void immersiveStatusBar(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The existing UI flags are kept and two layout flags are added, so content extends
            // under the status bar without hiding the bar.
            int option = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            // alpha is scaled to 0–255 and clamped. For example, 0.3 gives 76 (0.3·255 = 76.5,
            // truncated), values above 1 give 255 and negative values give 0.
            int a = Math.max(0, Math.min(255, (int) (alpha * 255)));
            window.setStatusBarColor(Color.argb(a, 0, 0, 0));
        } else {
            // Before Android 5.0 only a translucent bar is possible, so alpha is not used.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 让布局的根 View 不再为状态栏留出位置（与 immersiveStatusBar 一起使用）
    public static void forceFitsSystemWindows(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            child.setFitsSystemWindows(false);
        }
    }
}
