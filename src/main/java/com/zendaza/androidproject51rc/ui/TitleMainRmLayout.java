/*
 * A title bar inflated from title_main_rm with a title text and a right-hand Button. SetTitle
 * writes the text and SetRightButton only attaches a click listener. Neither changes visibility or
 * the button's label, which come from the layout.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

public class TitleMainRmLayout extends FrameLayout
{
	private RelativeLayout rlTitleMain;
	
	public TitleMainRmLayout(Context context)
	{
		super(context);
		drawViews();
	}
	public TitleMainRmLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		drawViews();
	}
	
	private void drawViews()
	{
		rlTitleMain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.title_main_rm, null);
		this.addView(rlTitleMain);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	
	public void SetTitle(String Title)
	{
		TextView tv_titlemain = (TextView)rlTitleMain.findViewById(R.id.tv_titlemainrm_title);
		tv_titlemain.setText(Title);
	}
	
	/**
	 * Replaces any earlier listener on the button; passing null removes the handler.
	 */
	public void SetRightButton(View.OnClickListener onClickListener)
	{
		Button btn_titlemainRm = (Button)rlTitleMain.findViewById(R.id.btn_titlemainrm_myrm);
		btn_titlemainRm.setOnClickListener(onClickListener);
	}

}
