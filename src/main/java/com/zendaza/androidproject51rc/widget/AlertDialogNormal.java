/*
 * Shows a non-cancelable message dialog from the alertdialog_normal_wtg layout, with a title, a
 * message and a row that starts without buttons. Callers set the texts and add up to two buttons,
 * with their own click listeners, through setPositiveButton and setNegativeButton. Nothing closes
 * it except dismiss() or code inside those listeners.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

public class AlertDialogNormal {
	private Context context;
	private AlertDialog alertDialog;
	private TextView tv_title;
	private TextView tv_content;
	private LinearLayout ll_button;

	public AlertDialogNormal(Context context) {
		this.context = context;
		this.alertDialog = new AlertDialog.Builder(context).create();
		// Since back and outside taps are ignored, every button listener supplied by a caller has
		// to call dismiss() itself if the dialog should close.
		this.alertDialog.setCancelable(false);
		// 一定要在setContentView之前调用
		this.alertDialog.show(); 
		Window window = this.alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_normal_wtg);
		this.tv_title = (TextView) window.findViewById(R.id.tv_normalalertgialog_title);
		this.tv_content = (TextView) window.findViewById(R.id.tv_normalalertgialog_content);
		this.ll_button = (LinearLayout) window.findViewById(R.id.ll_normalalertgialog_button);
	}

	public void setTitle(int resId) {
		this.tv_title.setText(resId);
	}

	public void setTitle(String title) {
		this.tv_title.setText(title);
	}

	public void setMessage(String message) {
		this.tv_content.setText(message);
	}

	/**
	 * Button width is a third of Common.getScreenWidth, so for 1080 each button is 360 wide. Text
	 * colour comes from a colour resource rather than a literal.
	 */
	public void setPositiveButton(String text, View.OnClickListener listener) {

		Button button = new Button(context);
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_radius_orange);
		button.setText(text);
		button.setTextColor(button.getResources().getColor(R.color.Bg_Normal_white));
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		// A second button gets a left margin of width / 24 (45 for 1080) and is inserted at index
		// 1, after the first. A third would also go to index 1, between the other two.
		if (this.ll_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			this.ll_button.addView(button,
					1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			this.ll_button.addView(button);
		}
	}

	/**
	 * Mirrors setPositiveButton with a white background and a lighter text colour. Whichever of
	 * the two is called first sits on the left.
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {

		Button button = new Button(context);
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_radius_white);
		button.setTextColor(button.getResources().getColor(R.color.Gray_Font_Light));
		button.setText(text);
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		if (this.ll_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			this.ll_button.addView(button,
					1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			this.ll_button.addView(button);
		}

	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}
}
