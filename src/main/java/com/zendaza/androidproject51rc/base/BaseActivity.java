package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens of the current version: a plain AppCompatActivity that also gives its
 * subclasses the centred toast and the window dimming used while a popup is open. The older
 * screens on it also read and write their "settings" preferences through it and show plain toasts.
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

    /**
     * 弹出提示信息: any duration argument selects LENGTH_LONG, none LENGTH_SHORT.
     */
    public void showToast(String message, int... duration) {
        Toast.makeText(this, message, duration.length > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private SharedPreferences settings() {
        return getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getStringPref(String key) {
        return settings().getString(key, "");
    }

    public int getIntPref(String key) {
        return settings().getInt(key, 0);
    }

    public boolean getBooleanPref(String key) {
        return settings().getBoolean(key, false);
    }

    public void putIntPref(String key, int value) {
        settings().edit().putInt(key, value).commit();
    }

    public void putBooleanPref(String key, boolean value) {
        settings().edit().putBoolean(key, value).commit();
    }

    public void saveInt(String key, int value) {
        putIntPref(key, value);
    }

    public void saveString(String key, String value) {
        settings().edit().putString(key, value).commit();
    }
}
