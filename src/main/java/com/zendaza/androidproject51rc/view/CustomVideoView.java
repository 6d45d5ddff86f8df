/*
 * Sizes a VideoView to the space the parent offers and ignores the video's own dimensions.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 铺满布局的VideoView：不按视频比例缩小，宽高都取父布局给的大小（用作全屏背景视频）
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a zero default, getDefaultSize yields the spec size under EXACTLY or AT_MOST and
        // zero under UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
