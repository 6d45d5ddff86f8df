/*
 * Shows a cancelable job-application dialog from the alertdialog_jobapply layout: an info text, a
 * scrollable section of choices under a header, and a row for action buttons. The constructor
 * shows the dialog and finds the fixed views. Callers then fill it: addRadioButton builds the
 * choice group, setPositiveButton and setNegativeButton add buttons to the row, and setCvVisiable
 * shows or hides the choice section. getRadioGroupSelect reads back the chosen index from the
 * group built last.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

public class AlertDialogJobApply {
	Context context;
	AlertDialog alertDialog;
	TextView tv_dialogjobapply_info;
	TextView tv_dialogjobapply_cvhead;
	ScrollView sv_dialogjobapply_cv;
	LinearLayout ll_dialogjobapply_cv;
	LinearLayout ll_dialogjobapply_button;
	/**
	 * Null until addRadioButton runs; getRadioGroupSelect reads it, so that call must come first.
	 */
	RadioGroup rg_radiomain;

	public AlertDialogJobApply(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(true);
		// AlertDialog installs its own content when it is first shown, so a layout set before
		// show() would be replaced.
		alertDialog.show(); // 一定要在setContentView之前调用
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_jobapply);

		this.tv_dialogjobapply_info = (TextView) window
				.findViewById(R.id.tv_dialogjobapply_info);
		this.tv_dialogjobapply_cvhead = (TextView) window
				.findViewById(R.id.tv_dialogjobapply_cvhead);
		this.sv_dialogjobapply_cv = (ScrollView) window
				.findViewById(R.id.sv_dialogjobapply_cv);
		this.ll_dialogjobapply_cv = (LinearLayout) window
				.findViewById(R.id.ll_dialogjobapply_cv);
		this.ll_dialogjobapply_button = (LinearLayout) window
				.findViewById(R.id.ll_dialogjobapply_button);
	}

	public void setInfoDisplay(String msg) {
		this.tv_dialogjobapply_info.setText(msg);
	}

	/**
	 * Each call builds a fresh RadioGroup and appends it to the choice container, so calling it
	 * twice shows two groups while the field keeps only the newer one. An empty array adds an
	 * empty group with nothing checked.
	 */
	public void addRadioButton(String[] text) {
		this.rg_radiomain = new RadioGroup(context);
		LayoutParams layoutParamsFill = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.rg_radiomain.setLayoutParams(layoutParamsFill);
		for (int i = 0; i < text.length; i++) {
			final RadioButton radioButton = new RadioButton(context);
			RadioGroup.LayoutParams layoutParamsWrap = new RadioGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(layoutParamsWrap);
			// 自定义单选框图标
			radioButton.setButtonDrawable(R.drawable.rdo_custom);
			radioButton.setCompoundDrawablePadding(30);
			// 取得想要定义的图片
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.rdo_custom);
			radioButton.setCompoundDrawables(drawable, null, null, null);
			radioButton.setText(text[i]);
			radioButton.setTextColor(Color.parseColor("#FF434343"));
			radioButton.setTextSize(20f);
			radioButton.setPadding(30, 0, 0, 0);

			// Every button after the first gets a top margin of one fiftieth of
			// Common.getScreenHeight; for 1920 that is 1920 / 50 = 38 after integer division.
			// Passing getChildCount() as the index appends at the end.
			if (this.rg_radiomain.getChildCount() > 0) {
				layoutParamsWrap.setMargins(0,
						Common.getScreenHeight(context) / 50, 0, 0); // 设置margins
				radioButton.setLayoutParams(layoutParamsWrap);
				this.rg_radiomain.addView(radioButton,
						this.rg_radiomain.getChildCount());
			} else {
				this.rg_radiomain.addView(radioButton);
			}

			// This must follow addView, because RadioGroup gives a generated id to a child added
			// without one. Before that, getId() would not name a button in the group. The first
			// option therefore starts checked.
			if (i == 0)
				this.rg_radiomain.check(radioButton.getId());
		}

		this.ll_dialogjobapply_cv.addView(this.rg_radiomain);
	}

	/**
	 * Returns the zero-based position of the checked button, which matches the index in the array
	 * passed to addRadioButton. It returns -1 if none is checked.
	 */
	public int getRadioGroupSelect() {
		for (int i = 0; i < this.rg_radiomain.getChildCount(); i++) {
			RadioButton rb_temp = (RadioButton) this.rg_radiomain.getChildAt(i);
			if (rb_temp.isChecked())
				return i;
		}
		return -1;
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		Button button = new Button(context);
		// The width is a third of Common.getScreenWidth; for 1080 that gives 360.
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_orange);
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		// A later button gets a left margin of width / 24, which is 45 for 1080, and goes in at
		// index 1. With one button already present that puts it second. With two present it lands
		// between them.
		if (this.ll_dialogjobapply_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			this.ll_dialogjobapply_button.addView(button,
					1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			this.ll_dialogjobapply_button.addView(button);
		}
	}

	/**
	 * Built the same way as setPositiveButton with a different background and text colour, so the
	 * row order depends only on call order, not on which method is used.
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

		if (ll_dialogjobapply_button.getChildCount() > 0) {
			layoutParamsWrap.setMargins(
					Common.getScreenWidth(context) / 24, 0, 0,
					0); // 设置margins
			button.setLayoutParams(layoutParamsWrap);
			ll_dialogjobapply_button.addView(button, 1);
		} else {
			button.setLayoutParams(layoutParamsWrap);
			ll_dialogjobapply_button.addView(button);
		}
	}

	/**
	 * GONE rather than INVISIBLE lets the header and scroll area give up their layout space when
	 * hidden.
	 */
	public void setCvVisiable(boolean cvFlag) {
		if (cvFlag) {
			this.tv_dialogjobapply_cvhead.setVisibility(View.VISIBLE);
			this.sv_dialogjobapply_cv.setVisibility(View.VISIBLE);
		} else {
			this.tv_dialogjobapply_cvhead.setVisibility(View.GONE);
			this.sv_dialogjobapply_cv.setVisibility(View.GONE);
		}
	}

	public void dismiss() {
		this.alertDialog.dismiss();
	}
}
