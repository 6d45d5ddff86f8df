/*
 * Lets the user edit an interview remark and send it back to the screen that launched it. initData
 * fills the edit box from the RemarkDetail extra; tapping the save label returns the edited text
 * under RemarkResult with RESULT_OK and closes, while the toolbar's navigation icon closes without
 * setting a result, which the caller sees as canceled.
 */
package com.zendaza.androidproject51rc.cp.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.MySwipeBackActivity;

import java.util.HashMap;

public final class CpInterviewRemarkEditActivity extends MySwipeBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cp_interview_remark_edit;
    }

    /**
     * Only the save label goes to the shared click listener; the navigation icon has its own
     * handler that just finishes.
     */
    @Override
    protected void bindWidgets(OnClickListener onClick) {
        setSupportActionBar((Toolbar) this.getView(R.id.tb_cpinterviewremarkedit_title));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            Intrinsics.throwNpe();
        }
        actionBar.setDisplayShowTitleEnabled(false);
        ((Toolbar) this.getView(R.id.tb_cpinterviewremarkedit_title)).setNavigationOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                CpInterviewRemarkEditActivity.this.finish();
            }
        });
        ((TextView) this.getView(R.id.tv_cpinterviewremarkedit_save)).setOnClickListener(onClick);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which the EditText shows as empty text.
        String remarkDetail = this.getIntent().getStringExtra("RemarkDetail");
        ((EditText) this.getView(R.id.et_cpinterviewremarkedit_main)).setText(remarkDetail);
    }

    /**
     * Handles only the save label; any other id falls through the switch and does nothing.
     */
    @Override
    protected OnClickListener getClickListener() {
        return new OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkExpressionValueIsNotNull(view, "view");
                switch (view.getId()) {
                    case R.id.tv_cpinterviewremarkedit_save:
                        // A fresh intent carries only the RemarkResult string, taken from the
                        // current contents of the edit box.
                        Intent intent = new Intent();
                        EditText remarkText = (EditText) CpInterviewRemarkEditActivity.this.getView(R.id.et_cpinterviewremarkedit_main);
                        Intrinsics.checkExpressionValueIsNotNull(remarkText, "et_cpinterviewremarkedit_main");
                        intent.putExtra("RemarkResult", remarkText.getText().toString());
                        // setResult must come before finish so the caller receives the edited
                        // text.
                        CpInterviewRemarkEditActivity.this.setResult(RESULT_OK, intent);
                        CpInterviewRemarkEditActivity.this.finish();
                }

            }
        };
    }

    private HashMap viewCache;

    /**
     * Lazy per-activity view cache keyed by id; null results are looked up again on the next call.
     */
    public View getView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if(view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
