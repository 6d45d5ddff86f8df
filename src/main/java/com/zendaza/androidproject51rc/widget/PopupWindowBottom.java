/*
 * Shows a view as a focusable popup at the bottom of the host Activity, and animates the Activity
 * window's alpha to dim it while the popup is up. showPopWindow dims the window and creates the
 * popup. The popup's dismiss listener runs the same toggleBright again, which brightens because
 * the bright flag flipped at the end of the first run. setOnDismissListener, hidePopWindow and
 * isShowing need showPopWindow to have run first, as popupWindow is only created there.
 */
package com.zendaza.androidproject51rc.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.base.AnimUtil;

public class PopupWindowBottom {
    private Context context;
    private PopupWindow popupWindow;
    private AnimUtil animUtil;
    private View view;
    private float bgAlpha = 1f;
    /**
     * False while the window is at full brightness, so the next toggle dims; it flips each time a
     * toggle animation ends.
     */
    private boolean bright = false;

    public PopupWindowBottom(Context context) {
        this.context = context;
        animUtil = new AnimUtil();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener l) {
        // Replaces the listener set in showPopWindow, so the window is no longer brightened on
        // dismiss.
        popupWindow.setOnDismissListener(l);
    }

    public void showPopWindow(View contentView) {
        toggleBright();
        this.view = contentView;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A non-null background lets outside touches and the back key dismiss the focusable popup
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.Popupwindow);   //动画效果
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleBright();
            }
        });
        try {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        }catch (Exception e){

        }
    }

    public void hidePopWindow() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public View getContentView() {
        return view;
    }

    private void toggleBright() {
        //三个参数分别为：起始值 结束值 时长
        animUtil.setValueAnimator(0.5f, 1f, 350);
        animUtil.addUpdateListener(new AnimUtil.UpdateListener() {
            @Override
            public void progress(float progress) {
                // Progress runs from 0.5 to 1 over 350 ms; when dimming, 1.5 - progress turns that
                // into 1 down to 0.5, and when brightening it is used as is.
                bgAlpha = bright ? progress : 1.5f - progress;
                backgroundAlpha(bgAlpha);
            }
        });
        animUtil.addEndListner(new AnimUtil.EndListener() {
            @Override
            public void endUpdate(Animator animator) {
                bright = !bright;
            }
        });
        animUtil.startAnimator();
    }

    private void backgroundAlpha(float bgAlpha) {
        // The context must be an Activity, otherwise the cast throws.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
