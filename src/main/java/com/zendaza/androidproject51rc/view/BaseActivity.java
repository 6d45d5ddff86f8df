/*
 * Abstract activity that every screen extends. onCreate opens the private "settings" preferences,
 * removes the title bar, sets the subclass layout, makes its root view fit system windows, then
 * runs bindWidgets and initData in that order. The rest wraps Toast, the preferences and window
 * alpha, along with many alias methods that forward to those helpers.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the job seeker's and the company's screens (MySwipeBackActivity): the layout, the widgets, then the
 * data, and the "settings" preferences that hold the signed-in account.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private SharedPreferences setting;
    protected EditText mInput;                              //消息输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the subclass hooks below run, so bindWidgets and initData can already read
        // and write preferences.
        setting = this.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // A window feature has to be requested before any content is added, so this call must stay
        // ahead of setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());

        ViewGroup v = (ViewGroup) findViewById(android.R.id.content);
        View childAt = v.getChildAt(0);
        // The first child is the root of the inflated layout. It is null only if the layout added
        // nothing, and the null check guards that case. fitsSystemWindows lets that root take
        // padding for system bars such as the status bar.
        if (childAt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            childAt.setFitsSystemWindows(true);
        }

        // The widgets are bound before data loads, so initData can fill views that bindWidgets has
        // already found and given the click listener.
        bindWidgets(getClickListener());
        initData();
    }

    protected abstract int getLayoutId();
    protected abstract void initData();
    protected abstract View.OnClickListener getClickListener();
    protected abstract void bindWidgets(View.OnClickListener listener);

    //弹出提示信息
    public void showToast(String s, int... duration) {
        // Any duration argument, whatever its value, selects Toast.LENGTH_LONG; only a call with
        // no second argument gives a short toast. So showToast("x", Toast.LENGTH_SHORT) still
        // shows a long one.
        Toast.makeText(this, s, duration.length > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    //获取配置信息字符串值
    public String getSettingStringValue(String key) {
        // Missing keys read as an empty string, 0 or false from these three getters.
        return setting.getString(key, "");
    }

    //获取配置信息整型值
    public int getSettingIntValue(String key) {
        return setting.getInt(key, 0);
    }

    //获取配置信息布尔值
    public boolean getSettingBoolValue(String key) {
        return setting.getBoolean(key, false);
    }

    //设置配置信息字符串值
    public void setSettingValue(String key, String value) {
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        // commit writes synchronously and its boolean result is ignored, here and in the two
        // overloads below.
        editor.commit();
    }

    //设置配置信息布尔值
    public void setSettingValue(String key, boolean value) {
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    //设置配置信息整型值
    public void setSettingValue(String key, int value) {
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    //设置透明度
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha of the whole window: 1.0 is fully opaque, 0.5 is half see-through and 0.0 is
        // invisible.
        lp.alpha = bgAlpha ; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    // The names the screens call the same toasts and settings by.
    public void toast(String s) { showToast(s); }
    /**
     * The duration varargs pass straight through, so showMessage and showNotice follow the same
     * rule as showToast: any extra argument means a long toast.
     */
    public void showMessage(String s, int... duration) { showToast(s, duration); }
    public void showNotice(String s, int... duration) { showToast(s, duration); }
    /**
     * All these aliases use the same "settings" file, so saveInt("k", 3) followed by readInt("k")
     * or getIntPref("k") returns 3, and a key never saved returns 0.
     */
    public int getIntPref(String key) { return getSettingIntValue(key); }
    public int getIntValue(String key) { return getSettingIntValue(key); }
    public int getIntParam(String key) { return getSettingIntValue(key); }
    public int getSavedInt(String key) { return getSettingIntValue(key); }
    /**
     * The string readers share one store and one default: a key that was never saved returns an
     * empty string.
     */
    public String getStringPref(String key) { return getSettingStringValue(key); }
    public String getStringValue(String key) { return getSettingStringValue(key); }
    public String getStringParam(String key) { return getSettingStringValue(key); }
    public String getSavedString(String key) { return getSettingStringValue(key); }
    /**
     * Each string writer commits at once through setSettingValue, so a following readString or
     * getStringPref sees the new value.
     */
    public void saveString(String key, String value) { setSettingValue(key, value); }
    public void setStringParam(String key, String value) { setSettingValue(key, value); }
    public void savePref(String key, String value) { setSettingValue(key, value); }
    /**
     * Overloads on the value type: savePref("k", 5) stores an int, savePref("k", "5") stores a
     * string, and each must be read back with the getter of the same type.
     */
    public void savePref(String key, int value) { setSettingValue(key, value); }
    public void saveInt(String key, int value) { setSettingValue(key, value); }
    public boolean getBooleanPref(String key) { return getSettingBoolValue(key); }
    /**
     * Takes no duration, so this always shows a short toast, as does toast.
     */
    public void showTip(String s) { showToast(s); }
    public int getSettingInt(String key) { return getSettingIntValue(key); }
    public int getIntSetting(String key) { return getSettingIntValue(key); }
    public int getSharedInt(String key) { return getSettingIntValue(key); }
    public int readInt(String key) { return getSettingIntValue(key); }
    public int getIntByKey(String key) { return getSettingIntValue(key); }
    public String getSharedString(String key) { return getSettingStringValue(key); }
    public String readString(String key) { return getSettingStringValue(key); }
    /**
     * Same write path as saveInt and putIntPref; the names differ but all commit into the same
     * file.
     */
    public void putSettingInt(String key, int value) { setSettingValue(key, value); }
    public void putSettingString(String key, String value) { setSettingValue(key, value); }
    public void putIntPref(String key, int value) { setSettingValue(key, value); }
    /**
     * Stores a boolean under key; getBooleanPref reads it back and returns false for a key never
     * written.
     */
    public void putBooleanPref(String key, boolean value) { setSettingValue(key, value); }
}
