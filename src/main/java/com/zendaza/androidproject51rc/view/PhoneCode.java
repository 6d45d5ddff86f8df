/*
 * Builds a six-box code entry from an inflated layout. Typing goes into one EditText, and after
 * every change the text is split across the six boxes and passed to the listener. The EditText's
 * text is the only state; the boxes just mirror it.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;

/**
 * 6位验证码输入框：6个格子各显示一位数字，输入由盖在格子上的透明EditText接收。
 * 每次输入变化回调onInput，输满6位时回调onSucess
 */
public class PhoneCode extends RelativeLayout {
    private final EditText mEditText;
    /**
     * Box i shows character i of the typed text, and the array length of six is also the count
     * that triggers onSucess.
     */
    private final TextView[] mCodeViews = new TextView[6];
    private OnInputListener onInputListener;

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_phone_code, this);
        mEditText = (EditText) findViewById(R.id.phone_code_et);
        mCodeViews[0] = (TextView) findViewById(R.id.phone_code_tv1);
        mCodeViews[1] = (TextView) findViewById(R.id.phone_code_tv2);
        mCodeViews[2] = (TextView) findViewById(R.id.phone_code_tv3);
        mCodeViews[3] = (TextView) findViewById(R.id.phone_code_tv4);
        mCodeViews[4] = (TextView) findViewById(R.id.phone_code_tv5);
        mCodeViews[5] = (TextView) findViewById(R.id.phone_code_tv6);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < mCodeViews.length; i++) {
                    // Boxes past the end of the text are cleared, so deleting a digit empties its
                    // box; for example, "123" fills boxes 0 to 2 and blanks boxes 3 to 5.
                    mCodeViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Without a listener the boxes still update, but nothing is reported.
                if (onInputListener != null) {
                    onInputListener.onInput(code);
                    // onSucess follows onInput and fires whenever the text becomes exactly six
                    // characters long, including after deleting and retyping. Longer text shows
                    // only its first six characters and never triggers onSucess.
                    if (code.length() == mCodeViews.length) {
                        onInputListener.onSucess(code);
                    }
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        /** 6位验证码输完 */
        void onSucess(String code);

        /** 输入内容变化，code为当前已输入的内容 */
        void onInput(String code);
    }
}
