/*
 * Shows one view as a system overlay window above other apps; the Builder gathers the settings and
 * the live window is kept in the static sInstance. build() first removes any earlier window and
 * checks the overlay permission. start() then fills the WindowManager layout params, adds drag
 * handling and activity lifecycle tracking, and adds the view. Drags move the window through
 * updatePosition; in slide mode a ValueAnimator then moves it to the nearer side. Activity start
 * and stop counts hide the window when the app goes to the background and show it again on return,
 * and destroy() undoes all of this.
 */
package com.zendaza.androidproject51rc.view.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 全局悬浮窗（同一时间只有一个）：
 * FloatWindow.with(context).setView(view).setWidth(..).setHeight(..).setX(..).setY(..)...build() 显示，
 * FloatWindow.destroy() 移除。
 * 尺寸和位置按屏幕比例给出：screenType 0 表示按屏幕宽度，1 表示按屏幕高度。
 * 需要悬浮窗权限（Android 6.0起）；没有权限时不显示，回调PermissionListener.onFail。
 */
public class FloatWindow {
    /** moveType 1: the window stays where it is put. */
    private static final int MOVE_TYPE_FIXED = 1;
    /** moveType 3: after a drag the window slides to the nearer side of the screen. */
    private static final int MOVE_TYPE_SLIDE = 3;

    /**
     * Cleared before the teardown in destroy(), so a listener that calls destroy() again from
     * onHide or onDismiss finds nothing to do.
     */
    private static FloatWindow sInstance;

    private final Builder mBuilder;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks;
    /**
     * Whether the view is currently added to the WindowManager; show() and hide() check it, so an
     * add or a remove is never repeated through them.
     */
    private boolean mShowing = false;
    /** Started activities of the app; the window is built from a screen on show, so it starts at 1. */
    private int mStartedActivities = 1;
    /**
     * The latest slide animation, kept so that a new touch or destroy() can cancel it part way.
     */
    private ValueAnimator mSlideAnimator;

    private FloatWindow(Builder builder) {
        mBuilder = builder;
        mWindowManager = (WindowManager) builder.mContext.getSystemService(Context.WINDOW_SERVICE);
        mLifecycleCallbacks = new AppVisibilityCallbacks();
    }

    /**
     * The application context is used, so the window and builder hold no activity. Screen sizes
     * for the ratio setters are read from it when each setter runs.
     */
    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /**
     * 移除悬浮窗；没有悬浮窗时什么都不做
     */
    public static void destroy() {
        if (sInstance == null) {
            return;
        }
        FloatWindow window = sInstance;
        sInstance = null;
        // Cancelling first keeps animation frames from updating a view that is about to be
        // removed. If the slide is still running, cancel() also ends it, so the listener hears
        // onMoveAnimEnd before onHide.
        if (window.mSlideAnimator != null) {
            window.mSlideAnimator.cancel();
        }
        if (window.mBuilder.mContext instanceof Application) {
            ((Application) window.mBuilder.mContext).unregisterActivityLifecycleCallbacks(window.mLifecycleCallbacks);
        }
        // If the app's activities had already hidden the window, hide() does nothing and onHide is
        // not sent, but onDismiss still follows.
        window.hide();
        if (window.mBuilder.mViewStateListener != null) {
            window.mBuilder.mViewStateListener.onDismiss();
        }
    }

    /**
     * Runs from start() and again each time one of the app's activities starts; the flag makes
     * repeated calls harmless.
     */
    private void show() {
        if (mShowing) {
            return;
        }
        // mShowing is set only after addView returns, so an add that throws leaves the window
        // counted as hidden.
        mWindowManager.addView(mBuilder.mView, mParams);
        mShowing = true;
        if (mBuilder.mViewStateListener != null) {
            mBuilder.mViewStateListener.onShow();
        }
    }

    private void hide() {
        if (!mShowing) {
            return;
        }
        mWindowManager.removeView(mBuilder.mView);
        mShowing = false;
        if (mBuilder.mViewStateListener != null) {
            mBuilder.mViewStateListener.onHide();
        }
    }

    /**
     * x and y are offsets from the screen's top-left because start() sets START and TOP gravity.
     * The layout is pushed to the WindowManager only while the window is shown; otherwise the
     * position waits in mParams for the next addView.
     */
    private void updatePosition(int x, int y) {
        mParams.x = x;
        mParams.y = y;
        if (mShowing) {
            mWindowManager.updateViewLayout(mBuilder.mView, mParams);
        }
        if (mBuilder.mViewStateListener != null) {
            mBuilder.mViewStateListener.onPositionUpdate(x, y);
        }
    }

    private void start() {
        DisplayMetrics dm = mBuilder.mContext.getResources().getDisplayMetrics();
        // Apps targeting Android 8.0 or later must use the application overlay type there; older
        // versions use TYPE_PHONE.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app underneath. No-limits lets the window be
        // dragged partly off screen.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mParams.gravity = Gravity.START | Gravity.TOP;
        // 0 means the size was never set or came out as 0, and the window then wraps its content.
        // For example, setWidth(0, 0.2f) on a 1080 px wide screen gives 216 px.
        mParams.width = mBuilder.mWidth != 0 ? mBuilder.mWidth : WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = mBuilder.mHeight != 0 ? mBuilder.mHeight : WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.x = mBuilder.mX;
        mParams.y = mBuilder.mY;
        // Every move type except 1 gets the drag listener. This replaces any touch listener
        // already set on the view.
        if (mBuilder.mMoveType != MOVE_TYPE_FIXED) {
            mBuilder.mView.setOnTouchListener(new DragTouchListener(dm.widthPixels));
        }
        // Lifecycle tracking needs the Application. With any other context, the window takes no
        // notice of the app going to the background.
        if (mBuilder.mContext instanceof Application) {
            ((Application) mBuilder.mContext).registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
        show();
    }

    /**
     * Slides the window to the nearer side, keeping the margins given to setMoveType.
     */
    private void slideToEdge(int screenWidth) {
        // The decision uses the view's centre. On a 1080 px screen, a 200 px view at x 500 has its
        // centre at 600, which is right of 540, so it slides to 1080 - 200 - right margin.
        int viewWidth = mBuilder.mView.getWidth();
        int from = mParams.x;
        int to = from + viewWidth / 2 < screenWidth / 2
                ? mBuilder.mSlideLeftMargin
                : screenWidth - viewWidth - mBuilder.mSlideRightMargin;
        // Only x is animated; y stays where the finger let go.
        mSlideAnimator = ValueAnimator.ofInt(from, to);
        mSlideAnimator.setDuration(mBuilder.mDuration);
        if (mBuilder.mInterpolator != null) {
            mSlideAnimator.setInterpolator(mBuilder.mInterpolator);
        }
        mSlideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updatePosition((int) animation.getAnimatedValue(), mParams.y);
            }
        });
        mSlideAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (mBuilder.mViewStateListener != null) {
                    mBuilder.mViewStateListener.onMoveAnimEnd();
                }
            }
        });
        if (mBuilder.mViewStateListener != null) {
            mBuilder.mViewStateListener.onMoveAnimStart();
        }
        mSlideAnimator.start();
    }

    /**
     * Moves the window with the finger. A touch that does not move past the touch slop stays a
     * click on the view.
     */
    private class DragTouchListener implements View.OnTouchListener {
        /**
         * The screen width is read once in start() and used for every later slide.
         */
        private final int mScreenWidth;
        private final int mTouchSlop;
        /**
         * Raw screen coordinates are used because the view moves along with the window, which
         * would shift coordinates taken relative to the view.
         */
        private float mDownX;
        private float mDownY;
        /**
         * Each move sets the position to this start plus the total finger travel rather than
         * adding per-event steps, so truncating to int does not build up over a drag.
         */
        private int mStartX;
        private int mStartY;
        private boolean mDragging;

        DragTouchListener(int screenWidth) {
            mScreenWidth = screenWidth;
            mTouchSlop = ViewConfiguration.get(mBuilder.mContext).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch stops a running slide, so the window does not move out from
                    // under the finger, and the mParams.x read just below is where the slide
                    // stopped.
                    if (mSlideAnimator != null) {
                        mSlideAnimator.cancel();
                    }
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    mStartX = mParams.x;
                    mStartY = mParams.y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownX;
                    float dy = event.getRawY() - mDownY;
                    // Until either axis moves by the touch slop, the touch can still be a click.
                    // Once dragging starts the slop no longer applies. With a slop of 24 px, moves
                    // of 10 and then 30 px start the drag at 30, and the window jumps by 30.
                    if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        break;
                    }
                    mDragging = true;
                    updatePosition(mStartX + (int) dx, mStartY + (int) dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // After a drag the up event is consumed, so the view's click does not fire. A
                    // touch without a drag returns false and the view treats it normally.
                    if (mDragging) {
                        if (mBuilder.mMoveType == MOVE_TYPE_SLIDE) {
                            slideToEdge(mScreenWidth);
                        }
                        return true;
                    }
                    break;
            }
            // False until a drag begins, so ACTION_DOWN and small moves reach the view's own touch
            // handling.
            return mDragging;
        }
    }

    /**
     * Follows whether any activity of the app is started. When the app goes to the background the
     * window is hidden, unless it is set to stay on the desktop.
     */
    private class AppVisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Starts, not resumes, are counted. When the app moves between its own screens, the
            // next activity starts before the previous one stops, so the count stays above zero.
            mStartedActivities++;
            // show() does nothing when the window is already shown. With desktop show on, the
            // window was never hidden, so there is nothing to restore.
            if (!mBuilder.mDesktopShow) {
                show();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities--;
            // Activities started before registration can stop beyond the initial count of 1.
            // Clamping at 0 keeps the next start from being needed just to get back to zero.
            if (mStartedActivities <= 0) {
                mStartedActivities = 0;
                if (mBuilder.mViewStateListener != null) {
                    mBuilder.mViewStateListener.onBackToDesktop();
                }
                if (!mBuilder.mDesktopShow) {
                    hide();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static class Builder {
        private final Context mContext;
        private View mView;
        private int mWidth;
        private int mHeight;
        private int mX;
        private int mY;
        /**
         * Defaults: slide to the nearer side after a drag, a 300 ms slide, and hiding while the
         * app is in the background.
         */
        private int mMoveType = MOVE_TYPE_SLIDE;
        private int mSlideLeftMargin;
        private int mSlideRightMargin;
        private long mDuration = 300;
        private TimeInterpolator mInterpolator;
        private ViewStateListener mViewStateListener;
        private PermissionListener mPermissionListener;
        private boolean mDesktopShow = false;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        /**
         * The result is a ratio of the chosen screen side, truncated. setWidth(0, 0.25f) on a 1080
         * px wide screen gives 270 px; any screenType other than 0 uses the height.
         */
        public Builder setWidth(int screenType, float ratio) {
            mWidth = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            mHeight = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * The same ratio rule gives the window's left offset. The screen size is the one at the
         * time this setter runs.
         */
        public Builder setX(int screenType, float ratio) {
            mX = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            mY = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * @param moveType 1 不能拖动；3 拖动后贴边；其他值 可自由拖动
         */
        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            mMoveType = moveType;
            // The margins are read only by slideToEdge, so they matter only with move type 3.
            mSlideLeftMargin = slideLeftMargin;
            mSlideRightMargin = slideRightMargin;
            return this;
        }

        /**
         * duration is in milliseconds. A null interpolator leaves the animator's default in place.
         */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            mDuration = duration;
            mInterpolator = interpolator;
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            mViewStateListener = listener;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            mPermissionListener = listener;
            return this;
        }

        public Builder setDesktopShow(boolean desktopShow) {
            mDesktopShow = desktopShow;
            return this;
        }

        /**
         * Replaces any window shown before. Without the overlay permission nothing is shown and
         * the permission listener hears onFail.
         */
        public void build() {
            // The old window is removed first, so even a build that fails the permission check
            // leaves no window showing.
            destroy();
            // The overlay permission is a runtime setting only from Android 6.0; earlier versions
            // skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
                if (mPermissionListener != null) {
                    mPermissionListener.onFail();
                }
                return;
            }
            // sInstance is assigned before start(), so a listener that calls destroy() from onShow
            // finds the new window.
            sInstance = new FloatWindow(this);
            sInstance.start();
            if (mPermissionListener != null) {
                mPermissionListener.onSuccess();
            }
        }

        /**
         * screenType 0 picks the width; any other value picks the height, in pixels of the current
         * display metrics.
         */
        private int screenSize(int screenType) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            return screenType == 0 ? dm.widthPixels : dm.heightPixels;
        }
    }
}
