package com.zendaza.androidproject51rc.activity;

import android.content.Intent;
import android.view.View;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.view.BaseActivity;

/**
 * The first start's introduction: what the app offers to job seekers and companies. "立即体验" marks the
 * first start done (FirstStart) and opens the side picker (SwitcherActivity).
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSettingValue("FirstStart", false);
                startActivity(new Intent(HelpActivity.this, SwitcherActivity.class));
                finish();
            }
        };
    }

    @Override
    protected void bindWidgets(View.OnClickListener listener) {
        findViewById(R.id.btn_help_start).setOnClickListener(listener);
    }

    @Override
    protected void initData() {
    }
}
