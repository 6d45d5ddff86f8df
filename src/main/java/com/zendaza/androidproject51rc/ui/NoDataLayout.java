/*
 * Shows an empty-data notice: the constructor inflates a layout into this frame and looks up a
 * call text view and a message view. setNoticeText then shows or hides the call view and sets the
 * message.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

/**
 * 数据为空提示信息页面
 *
 */
public class NoDataLayout extends FrameLayout {

	private TextView tv_nodataall_call,tv_nodataall_msg;
	public NoDataLayout(Context context) {
		super(context);
		
		drawViews();
		bindWidgets();
		
	}

	private void drawViews(){
		LinearLayout llMain = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_nodata_all, null);
		this.addView(llMain);
	}
	private void bindWidgets(){
		// These lookups search this frame's children, so they work only after drawViews has added
		// the inflated layout.
		tv_nodataall_call = (TextView)findViewById(R.id.tv_nodataall_call); 
		tv_nodataall_msg = (TextView)findViewById(R.id.tv_nodataall_msg);
		
	}
	

	/**
	 * Text is parsed as HTML, so markup in it renders as formatting. A null showCall throws
	 * NullPointerException when unboxed.
	 */
	public void  setNoticeText(Boolean showCall,String Text){
		if (showCall)
		{
			tv_nodataall_call.setVisibility(View.VISIBLE);
		}
		else
		{
			tv_nodataall_call.setVisibility(View.GONE);
		}
		 tv_nodataall_msg.setText(Html.fromHtml(Text));
	}
	
}
