/*
 * Wraps an activity's content so it can be dragged right from the left edge. attachToActivity
 * moves the content into this layout, and ViewDragHelper then drives the drag, clamping and
 * settling. Two paths finish the activity: a drag reaching the full width, or
 * scrollToFinishActivity when no slide is needed. onLayout positions the content at the stored
 * left offset so layout passes do not undo a drag.
 */
package com.zendaza.androidproject51rc.swipbacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 右滑返回的布局：套在页面内容外面，从屏幕左边缘向右拖动页面，拖过三分之一（或快速右滑）松手后页面滑出并关闭Activity，
 * 否则弹回原位
 */
public class SwipeBackLayout extends FrameLayout {
    /** Part of the width the page must be dragged past for a release to close it. */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    /** Left edge of the content while it is dragged; kept so a layout pass does not snap it back. */
    private int mContentLeft = 0;

    public SwipeBackLayout(Context context) {
        super(context);
        // Edge tracking is limited to the left edge, which tryCaptureView relies on.
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 打开/关闭右滑手势
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Moves the activity's content into this layout and this layout into the window. The content
     * takes the theme's window background, since the window itself is made transparent.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The theme's window background as a resource id. 0 means no resource, and the content
        // then keeps its own background.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The content must leave the decor view first, since a view can have only one parent; this
        // layout then takes its place in the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    /**
     * 页面滑出屏幕后关闭Activity
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            return;
        }
        // true means a slide to the full width has started and computeScroll will run it.
        // onViewPositionChanged finishes the activity when it arrives. false means no slide is
        // needed, so the activity finishes at once.
        if (mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled or not yet attached, touches are handled as in a plain FrameLayout.
        if (!mEnable || mContentView == null) {
            return super.onInterceptTouchEvent(event);
        }
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Only the content is placed, at mContentLeft with its measured size, so a drag offset
            // survives a relayout.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(), mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation one step and schedules the next until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void finishActivity() {
        // Both finishing paths can reach here; isFinishing keeps finish from running twice.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // No exit animation, since the page has already slid off screen.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only a drag that starts at the left edge moves the page.
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // The drag must be on the content view and must start on the tracked left edge.
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the page between its resting place and fully off screen. With width 1080, left
            // -20 becomes 0 and left 1200 becomes 1080.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // Fully slid out: left equals the width, for example 1080 of 1080. The width check
            // keeps an unlaid-out view with width 0 from finishing.
            if (left >= getWidth() && getWidth() > 0) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With width 1080 the threshold is 324. A release at 400 slides out, a slow release at
            // 200 returns to 0, and any rightward fling faster than the minimum velocity slides
            // out.
            int finalLeft = (xvel > mDragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD) ? getWidth() : 0;
            mDragHelper.settleCapturedViewAt(finalLeft, 0);
            // Invalidating starts computeScroll, which runs the settle frames.
            invalidate();
        }
    }
}
