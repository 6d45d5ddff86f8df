/*
 * Shows a non-cancelable title-and-message dialog from the alertdialog_normal layout and fills its
 * empty button row on demand. Texts can be given as strings or resource ids. setPositiveButton and
 * setNegativeButton create styled buttons whose order in the row follows call order. The dialog
 * stays open until dismiss() is called, usually from one of the supplied listeners.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

public class NormalAlertDialog {
	Context context;
	AlertDialog alertDialog;
	TextView tv_title;
	TextView tv_content;
	LinearLayout ll_button;

	public NormalAlertDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(false);
		alertDialog.show(); // 一定要在setContentView之前调用
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_normal);
		this.tv_title = (TextView) window
				.findViewById(R.id.tv_alertdialognormal_title);
		this.tv_content = (TextView) window
				.findViewById(R.id.tv_alertdialognormal_content);
		this.ll_button = (LinearLayout) window
				.findViewById(R.id.ll_alertdialognormal_button);
	}

	public void setTitle(int resId) {
		this.tv_title.setText(resId);
	}

	public void setTitle(String title) {
		this.tv_title.setText(title);
	}

	/**
	 * The int overload treats the argument as a string resource id, not a number to print.
	 */
	public void setMessage(int resId) {
		this.tv_content.setText(resId);
	}

	public void setMessage(String message) {
		this.tv_content.setText(message);
	}

	/**
	 * Each button is a third of Common.getScreenWidth wide; for 1080 that is 360, so two buttons
	 * plus the margin take 765 of the row.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {

		Button button = new Button(context);
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_orange);
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		// Later buttons get a left margin of width / 24 (45 for 1080) and are inserted at index 1.
		// A second call places the new button after the first; a third would land between the
		// existing two.
		if (ll_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			ll_button.addView(button, 1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			ll_button.addView(button);
		}
	}

	/**
	 * Same sizing and placement as setPositiveButton, differing only in background and text
	 * colour.
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {

		Button button = new Button(context);
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_lowgray);
		button.setText(text);
		button.setTextColor(Color.parseColor("#FF434343"));
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		if (ll_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			ll_button.addView(button, 1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			ll_button.addView(button);
		}

	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}
}
