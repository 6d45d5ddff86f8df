/*
 * Keeps one lazily created shared instance whose only method slides a view up into place, starting
 * one view-height below it.
 */
package com.zendaza.androidproject51rc.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 控件位移动画
 */
public class AnimationUtil {

    private static AnimationUtil instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AnimationUtil with() {
        if (instance == null) {
            instance = new AnimationUtil();
        }
        return instance;
    }

    // 从控件所在位置下方移动到控件所在位置
    public void bottomMoveToViewLocation(View view, long duration) {
        if (view == null) {
            return;
        }
        // Made visible first so that a view which was GONE or INVISIBLE is drawn during the slide.
        view.setVisibility(View.VISIBLE);
        // Y moves from 1.0 of the view's own height to 0 while X stays put, so a 200px-tall view
        // starts 200px below its final position.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);
        // Clearing first drops any animation still running, so a repeated call restarts the slide.
        view.clearAnimation();
        view.startAnimation(animation);
    }
}
