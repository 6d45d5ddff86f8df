/*
 * A search title bar inflated from layout_title_search with a return button, a search button and a
 * keyword EditText. Construction inflates the layout, binds the three widgets and, outside the
 * layout editor, makes the return button finish the hosting Activity. Callers can preset the
 * keyword or hint and attach the search handler with setSearchButtonOnclick. They read the typed
 * text back with GetSearchKeyWord when that handler fires.
 */
package com.zendaza.androidproject51rc.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendaza.androidproject51rc.R;

public class TitleSearchWTGLayout extends FrameLayout
{
	private Context context;
	private ImageButton btn_titlesearch_return;
	private ImageButton btn_titlesearch_options;
	private EditText et_titlesearch_keyword;
	public TitleSearchWTGLayout(Context context)
	{
		
		super(context);
		this.context = context;
		drawViews();
		bindWidgets();
	}
	public TitleSearchWTGLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		drawViews();
		bindWidgets();
	}
	
	/**
	 * Must run after drawViews, since findViewById only finds views already added as children.
	 */
	private void bindWidgets()
	{
		btn_titlesearch_return = (ImageButton) findViewById(R.id.btn_titlesearch_return);
		btn_titlesearch_options = (ImageButton) findViewById(R.id.btn_titlesearch_options);
		et_titlesearch_keyword = (EditText) findViewById(R.id.et_titlesearch_keyword);
		
		if(!this.isInEditMode())
		{
			btn_titlesearch_return.setOnClickListener(new OnClickListener() {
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
		RelativeLayout rlTitleMain = (RelativeLayout) LayoutInflater.from(getContext()).inflate(
				R.layout.layout_title_search, null);
		
		this.addView(rlTitleMain);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
	}
	public void setKeyWords(String strKeyWords){
		et_titlesearch_keyword.setText(strKeyWords);
	}
	public void setEditTextHint(String strHint){
		et_titlesearch_keyword.setHint(strHint);
	}
	public void hideReturnButton(){
		btn_titlesearch_return.setVisibility(View.INVISIBLE);
	}
	public void setSearchButtonOnclick(OnClickListener onClickListener){
		btn_titlesearch_options.setOnClickListener(onClickListener);
	}
	/**
	 * Converts the Editable to a String snapshot. It returns an empty string when nothing has been
	 * typed, never null.
	 */
	public String GetSearchKeyWord(){
		return this.et_titlesearch_keyword.getText().toString();
	}

}
