/*
 * Shows a fixed layout in a title-less, transparent dialog that leaves the content behind it
 * undimmed and ignores touches outside it.
 */
package com.zendaza.androidproject51rc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.zendaza.androidproject51rc.R;

/**
 * 视频缓冲时的加载框：只有一个转圈的进度条，不遮暗后面的视频
 */
public class MyVideoLoadingDialog extends Dialog {

    public MyVideoLoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_video_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Clearing FLAG_DIM_BEHIND removes the dark overlay that a Dialog window applies by
        // default.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(false);
    }
}
