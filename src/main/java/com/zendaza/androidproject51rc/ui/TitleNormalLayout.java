/*
 * A back-navigation title bar inflated from title_normal. drawViews wires the back area to finish
 * the hosting Activity, so the context given to either constructor must be an Activity. The
 * right-hand operation area holds an icon and a text that are mutually exclusive: SetRightButton
 * shows the icon and SetRightText shows the text. Each makes the container visible and attaches
 * the listener to the container, so the whole area responds to taps.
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

public class TitleNormalLayout extends FrameLayout
{
	private RelativeLayout rlTitleNormal;
	/**
	 * Looked up once in drawViews. SetTitle finds the same view again rather than using this
	 * field.
	 */
	private TextView tv_titlenormal_title;
	private Context context;
	public TitleNormalLayout(Context context)
	{
		super(context);
		this.context = context;
		drawViews();
	}

	public TitleNormalLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
	}

	private void drawViews()
	{
		// Null root: the layout's own width and height attributes are not applied, and addView
		// gives the child FrameLayout default parameters.
		rlTitleNormal = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_normal, null);
		
		this.addView(rlTitleNormal);
		
		LinearLayout ll_titlenormal_back = (LinearLayout) rlTitleNormal.findViewById(R.id.ll_titlenormal_back);
		// The stored context is cast when the area is tapped, not during construction. A
		// non-Activity context therefore throws ClassCastException only when the back area is
		// tapped.
		ll_titlenormal_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v)
			{
				((Activity)context).finish();
				
			}
		});
		tv_titlenormal_title = (TextView) rlTitleNormal.findViewById(R.id.tv_titlenormal_title);
		
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void SetTitle(String Title)
	{
		TextView tv_title = (TextView) rlTitleNormal.findViewById(R.id.tv_titlenormal_title);
		tv_title.setText(Title);
	}

	// 设置右边按钮的图标样式
	public void SetRightButton(int DrawableID, OnClickListener onClickListener)
	{
		ImageView iv_titlenormal = (ImageView) rlTitleNormal.findViewById(R.id.iv_titlenormal_operation);
		iv_titlenormal.setImageResource(DrawableID);
		TextView tv_titlenormal = (TextView) rlTitleNormal.findViewById(R.id.tv_titlenormal_operation);
		tv_titlenormal.setVisibility(View.GONE);
		iv_titlenormal.setVisibility(View.VISIBLE);
		LinearLayout ll_titlenormal = (LinearLayout) rlTitleNormal.findViewById(R.id.ll_titlenormal_operation);
		ll_titlenormal.setVisibility(View.VISIBLE);
		ll_titlenormal.setOnClickListener(onClickListener);
	}
	/**
	 * Mirrors SetRightButton: the text is shown and the icon is set to GONE so it takes no space.
	 * The last of the two calls wins.
	 */
	public void SetRightText(String Text, OnClickListener onClickListener){
		ImageView iv_titlenormal = (ImageView) rlTitleNormal.findViewById(R.id.iv_titlenormal_operation);
		TextView tv_titlenormal = (TextView) rlTitleNormal.findViewById(R.id.tv_titlenormal_operation);
		tv_titlenormal.setText(Text);
		tv_titlenormal.setVisibility(View.VISIBLE);
		iv_titlenormal.setVisibility(View.GONE);
		LinearLayout ll_titlenormal = (LinearLayout) rlTitleNormal.findViewById(R.id.ll_titlenormal_operation);
		ll_titlenormal.setVisibility(View.VISIBLE);
		ll_titlenormal.setOnClickListener(onClickListener);
	}
}
