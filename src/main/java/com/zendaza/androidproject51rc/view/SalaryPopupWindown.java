/*
 * Shows a popup below an anchor view; on API 24 and later it is placed by coordinates instead of
 * by showAsDropDown.
 */
package com.zendaza.androidproject51rc.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 薪资筛选弹窗：在筛选栏下方展开。API 24 起 showAsDropDown 对全屏高度的弹窗定位不准，
 * 所以按锚点在屏幕上的位置放在它下面。
 */
public class SalaryPopupWindown extends PopupWindow {

    public SalaryPopupWindown(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // An x of 0 puts the popup at the left edge, and rect.bottom is the anchor's visible
            // bottom edge in global coordinates.
            showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, 0, rect.bottom);
        } else {
            super.showAsDropDown(anchor);
        }
    }
}
