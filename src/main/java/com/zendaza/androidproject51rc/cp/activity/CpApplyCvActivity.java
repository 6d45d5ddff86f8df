/*
 * Hosts a CpCvApplyListLayout inside the ll_cpapplycv_main container under a toolbar whose
 * navigation icon closes the screen. initData takes the JobID extra and passes it to the list
 * layout; no other clicks are handled, so getClickListener returns a shared no-op listener.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.cp.layout.CpCvApplyListLayout;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.HashMap;

public final class CpApplyCvActivity extends MySwipeBackActivity {
    private CpCvApplyListLayout cvApplyListLayout;
    private int jobId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_apply_cv;
    }

    @Override
    protected void bindWidgets(OnClickListener onClick) {
        setSupportActionBar((Toolbar) this.getView(R.id.tb_cpapplycv_title));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }
        actionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this.getView(R.id.tb_cpapplycv_title)).setNavigationOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpApplyCvActivity.this.finish();
            }
        });

    }

    @Override
    protected void initData() {
        // A missing JobID extra becomes 0, which is still passed on to the list layout.
        this.jobId = this.getIntent().getIntExtra("JobID", 0);
        // The layout is attached to the container first and then given the job id through
        // setJobTypeId.
        this.cvApplyListLayout = new CpCvApplyListLayout(this);
        ((LinearLayout) getView(R.id.ll_cpapplycv_main)).addView(this.cvApplyListLayout);
        CpCvApplyListLayout layout = this.cvApplyListLayout;
        if (layout == null) {
            Intrinsics.throwNpe();
        }
        layout.setJobTypeId(this.jobId);
    }

    /**
     * bindWidgets attaches no view to this listener, so returning the no-op instance changes
     * nothing on this screen.
     */
    @Override
    protected OnClickListener getClickListener() {
        return ApplyCvNoOpListener.instance;
    }

    private HashMap viewCache;

    /**
     * Lazy id-to-view cache as in the other screens; a null findViewById result is looked up again
     * on the next call.
     */
    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
