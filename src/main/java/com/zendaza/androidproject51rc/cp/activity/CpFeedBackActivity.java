/*
 * Shows the feedback layout without binding widgets or loading data; its click listener is the
 * shared FeedBackNoOpListener, which only checks the view and reads its id.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.view.View.OnClickListener;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

public final class CpFeedBackActivity extends MySwipeBackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_feed_back;
    }

    @Override
    protected void bindWidgets(OnClickListener onClick) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected OnClickListener getClickListener() {
        return FeedBackNoOpListener.instance;
    }

    public CpFeedBackActivity() {
    }
}
