/*
 * Shows the activity_pa_company_show layout with no widgets bound, no data loaded and a click
 * listener that does nothing.
 */
package com.zendaza.androidproject51rc.pa.activity;

import android.os.Bundle;
import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

public final class PaCompanyShowActivity extends MySwipeBackActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pa_company_show;
    }

    @Override
    protected void bindWidgets(View.OnClickListener clickListener) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected View.OnClickListener getClickListener() {
        // Hands back the shared NoopClickListener instance instead of creating a new listener on
        // each call.
        return NoopClickListener.INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
