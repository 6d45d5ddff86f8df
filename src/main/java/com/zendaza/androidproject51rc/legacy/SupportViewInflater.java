package com.zendaza.androidproject51rc.legacy;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * androidx appcompat and support appcompat-v7 ship internal layouts with the same names
 * (abc_screen_simple, abc_action_mode_bar, ...). One resource table can hold only one of each,
 * and the androidx ones win. The support AppCompatDelegate inflates them too, so for
 * support activities this inflater swaps the androidx widget classes for their support twins.
 * Enabled by the theme attribute viewInflaterClass (style AppTheme.Legacy, res/values/pa2_themes.xml), which the
 * manifest puts on the gen C screens.
 */
public class SupportViewInflater extends AppCompatViewInflater {
    private static final String[][] TWINS = {
        {"androidx.appcompat.widget.", "android.support.v7.widget."},
        {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
        {"androidx.appcompat.app.", "android.support.v7.app."},
        {"androidx.core.widget.", "android.support.v4.widget."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] twin : TWINS) {
            if (name.startsWith(twin[0])) {
                String supportName = twin[1] + name.substring(twin[0].length());
                try {
                    return (View) context.getClassLoader().loadClass(supportName)
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
