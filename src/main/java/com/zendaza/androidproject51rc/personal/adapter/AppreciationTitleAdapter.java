/*
 * Carries only the callback that tells a host which title position was clicked.
 */
package com.zendaza.androidproject51rc.personal.adapter;

/**
 * 增值服务标题：点击第 position 项时通知宿主切换到对应页面。
 */
public class AppreciationTitleAdapter {

    public interface OnAppreciationItemClickListener {
        void onAppreciationClick(int position);
    }
}
