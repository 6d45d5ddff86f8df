/*
 * Wraps one ValueAnimator whose frames and end are passed on to at most one progress callback and
 * one end callback. setValueAnimator must run before startAnimator, which does nothing until then.
 * The two listener setters may run before or after setValueAnimator, because the animator's own
 * listeners read the fields at each frame and at the end.
 */
package com.zendaza.androidproject51rc.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * A value animator with one update listener and one end listener (PopupWindowBottom dims and
 * restores the window with it).
 */
public class AnimUtil {
    private ValueAnimator valueAnimator;
    private UpdateListener updateListener;
    private EndListener endListener;

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    /**
     * Each call builds a new animator from from to to over duration milliseconds and replaces the
     * one held before. Returning this lets startAnimator or the setters follow in one chain. For
     * example, 1f to 0.5f over 300 reports progress values falling from 1.0 to 0.5.
     */
    public AnimUtil setValueAnimator(float from, float to, long duration) {
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (updateListener != null) {
                    // ofFloat makes the animated value a Float, so the cast holds. While no
                    // listener is set, frames are dropped.
                    updateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endListener != null) {
                    endListener.endUpdate(animation);
                }
            }
        });
        return this;
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void addEndListner(EndListener endListener) {
        this.endListener = endListener;
    }

    public void startAnimator() {
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }
}
