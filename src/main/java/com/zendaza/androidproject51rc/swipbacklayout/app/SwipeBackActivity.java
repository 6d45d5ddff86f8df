/*
 * Gives a secondary screen a swipe-back gesture. onCreate creates a SwipeBackActivityHelper, and
 * onPostCreate forwards to it. Gesture toggling and scroll-to-finish then go through the helper's
 * SwipeBackLayout.
 */
package com.zendaza.androidproject51rc.swipbacklayout.app;

import android.os.Bundle;
import android.view.View;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.swipbacklayout.SwipeBackLayout;
import com.zendaza.androidproject51rc.swipbacklayout.Utils;

//为二级页面加入右滑返回功能
public class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase{

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * Generic to match the typed findViewById of the base class; because of erasure, the unchecked
     * cast of the helper's result means a wrong target type throws ClassCastException at the
     * caller's assignment, not here.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        T v = super.findViewById(id);
        // Falls back to the helper only when the activity's own lookup misses and onCreate has
        // already created the helper.
        if (v == null && mHelper != null)
            return (T) mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // Translucency is applied before the layout starts its scroll to finish.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
