/*
 * Adds swipe-to-close to an activity by passing work to a SwipeBackActivityHelper. The helper is
 * created in onCreate and then gets onActivityCreate and onPostCreate in lifecycle order. View
 * lookup and the SwipeBackActivityBase methods go through that helper. The BaseActivity hooks do
 * nothing here.
 */
package com.zendaza.androidproject51rc.view;

import android.os.Bundle;
import android.view.View;

import com.zendaza.androidproject51rc.swipbacklayout.SwipeBackLayout;
import com.zendaza.androidproject51rc.swipbacklayout.Utils;
import com.zendaza.androidproject51rc.swipbacklayout.app.SwipeBackActivityBase;
import com.zendaza.androidproject51rc.swipbacklayout.app.SwipeBackActivityHelper;

public class MySwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;
    @Override
    protected int getLayoutId() {
        // No layout resource id is given here.
        return 0;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindWidgets(View.OnClickListener onClickListener) {

    }

    @Override
    protected View.OnClickListener getClickListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created after super.onCreate. Any helper call before this point meets a
        // null mHelper.
        mHelper= new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * Searches the activity's own views first, then falls back to the helper's lookup. The mHelper
     * check keeps lookups before onCreate safe from a null helper.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id){
        T v= super.findViewById(id);
        if(v==null && mHelper!=null){
            return (T) mHelper.findViewById(id);
        }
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
        // Makes the window translucent first, then starts the scroll that finishes the activity.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
