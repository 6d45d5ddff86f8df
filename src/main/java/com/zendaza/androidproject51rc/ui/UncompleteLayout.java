/*
 * A tappable notice that a CV is incomplete. The constructor stores the CV id, name and score and
 * inflates layout_cvuncomplete with an HTML-styled message. It then makes a tap start
 * CvMainActivity with those three values as extras. There is no (Context, AttributeSet)
 * constructor, so this view is created in code rather than from XML.
 */
package com.zendaza.androidproject51rc.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.activity.CvMainActivity;

public class UncompleteLayout extends FrameLayout
{
	private Context context;
	private LinearLayout ll_cvuncomplete_layout;
	private TextView tv_cvuncomplete;
	private LinearLayout ll_cvuncomplete_main;

	private String cvMainId;
	private String cvName;
	private String cvScore;

	public UncompleteLayout(Context context, String strCvMainId, String strCvName, String strCvScore)
	{
		super(context);
		this.context = context;

		this.cvMainId = strCvMainId;
		this.cvName = strCvName;
		this.cvScore = strCvScore;

		drawViews();
		bindwidgets();
	}

	private void bindwidgets()
	{
		// The three stored strings are read when the view is tapped, not when the listener is
		// created. The receiving activity must read the same extras keys: CvMainID, CvName and
		// CvScore.
		ll_cvuncomplete_main = (LinearLayout) this.findViewById(R.id.ll_cvuncomplete_layout);
		ll_cvuncomplete_main.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent_cvmodify = new Intent(context, CvMainActivity.class);

				intent_cvmodify.putExtra("CvMainID", cvMainId);// cvmainId
				intent_cvmodify.putExtra("CvName", cvName);// cvname
				intent_cvmodify.putExtra("CvScore", cvScore);// cvscore

				context.startActivity(intent_cvmodify);

			}
		});
	}

	private void drawViews()
	{
		ll_cvuncomplete_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_cvuncomplete, null);
		this.addView(ll_cvuncomplete_layout);
		tv_cvuncomplete = (TextView) this.findViewById(R.id.tv_cvuncomplete_main);
		String strText = "亲，您的简历还不完整，<font color='#FF5A27'>请先完善简历</font>拥有一份完整的简历，我们会为您推荐合适的职位。";
		// Html.fromHtml turns the font tag into a colored span, so only the wrapped phrase takes
		// the color.
		tv_cvuncomplete.setText(Html.fromHtml(strText));
	}
}
