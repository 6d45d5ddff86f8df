/*
 * Shows the preach list layout filtered by the KeyWord extra from the launching intent, setting
 * the keyword before the list request starts.
 */
package com.zendaza.androidproject51rc.activity;

import android.os.Bundle;

import com.zendaza.androidproject51rc.base.BaseActivity;
import com.zendaza.androidproject51rc.ui.MainPreachLayout;

/**
 * @描述： 宣讲关键字搜索
 */
public class PreachKeywordSearchActivity extends BaseActivity {

    MainPreachLayout mainPreachLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainPreachLayout = new MainPreachLayout(this);
        setContentView(mainPreachLayout);
        // getStringExtra gives null when the intent carries no KeyWord extra.
        String KeyWord = this.getIntent().getStringExtra("KeyWord");
        mainPreachLayout.setKeyWord(KeyWord);
        // 设置关键字后加载列表
        mainPreachLayout.getPreachRmList();
    }
}
