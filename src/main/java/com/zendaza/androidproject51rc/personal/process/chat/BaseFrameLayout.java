/*
 * Abstract FrameLayout for reusable panels. Construction opens the private "settings" preferences,
 * inflates the subclass layout into this view, then hands the subclass click listener to
 * bindWidgets. Subclasses supply the layout id, the listener and the wiring; the rest are small
 * helpers for toasts, preferences and string resources.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

public abstract class BaseFrameLayout extends FrameLayout {
    private SharedPreferences setting;

    public BaseFrameLayout(Context context) {
        super(context);
        // Loaded first, so the settings helpers already work inside getLayoutResId,
        // onClickListener and bindWidgets, which the next lines call.
        this.setting = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);

        // These abstract methods run during the superclass constructor, before any field
        // initializer or constructor body of the subclass has run, so implementations must not
        // depend on subclass fields set there.
        drawViews();
        // onClickListener is called once here and its result passed straight in; the listener is
        // not stored anywhere in this class.
        bindWidgets(onClickListener());
    }

    private void drawViews() {
        // With a null parent the inflated root's own layout params are not applied; addView then
        // gives it default FrameLayout params.
        addView(LayoutInflater.from(getContext()).inflate(getLayoutResId(), null));
    }

    protected abstract int getLayoutResId();
    protected abstract View.OnClickListener onClickListener();
    protected abstract void bindWidgets(View.OnClickListener listener);

    //弹出提示信息
    public void showToast(String s, int... duration) {
        // Only the first duration argument is used, so showToast("Saved") gives Toast.LENGTH_SHORT
        // and showToast("Saved", Toast.LENGTH_LONG) gives a long toast; further values are
        // ignored.
        Toast.makeText(getContext(), s, duration.length > 0 ? duration[0] : Toast.LENGTH_SHORT).show();
    }

    //获取配置信息字符串值
    public String getSettingStringValue(String key) {
        // A missing key yields an empty string here, 0 from getSettingIntValue and false from
        // getSettingBoolValue.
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
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here and in the other two setters.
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

    //获取字符串资源
    public String getString(int resId) {
        // Resolves the id through the view's Context rather than through Resources directly.
        return getContext().getString(resId);
    }
}
