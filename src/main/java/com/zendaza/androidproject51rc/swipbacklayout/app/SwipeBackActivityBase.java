package com.zendaza.androidproject51rc.swipbacklayout.app;

import com.zendaza.androidproject51rc.swipbacklayout.SwipeBackLayout;

/**
 * 支持右滑返回的Activity要实现的方法
 */
public interface SwipeBackActivityBase {
    /**
     * @return 包住页面内容、处理右滑手势的SwipeBackLayout
     */
    SwipeBackLayout getSwipeBackLayout();

    /**
     * 打开/关闭右滑返回手势
     */
    void setSwipeBackEnable(boolean enable);

    /**
     * 页面滑出屏幕并关闭
     */
    void scrollToFinishActivity();
}
