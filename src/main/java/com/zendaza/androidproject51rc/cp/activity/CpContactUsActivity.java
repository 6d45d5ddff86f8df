/*
 * Shows the contact-us layout as it is: it binds no widgets, loads no data and hands back the
 * shared ContactUsNoOpListener as its click listener.
 */
package com.zendaza.androidproject51rc.cp.activity;

import android.view.View.OnClickListener;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

public final class CpContactUsActivity extends MySwipeBackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_contact_us;
    }

    @Override
    protected void bindWidgets(OnClickListener onClick) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected OnClickListener getClickListener() {
        return ContactUsNoOpListener.instance;
    }
}
