/*
 * Shows a fixed loading layout in a title-less dialog with a transparent window background.
 */
package com.zendaza.androidproject51rc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.zendaza.androidproject51rc.R;

/**
 * 加载框：屏幕中间一个转圈的进度条和"加载中..."文字，点外面不消失
 */
public class MyLoadingDialog extends Dialog {

    public MyLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss it; cancelling with the back key is left at the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }
}
