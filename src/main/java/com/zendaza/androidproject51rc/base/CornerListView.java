/*
 * Each constructor replaces the list's background with the same rounded white card, so lists built
 * from layouts and from code look alike.
 */
package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A menu list drawn as one white card with rounded corners and a thin grey border.
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
		setCorners();
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCorners();
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCorners();
	}

	private void setCorners() {
		GradientDrawable card = new GradientDrawable();
		card.setColor(Color.WHITE);
		// The radius is 10 dp converted to pixels, so at density 2.0 it is 20 px. The stroke width
		// of 1 is in pixels and is not scaled.
		card.setCornerRadius(10 * getResources().getDisplayMetrics().density);
		card.setStroke(1, Color.parseColor("#FFCCCCCC"));
		setBackgroundDrawable(card);
	}
}
