package com.zendaza.androidproject51rc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局 under the name the older screens use: the current version's view.FlowLayout.
 */
public class FlowLayout extends com.zendaza.androidproject51rc.view.FlowLayout {

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
