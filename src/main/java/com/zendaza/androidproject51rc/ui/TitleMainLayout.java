/*
 * A title bar inflated from title_main that holds a title text and a right-hand operation area.
 * The area is a LinearLayout containing an icon and a text. SetRightButton shows the icon and
 * hides the text, and SetRightOptionText does the reverse. Both make the container visible and put
 * the listener on the container rather than on the inner view. Views are looked up again on every
 * call instead of being cached.
 */
package com.zendaza.androidproject51rc.ui;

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

public class TitleMainLayout extends FrameLayout
{
	/**
	 * The inflated root. All lookups search its subtree, so drawViews must set it before any
	 * setter is called.
	 */
	private RelativeLayout rlTitleMain;

	public TitleMainLayout(Context context)
	{
		super(context);
		drawViews();
	}

	public TitleMainLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		drawViews();
	}

	private void drawViews()
	{
		rlTitleMain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.title_main, null);
		addView(rlTitleMain);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}

	public void SetTitle(String Title)
	{
		TextView tv_titlemain = (TextView) rlTitleMain.findViewById(R.id.tv_titlemain_title);
		tv_titlemain.setText(Title);
	}

	// 设置右边按钮的图标样式
	public void SetRightButton(int DrawableID, OnClickListener onClickListener)
	{
		ImageView iv_titlemain = (ImageView) rlTitleMain.findViewById(R.id.iv_titlemain_operation);
		iv_titlemain.setImageResource(DrawableID);
		iv_titlemain.setVisibility(View.VISIBLE);

		// Searched from this FrameLayout instead of rlTitleMain; the search reaches the same
		// inflated subtree.
		View tv_titlemain = findViewById(R.id.tv_titlemain_operation);
		tv_titlemain.setVisibility(View.GONE);
		LinearLayout ll_titlemain = (LinearLayout) rlTitleMain.findViewById(R.id.ll_titlemain_operation);
		ll_titlemain.setVisibility(View.VISIBLE);
		ll_titlemain.setOnClickListener(onClickListener);
	}

	/**
	 * Calling this after SetRightButton switches the area from icon to text. Whichever of the two
	 * was called last decides which one shows and which listener is active.
	 */
	public void SetRightOptionText(String strText, OnClickListener onClickListener)
	{
		ImageView iv_titlemain = (ImageView) rlTitleMain.findViewById(R.id.iv_titlemain_operation);
		iv_titlemain.setVisibility(View.GONE);
		TextView tv_titlemain = (TextView)findViewById(R.id.tv_titlemain_operation);
		tv_titlemain.setText(strText);
		tv_titlemain.setVisibility(View.VISIBLE);
		LinearLayout ll_titlemain = (LinearLayout) rlTitleMain.findViewById(R.id.ll_titlemain_operation);
		ll_titlemain.setVisibility(View.VISIBLE);
		ll_titlemain.setOnClickListener(onClickListener);
	}
}
