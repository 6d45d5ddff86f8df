/*
 * Shows the video recording layout with no widgets wired, no data set up and a shared click
 * listener that acts on nothing. onCreate only defers to the superclass.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.os.Bundle;
import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

public final class RecordVideoActivity extends MySwipeBackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return RecordVideoNoOpClickListener.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
