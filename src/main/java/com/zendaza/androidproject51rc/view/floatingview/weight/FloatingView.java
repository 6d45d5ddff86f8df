/*
 * A square image button that an activity lays over its own content. The constructor fills the
 * frame with a center-cropped ImageView, which callers reach through CircleImageView() to set the
 * picture. showFloat() adds the frame to the activity's content container. dismissFloatView()
 * removes it from whatever parent holds it.
 */
package com.zendaza.androidproject51rc.view.floatingview.weight;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 页面上的悬浮按钮（通话中时显示）：showFloat()把它加到Activity内容的右侧，dismissFloatView()移除。
 * 按钮图片通过CircleImageView()取得的ImageView设置，点击用setOnClickListener
 */
public class FloatingView extends FrameLayout {
    private final Activity mActivity;
    private final ImageView mImageView;

    public FloatingView(Activity activity) {
        super(activity);
        mActivity = activity;
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示按钮的ImageView
     */
    public ImageView CircleImageView() {
        return mImageView;
    }

    /**
     * Shows the button over the activity's content, at the right edge, a third of the way down.
     * Calling it again while shown does nothing.
     */
    public void showFloat() {
        // Having a parent is the shown state, so no separate flag is kept. A second addView would
        // throw, because a view can have only one parent.
        if (getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        float density = getResources().getDisplayMetrics().density;
        // The button is 60 dp square. At density 3 that is 180 px, with a 30 px right margin and a
        // top margin of a third of the display height.
        int size = (int) (60 * density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.END | Gravity.TOP;
        params.rightMargin = (int) (10 * density);
        params.topMargin = getResources().getDisplayMetrics().heightPixels / 3;
        content.addView(this, params);
    }

    public void dismissFloatView() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
