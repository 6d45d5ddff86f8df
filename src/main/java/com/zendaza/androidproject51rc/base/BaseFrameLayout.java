/*
 * Gives custom frame-layout screens a shared setup. The constructor opens the private "settings"
 * preferences, inflates the subclass's layout, and passes the subclass's click listener to its
 * widget-binding hook, in that order. The other methods read and write those preferences, look up
 * string resources and show toasts. Several of them are aliases of each other.
 */
package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

public abstract class BaseFrameLayout extends FrameLayout {

    private SharedPreferences prefs;
    /**
     * The abstract hooks run during construction, before subclass field initializers, so the hook
     * implementations must not rely on subclass fields. prefs is set first so the hooks can
     * already read preferences.
     */
    public BaseFrameLayout(Context context) {
        super(context);
        prefs = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
        inflateLayout();
        bindWidgets(getClickListener());
    }
    private void inflateLayout() {
        // The layout is inflated without a parent and then attached with addView, so bindWidgets
        // can find its widgets under this view.
        View v = LayoutInflater.from(getContext()).inflate(getLayoutResId(), null);
        addView(v);
    }
    protected abstract int getLayoutResId();
    protected abstract View.OnClickListener getClickListener();
    protected abstract void bindWidgets(View.OnClickListener onClickListener);

    public String getStringPref(String key){

        // A missing key reads as "" here, as 0 in getIntPref and as false in getBooleanPref.
        return prefs.getString(key, "");
    }
    /**
     * 获取Int类型的Pref
     */
    public int getIntPref(String key) {

        return prefs.getInt(key, 0);
    }
    public String getStringResource(int result){
        return getContext().getString(result);
    }
    public String getString(int result) { return getStringResource(result); }

    public void saveInt(String key , int value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        // commit writes synchronously, so the value is stored once saveInt returns.
        edit.commit();
    }
    public void saveString(String key , String value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * 获取boolean类型的Pref数据
     */
    public boolean getBooleanPref(String key) {

        return prefs.getBoolean(key, false);
    }

    public void showToast(String message,  int... duration) {
        // Any extra argument selects LENGTH_LONG whatever its value, so showToast(msg, 0) is still
        // long; with no extra argument it is short.
        int time = duration.length > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(getContext(), message, time).show();
    }

    // The names some layouts call the settings and strings by.
    public String getSettingStringValue(String key) {
        return getStringPref(key);
    }
    public int intPref(String key) {
        return getIntPref(key);
    }
    public String stringPref(String key) {
        return getStringPref(key);
    }
    public String stringResource(int result) {
        return getStringResource(result);
    }
}
