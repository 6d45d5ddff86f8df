/*
 * A search-screen title bar inflated from title_search, with a back area that finishes the hosting
 * Activity and a right-hand operation area holding an icon and a text. SetRightButton sets the
 * icon, shows it and hides the text, while SetRightText only sets the text. Both attach the
 * listener to the surrounding container and leave its visibility unchanged. Whether the area shows
 * therefore depends on the layout's defaults.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

public class TitleSearchLayout extends FrameLayout
{
	private RelativeLayout rlTitleSearch;
	private Context context;
	public TitleSearchLayout(Context context)
	{
		super(context);
		this.context = context;
		drawViews();
	}

	public TitleSearchLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
	}

	private void drawViews()
	{
		rlTitleSearch = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_search, null);
		
		this.addView(rlTitleSearch);
		
		LinearLayout ll_titlesearch_back = (LinearLayout) rlTitleSearch.findViewById(R.id.ll_titlesearch_back);
		ll_titlesearch_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((Activity)context).finish();
				
			}
		});
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	//设置右边按钮的图标样式
	public void SetRightButton(int DrawableID, OnClickListener onClickListener)
	{
		ImageView iv_titlesearch = (ImageView) rlTitleSearch.findViewById(R.id.iv_titlesearch_operation);
		iv_titlesearch.setImageResource(DrawableID);
		TextView tv_titlesearch = (TextView) rlTitleSearch.findViewById(R.id.tv_titlesearch_operation);
		tv_titlesearch.setVisibility(View.GONE);
		iv_titlesearch.setVisibility(View.VISIBLE);
		LinearLayout ll_titlesearch = (LinearLayout) rlTitleSearch.findViewById(R.id.ll_titlesearch_operation);
		// The listener goes on the container, so taps on either the icon or the text reach it.
		ll_titlesearch.setOnClickListener(onClickListener);
	}
	/**
	 * Changes only the text and the listener. If SetRightButton ran before, the text stays GONE
	 * and the icon stays visible.
	 */
	public void SetRightText(String Text, OnClickListener onClickListener)
	{
		TextView tv_titlesearch = (TextView) rlTitleSearch.findViewById(R.id.tv_titlesearch_operation);
		tv_titlesearch.setText(Text);
		LinearLayout ll_titlesearch = (LinearLayout) rlTitleSearch.findViewById(R.id.ll_titlesearch_operation);
		ll_titlesearch.setOnClickListener(onClickListener);
	}

}
