/*
 * Detects the soft keyboard opening and closing by watching the height of the activity window's
 * visible area on each global layout of the decor view. The static setListener builds an instance
 * and gives it the callback. The layout listener keeps the last accepted height as a baseline,
 * compares each new height with it and reports any large change in pixels as a show or a hide.
 */
package com.zendaza.androidproject51rc.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见区域的高度变化，变化超过200像素就认为键盘弹出或收起
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /** Visible height of the window at the last check; 0 until the first layout. */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the baseline, so no callback can fire before there
                // is a height to compare with.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Only a change above 200 pixels counts. With a baseline of 1800 and a new height
                // of 1000, keyBoardShow(800) is sent and 1000 becomes the baseline; a drop to 1700
                // is ignored and the baseline stays 1800, so later heights are still measured
                // against 1800.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // 可见区域变小：键盘弹出
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    // 可见区域变大：键盘收起
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.onSoftKeyBoardChangeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Each call adds another layout listener to the activity's decor view. The new instance is not
     * returned; the listener, which refers to it, keeps it reachable.
     */
    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(listener);
    }
}
