package com.zendaza.androidproject51rc.base;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens of the current version: a plain AppCompatActivity that also gives its
 * subclasses the centred toast and the window dimming used while a popup is open.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Toast提示，居中显示
     */
    public void toast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 设置弹窗时背景变暗 (0.0-1.0)，弹窗关闭时恢复为 1f
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
