/*
 * Feeds every touch to a GestureDetector. On a confirmed single tap, it maps the drawable's bounds
 * into view coordinates. When the tap falls inside them, it reports where the tap sits as a
 * fraction of the picture's width and height.
 */
package com.zendaza.androidproject51rc.view.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 查看大图用的ImageView：单击落在图片上时回调 OnPhotoTapListener
 */
public class PhotoView extends AppCompatImageView {

    private OnPhotoTapListener mOnPhotoTapListener;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true for it, so the rest of
                // the gesture keeps reaching this view.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // Only a tap inside the shown picture counts; x and y are relative to its bounds.
                if (mOnPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Example: for a picture spanning x 100 to 500, a tap at x 200 gives (200 -
                    // 100) / 400 = 0.25.
                    mOnPhotoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The default ImageView handling runs only for events the detector does not consume.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 图片在控件中的显示区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The image matrix carries the scale and translation of the scale type, so the intrinsic
        // size becomes the drawn size and place.
        getImageMatrix().mapRect(rect);
        // The matrix works inside the padded content area, while touch coordinates count from the
        // view's edge, so padding is added back.
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }
}
