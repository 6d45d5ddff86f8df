/*
 * A title bar inflated from title_normalsearch with a back area that finishes the hosting Activity
 * and a title text set through SetTitle. The context given to either constructor must therefore be
 * an Activity.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

public class TitleNormalSearchLayout extends FrameLayout
{
	/**
	 * Package-private, unlike the context field. It is the root that SetTitle searches, set once
	 * in drawViews.
	 */
	RelativeLayout rl_titlenormalsearch;
	private Context context;
	public TitleNormalSearchLayout(Context context)
	{
		super(context);
		this.context = context;
		drawViews();
	}

	public TitleNormalSearchLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
	}

	private void drawViews()
	{
		rl_titlenormalsearch = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_normalsearch, null);
		
		this.addView(rl_titlenormalsearch);
		
		LinearLayout ll_titlenormalsearch_back = (LinearLayout) rl_titlenormalsearch.findViewById(R.id.ll_titlenormalsearch_back);
		// The listener is attached during construction, but the Activity cast happens only when
		// the area is tapped. A context that is not an Activity fails at that point.
		ll_titlenormalsearch_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((Activity)context).finish();
				
			}
		});
		
	}
	
	public void SetTitle(String Title)
	{
		TextView tv_title = (TextView) rl_titlenormalsearch.findViewById(R.id.tv_titlenormalsearch_title);
		tv_title.setText(Title);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

}
