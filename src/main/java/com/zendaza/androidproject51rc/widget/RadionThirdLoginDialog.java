/*
 * Builds a cancelable AlertDialog that uses the alertdialog_rdio_thirdlogin layout, then lets
 * callers fill it with a title, prompt text, radio options built in code inside the scroll view,
 * and buttons added to the button row. The constructor already shows the dialog, so all content is
 * added while it is visible. Callers read the chosen option as an index through
 * getRadioGroupSelect and close the dialog with setDismiss. addRadioButton must run before
 * getRadioGroupSelect, because the RadioGroup field is only created there.
 */
package com.zendaza.androidproject51rc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;

/**
 * 第三方登陆界面弹出
 *
 */
public class RadionThirdLoginDialog {
    private RadioGroup rg_radiomain;

    private AlertDialog alertDialog;
    private Context context;
    private TextView tv_title;
    private TextView tv_alertradio_thirdlogin;
    private ScrollView sv_radiomain;
    private LinearLayout ll_button;

    public RadionThirdLoginDialog(Context context) {
        this.context = context;
        alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCancelable(true);
        // The dialog is shown before the window content is replaced, so AlertDialog installs its
        // own layout first; the findViewById calls below rely on the custom layout set next.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alertdialog_rdio_thirdlogin);
        tv_title = (TextView) window.findViewById(R.id.tv_radionthirdlogin_title);
        tv_alertradio_thirdlogin = (TextView) window.findViewById(R.id.tv_alertradio_thirdlogin);
        sv_radiomain = (ScrollView) window.findViewById(R.id.sv_radionthirdlogin_main);
        ll_button = (LinearLayout) window.findViewById(R.id.ll_alertdialogradio_button);
    }

    /**
     * 设置标题
     */
    public void setTitle(int titstring) {
        tv_title.setText(titstring);
    }

    /**
     * 设置标题
     */
    public void setTitle(String titstring) {
        tv_title.setText(titstring);
    }

    /**
     * 设置提示文本
     */
    public void setText(String msg) {
        tv_alertradio_thirdlogin.setText(msg);
    }

    /**
     * 添加RadioButton
     */
    public void addRadioButton(String[] text) {
        // Each call makes a new group and adds it to the ScrollView, which accepts only one direct
        // child, so this should be called once per dialog.
        rg_radiomain = new RadioGroup(context);
        rg_radiomain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < text.length; i++) {
            RadioButton radioButton = new RadioButton(context);
            RadioGroup.LayoutParams rdgParams = new RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            radioButton.setLayoutParams(rdgParams);
            //改变默认选择框颜色
            radioButton.setButtonDrawable(R.drawable.rdo_custom);
            //改变按钮与文本
            radioButton.setCompoundDrawablePadding(30);
            Drawable drawable = context.getResources().getDrawable(R.drawable.rdo_custom);
            radioButton.setCompoundDrawables(drawable, null, null, null);
            radioButton.setText(text[i]);
            radioButton.setTextColor(Color.parseColor("#FF434343"));
            radioButton.setTextSize(20);
            radioButton.setPadding(25, 0, 0, 0);
            // Only options after the first get a top gap of Common.getScreenHeight / 50, for
            // example 1920 / 50 = 38 px; the first option sits flush at the top.
            if (rg_radiomain.getChildCount() > 0) {
                rdgParams.setMargins(0, Common.getScreenHeight(context) / 50, 0, 0);
                radioButton.setLayoutParams(rdgParams);
                rg_radiomain.addView(radioButton, rg_radiomain.getChildCount());
            } else {
                rg_radiomain.addView(radioButton);
            }
        }
        sv_radiomain.addView(rg_radiomain);
    }

    /**
     * 获取RadioGroup选择的项
     *
     * @return return 选择的Index
     */
    public int getRadioGroupSelect() {
        // The index follows the order of the text array: with options A, B, C and B checked this
        // returns 1, and with nothing checked it returns -1.
        for (int i = 0; i < rg_radiomain.getChildCount(); i++) {
            RadioButton rb_temp = (RadioButton) rg_radiomain.getChildAt(i);
            if (rb_temp.isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置按钮及监听
     */
    public void setPositiveButton(String name, View.OnClickListener listener) {
        Button button = new Button(context);
        // Each button is one third of Common.getScreenWidth wide, for example 1080 / 3 = 360 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                Common.getScreenWidth(context) / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(layoutParams);
        button.setBackgroundResource(R.drawable.btn_orange);
        button.setText(name);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        button.setOnClickListener(listener);
        // Later buttons get a left margin of width / 24 (45 px at 1080) and are inserted at index
        // 1, so each new button lands right after the first one rather than at the end.
        if (ll_button.getChildCount() > 0) {
            layoutParams.setMargins(Common.getScreenWidth(context) / 24, 0, 0, 0);
            button.setLayoutParams(layoutParams);
            ll_button.addView(button, 1);
        } else {
            button.setLayoutParams(layoutParams);
            ll_button.addView(button);
        }
    }

    /**
     * 消失对话框
     */
    public void setDismiss() {
        alertDialog.dismiss();
    }
}
