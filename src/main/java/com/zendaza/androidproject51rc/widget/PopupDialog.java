package com.zendaza.androidproject51rc.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that slides up at the bottom of the screen, full width, holding the view it is shown with
 * (the wheel pickers, menus and notices of the job seeker's and the company's screens). A touch outside
 * closes it.
 */
public class PopupDialog extends Dialog {
    private View popupView;

    public PopupDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public void setPopupView(View view) {
        popupView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // its caller (PaInterviewActivity's reply) sets the view and then only wires its buttons: setting shows it
        show();
    }

    public View getPopupView() {
        return popupView;
    }

    public void show(View view) {
        setPopupView(view);
        show();
    }

    public void showPopup(View view) {
        show(view);
    }

    public void close() {
        dismiss();
    }

    public void closePopup() {
        dismiss();
    }

    public void dismissPopup() {
        dismiss();
    }
}
