/*
 * Callbacks from a FloatWindow. onPositionUpdate also fires on each frame of the slide animation,
 * not only during drags.
 */
package com.zendaza.androidproject51rc.view.floatwindow;

/**
 * 悬浮窗状态监听
 */
public interface ViewStateListener {
    /** 拖动时位置变化（窗口左上角的屏幕坐标） */
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    /** 悬浮窗被销毁 */
    void onDismiss();

    /** 松手后开始贴边动画 */
    void onMoveAnimStart();

    void onMoveAnimEnd();

    /** 应用退到后台（回到桌面） */
    void onBackToDesktop();
}
