/*
 * Adds nothing to ScrollView beyond the constructor used when it is inflated from XML.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 简历详情页的ScrollView，滚动位置由View.OnScrollChangeListener回调
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
