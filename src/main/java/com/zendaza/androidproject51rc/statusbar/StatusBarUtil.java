/*
 * Static helpers that change an activity's status bar. They can make it transparent with content
 * drawn beneath it, let the root layout keep room for it, switch its icons between dark and light,
 * or set its color. A null activity makes each helper do nothing. setTranslucentStatus is usually
 * paired with setRootViewFitsSystemWindows(true) so content is not hidden under the bar.
 */
package com.zendaza.androidproject51rc.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明、颜色、深色文字图标、根布局为状态栏留位置
 */
public class StatusBarUtil {

    // 设置状态栏透明
    public static void setTranslucentStatus(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the translucent flag is cleared and the window draws the bar
            // itself. The bar's color can then be set to transparent.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            // OR-ing keeps the flags already set, and lays content out full screen so it extends
            // under the status bar.
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        } else {
            // Before Lollipop there is no bar color to set, so the bar is only made translucent.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    // 根布局是否为状态栏留出位置
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        if (activity == null) {
            return;
        }
        ViewGroup winContent = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout given to setContentView. Without one,
        // nothing changes.
        if (winContent != null && winContent.getChildCount() > 0) {
            ViewGroup rootView = (ViewGroup) winContent.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(fitSystemWindows);
            }
        }
    }

    // 状态栏深色文字图标；系统不支持（6.0 以下）时返回 false，由调用方改状态栏颜色
    public static boolean setStatusBarDarkTheme(Activity activity, boolean dark) {
        // Returns false below Android 6.0, where the flag does not exist, so the caller knows the
        // icons did not change.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (dark) {
            // OR sets only the light-bar bit and AND with its complement clears only it, so other
            // system UI flags keep their state.
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
        return true;
    }

    // 修改状态栏颜色
    public static void setStatusBarColor(Activity activity, int colorId) {
        if (activity == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The value goes straight to Window.setStatusBarColor as a color; below Lollipop
            // nothing changes.
            activity.getWindow().setStatusBarColor(colorId);
        }
    }
}
