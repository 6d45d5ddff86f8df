/*
 * Shows a fixed, title-less layout in a dialog whose default window background is replaced by
 * transparency.
 */
package com.zendaza.androidproject51rc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.zendaza.androidproject51rc.R;

/**
 * 查看简历联系方式后弹出的提示框（由调用方延时关闭）
 */
public class MyContactViewDialog extends Dialog {

    public MyContactViewDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView adds content; otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_contact_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
