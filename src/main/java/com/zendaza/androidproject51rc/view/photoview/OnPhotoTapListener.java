/*
 * Callback that PhotoView invokes when a confirmed single tap hits its picture.
 */
package com.zendaza.androidproject51rc.view.photoview;

import android.widget.ImageView;

/**
 * 点击图片的回调：x、y 为点击处在图片内的相对位置（0~1）
 */
public interface OnPhotoTapListener {

    void onPhotoTap(ImageView view, float x, float y);
}
