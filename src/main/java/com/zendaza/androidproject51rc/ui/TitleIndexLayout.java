/*
 * A fixed title bar: both constructors inflate title_index and add it as a child of this
 * FrameLayout, with no fields, listeners or setters.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zendaza.androidproject51rc.R;

public class TitleIndexLayout extends FrameLayout
{	
	public TitleIndexLayout(Context context)
	{
		super(context);
		drawViews();
	}
	public TitleIndexLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		drawViews();
	}
	
	private void drawViews()
	{
		// With a null root, the inflated view's own layout width and height are dropped and
		// addView applies FrameLayout defaults.
		RelativeLayout rlTitleMain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.title_index, null);
		
		this.addView(rlTitleMain);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

}
