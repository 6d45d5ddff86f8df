/*
 * A title bar inflated from layout_title_activity into this FrameLayout, with a return button, an
 * options button and a title text. Each constructor inflates the layout first and then looks up
 * the three widgets, so the fields are filled before any setter can run. By default the return
 * button finishes the hosting Activity. setReturnButton can replace that listener and the icon,
 * and setOptionsButton shows the options button. The hide and show methods toggle the buttons, and
 * setTitle writes the text.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

public class TitleActivityLayout extends FrameLayout
{
	/**
	 * Used for the Activity cast in the default return handler and by Common.readBitMap. The
	 * default return click works only if this context is an Activity.
	 */
	private Context context;
	private ImageButton btn_titlenormal_return;
	private ImageButton btn_titlenormal_options;
	private TextView tv_titlenormal_title;
	public TitleActivityLayout(Context context)
	{
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}
	public TitleActivityLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
		bindWidgets();
	}
	
	private void bindWidgets()
	{
		// This runs after drawViews because findViewById searches this view's children. Before the
		// inflated tree is added, all three lookups would return null.
		btn_titlenormal_return = (ImageButton) findViewById(R.id.btn_titlenormal_return);
		btn_titlenormal_options = (ImageButton) findViewById(R.id.btn_titlenormal_options);
		tv_titlenormal_title = (TextView) findViewById(R.id.tv_titlenormal_title);
		
		// In the layout editor preview no default listener is attached, so previews do not rely on
		// the context being an Activity.
		if(!this.isInEditMode())
		{
			btn_titlenormal_return.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v)
				{
					
					((Activity)context).finish();
				}
			});
		}
	}

	private void drawViews()
	{
		// Because the root is null, the inflated root's own layout width and height are not
		// applied. addView gives it FrameLayout's default parameters instead.
		RelativeLayout rlTitleMain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_title_activity, null);
		
		this.addView(rlTitleMain);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	/**
	 * Makes the options button visible, replaces its image with the bitmap Common.readBitMap
	 * returns for the drawable id, and sets its click listener.
	 */
	public void setOptionsButton(OnClickListener onClickListener,int intDrawableID){
		btn_titlenormal_options.setVisibility(View.VISIBLE);
		btn_titlenormal_options.setImageBitmap(Common.readBitMap(context, intDrawableID));
		btn_titlenormal_options.setOnClickListener(onClickListener);
	}
	/**
	 * Replaces both the icon and the finish-on-click listener that bindWidgets attached.
	 */
	public void setReturnButton(OnClickListener onClickListener,int intDrawableID){
		btn_titlenormal_return.setVisibility(View.VISIBLE);
		btn_titlenormal_return.setImageBitmap(Common.readBitMap(context,intDrawableID));
		btn_titlenormal_return.setOnClickListener(onClickListener);
	}
	/**
	 * INVISIBLE keeps the button's space in the layout, unlike GONE. showReturnButton makes it
	 * visible again.
	 */
	public void hideReturnButton(){
		btn_titlenormal_return.setVisibility(View.INVISIBLE);
	}
	public void showReturnButton(){
		btn_titlenormal_return.setVisibility(View.VISIBLE);
	}
	public void setTitle(String strTitle){
		tv_titlenormal_title.setText(strTitle);
	}
	public void hideOptionButton(){
		btn_titlenormal_options.setVisibility(View.INVISIBLE);
	}
}
