/*
 * Uses the preach list layout as the whole screen and starts its data load right after setting it
 * as the content view, with no filter.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.MainPreachLayout;

/**
 * @描述： 宣讲会列表
 */
public class PreachListActivity extends BaseActivity {

    MainPreachLayout mainPreachLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainPreachLayout = new MainPreachLayout(this);
        setContentView(mainPreachLayout);
        mainPreachLayout.loadData();
    }
}
