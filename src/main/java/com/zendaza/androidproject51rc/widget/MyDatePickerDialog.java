package com.zendaza.androidproject51rc.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择对话框: the platform DatePickerDialog under the name its caller uses (month counts from 0).
 */
public class MyDatePickerDialog extends DatePickerDialog {

	public MyDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
	}
}
