package com.zendaza.androidproject51rc.widget;

import android.content.Context;

import com.zendaza.androidproject51rc.view.MyLoadingDialog;

/**
 * The loading dialog of the job seeker's and the company's screens: the app's spinner with "加载中...".
 */
public class LoadingDialog extends MyLoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }
}
