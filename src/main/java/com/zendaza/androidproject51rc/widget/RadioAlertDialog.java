/*
 * Shows a cancelable single-choice dialog from the alertdialog_radio layout: a title, a scrollable
 * list of radio buttons and a row for action buttons. addRadioButton builds the RadioGroup from a
 * string array and checks the first entry. setRadioButtonSelect and getRadioGroupSelect then move
 * and read the choice by zero-based index. Buttons added through setPositiveButton and
 * setNegativeButton carry caller listeners, which typically read the selection before calling
 * dismiss().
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

public class RadioAlertDialog {
	Context context;
	AlertDialog alertDialog;
	TextView tv_title;
	LinearLayout ll_button;
	ScrollView sv_radiomain;
	LinearLayout ll_radiomain;
	/**
	 * Set only by addRadioButton; setRadioButtonSelect and getRadioGroupSelect both dereference
	 * it, so addRadioButton must be called before them.
	 */
	RadioGroup rg_radiomain;

	public RadioAlertDialog(Context context) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setCancelable(true);
		// AlertDialog installs its own content view the first time it is shown, so the custom
		// layout is set afterwards to replace it.
		alertDialog.show(); // 一定要在setContentView之前调用
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.alertdialog_radio);
		this.tv_title = (TextView) window
				.findViewById(R.id.tv_alertdialogradio_title);
		this.ll_button = (LinearLayout) window
				.findViewById(R.id.ll_alertdialogradio_button);
		this.sv_radiomain = (ScrollView) window
				.findViewById(R.id.sv_alertdialogradio_main);
		this.ll_radiomain = (LinearLayout) window
				.findViewById(R.id.ll_alertdialogradio_main);
	}

	public void setTitle(int resId) {
		this.tv_title.setText(resId);
	}

	public void setTitle(String title) {
		this.tv_title.setText(title);
	}

	/**
	 * A new RadioGroup is created and appended to ll_radiomain on each call. Repeated calls
	 * therefore stack groups, and the field tracks only the last one. Option i in the array
	 * becomes child i of the group, which is what the index methods rely on.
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
			radioButton.setTextSize(14f);
			radioButton.setPadding(30, 0, 0, 0);

			// From the second option on, a top margin of Common.getScreenHeight / 50 separates
			// entries; for 1920 that is 38. Passing getChildCount() as the index appends to the
			// end.
			if (this.rg_radiomain.getChildCount() > 0) {
				layoutParamsWrap.setMargins(0,
						Common.getScreenHeight(context) / 50, 0, 0); // 设置margins
				radioButton.setLayoutParams(layoutParamsWrap);
				this.rg_radiomain.addView(radioButton,
						this.rg_radiomain.getChildCount());
			} else {
				this.rg_radiomain.addView(radioButton);
			}

			// This runs after addView because RadioGroup assigns a generated id to a child added
			// without one; checking earlier would pass an id the group does not hold.
			if (i == 0)
				this.rg_radiomain.check(radioButton.getId());
		}

		this.ll_radiomain.addView(this.rg_radiomain);
	}
	
	/**
	 * Negative positions are clamped to 0, and positions at or past the child count are ignored.
	 * With three options, -2 selects the first and 5 changes nothing. Checking a button inside the
	 * group unchecks the previous one.
	 */
	public void setRadioButtonSelect(int Position)
	{		
		if (Position < 0)
			Position = 0;
		if(Position<this.rg_radiomain.getChildCount())
		((RadioButton) this.rg_radiomain.getChildAt(Position)).setChecked(true);
	}
	
	/**
	 * Scans the children in order and returns the first checked index, or -1 if none is checked,
	 * for example after an empty array.
	 */
	public int getRadioGroupSelect(){
		for(int i=0;i<this.rg_radiomain.getChildCount();i++)
		{
			RadioButton rb_temp = (RadioButton)this.rg_radiomain.getChildAt(i);
			if(rb_temp.isChecked())
				return i;
		}
		return -1;
	}

	public void setPositiveButton(String text,
			View.OnClickListener listener) {

		Button button = new Button(context);
		// The width is a third of Common.getScreenWidth, 360 for 1080.
		LayoutParams layoutParamsWrap = new LayoutParams(
				Common.getScreenWidth(context) / 3, LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(layoutParamsWrap);
		button.setBackgroundResource(R.drawable.btn_orange);
		button.setText(text);
		button.setTextColor(0xffffffff);
		button.setTextSize(20f);
		// Button 点击事件
		button.setOnClickListener(listener);

		// A later button gets a left margin of width / 24 and is inserted at index 1. Two calls
		// give first-then-second order, while a third button would sit between them.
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
	 * Identical layout logic to setPositiveButton with a grey background and dark text, so
	 * left-to-right order depends only on which of the two is called first.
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
