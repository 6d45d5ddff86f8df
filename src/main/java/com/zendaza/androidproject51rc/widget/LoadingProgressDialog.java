package com.zendaza.androidproject51rc.widget;

import android.content.Context;

import com.zendaza.androidproject51rc.view.MyLoadingDialog;

/**
 * 加载框 of the older screens: the current version's MyLoadingDialog (spinner and "加载中..."),
 * made through the factory its callers use.
 */
public class LoadingProgressDialog extends MyLoadingDialog {

	public LoadingProgressDialog(Context context) {
		super(context);
	}

	public static LoadingProgressDialog createDialog(Context context) {
		return new LoadingProgressDialog(context);
	}
}
