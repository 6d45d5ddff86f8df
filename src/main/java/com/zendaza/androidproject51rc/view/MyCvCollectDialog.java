/*
 * Dialog with a single text view that switches between an in-progress message and a success
 * message; callers show it and then call setCollectSuccessText when the work is done.
 */
package com.zendaza.androidproject51rc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

/**
 * 收藏简历时的提示框：先显示"收藏中..."，收藏成功后改为"收藏成功"
 */
public class MyCvCollectDialog extends Dialog {
    private final TextView mTextView;

    public MyCvCollectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_cv_collect);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not close it, but the back key still can, since setCancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
        mTextView = (TextView) findViewById(R.id.dialog_cv_collect_tv);
    }

    public void setCollectSuccessText() {
        // The success text stays until the next show resets it.
        mTextView.setText("收藏成功");
    }

    /**
     * Each showing starts with the in-progress text again.
     */
    @Override
    public void show() {
        mTextView.setText("收藏中...");
        super.show();
    }
}
