/*
 * A detail-screen title bar inflated from title_rm_detail. Construction adds the layout and makes
 * its back area finish the hosting Activity. SetTitle then writes into the title text. Because the
 * back handler casts the stored context, the view must be created with an Activity context.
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

public class TitleRmDetailLayout extends FrameLayout
{
	private RelativeLayout rlTitleRmDetail;
	private Context context;
	public TitleRmDetailLayout(Context context)
	{
		super(context);
		this.context = context;
		drawViews();
	}

	public TitleRmDetailLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
	}

	private void drawViews()
	{
		rlTitleRmDetail = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_rm_detail, null);
		
		this.addView(rlTitleRmDetail);
		
		LinearLayout ll_titlermdetail_back = (LinearLayout) rlTitleRmDetail.findViewById(R.id.ll_titlermdetail_back);
		ll_titlermdetail_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((Activity)context).finish();
				
			}
		});
	}
	
	/**
	 * Looks the title view up on each call. rlTitleRmDetail is set in the constructor, so this
	 * works at any time after construction.
	 */
	public void SetTitle(String Title)
	{
		TextView tv_title = (TextView) rlTitleRmDetail.findViewById(R.id.tv_titlermdetail_title);
		tv_title.setText(Title);
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

}
