/*
 * An image cropping view. The chosen image is decoded into mSource, rotated into mBitmap and drawn
 * by a child ImageView through mMatrix, the single transform that fitting, dragging and pinching
 * all change. onSizeChanged places a square frame in the middle, and dispatchDraw dims everything
 * outside it on top of the child. clip() draws mBitmap with the same matrix onto a canvas shifted
 * by the frame's corner, so the result holds what the frame showed.
 */
package com.zendaza.androidproject51rc.view.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片裁剪控件: shows an image under a square clip frame; the image can be moved with one finger,
 * zoomed with two and rotated by a given angle, and clip() returns the part inside the frame.
 */
public class ClipViewLayout extends FrameLayout {

    private final ImageView mImageView;
    private final Matrix mMatrix = new Matrix();
    private final RectF mClipRect = new RectF();
    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mSource;//原图
    private Bitmap mBitmap;//旋转后显示的图
    private float mLastX, mLastY;

    public ClipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMaskPaint.setColor(Color.parseColor("#99000000"));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // Each pinch step multiplies the current matrix about the focus point, so the spot between
        // the fingers stays still while the image grows or shrinks.
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mImageView.setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    /**
     * 设置要裁剪的图片
     */
    public void setImageSrc(Uri uri) {
        // A null uri, a null stream or an open that throws leaves the previous source in place; on
        // the exception path that source is refit to the frame.
        if (uri == null) {
            return;
        }
        try {
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            // decodeStream gives null for data it cannot decode. mSource is then null, so
            // rotateBitmap returns early and the old image stays on screen.
            mSource = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        rotateBitmap(0f);
    }

    /**
     * 将原图旋转angle度后重新放进裁剪框
     */
    public void rotateBitmap(float angle) {
        if (mSource == null) {
            return;
        }
        // Rotation always starts from mSource, so angles do not add up: rotateBitmap(90) twice
        // leaves the image at 90 degrees, not 180. Any move or zoom is lost because the image is
        // refit.
        Matrix rotate = new Matrix();
        rotate.postRotate(angle);
        // With the rotation matrix, the result is sized to the rotated bounds; a 400x300 image
        // turned 90 degrees becomes 300x400.
        mBitmap = Bitmap.createBitmap(mSource, 0, 0, mSource.getWidth(), mSource.getHeight(), rotate, true);
        mImageView.setImageBitmap(mBitmap);
        fitToClipRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A centred square frame with a margin of a tenth of the width on each side.
        float side = w * 0.8f;
        // A 1000 x 1500 view gets an 800 px side, with left at 100 and top at 350.
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        mClipRect.set(left, top, left + side, top + side);
        // Refitting on each size change resets the user's move and zoom. Before a bitmap exists
        // this does nothing, and the first image is fitted when it arrives.
        fitToClipRect();
    }

    /** Scales the image so that it covers the frame and centres it on the frame. */
    private void fitToClipRect() {
        if (mBitmap == null || mClipRect.isEmpty()) {
            return;
        }
        // The larger ratio makes the image cover the frame with no gap. An 800 px frame and a
        // 1600x1200 bitmap give max(0.5, 0.667) = 0.667, so the image is about 1067x800.
        float scale = Math.max(mClipRect.width() / mBitmap.getWidth(), mClipRect.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Translating after scaling works in view space and puts the centre of the scaled image on
        // the centre of the frame.
        mMatrix.postTranslate(mClipRect.centerX() - mBitmap.getWidth() * scale / 2f,
                mClipRect.centerY() - mBitmap.getHeight() * scale / 2f);
        mImageView.setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch is tracked while the switch below
        // handles drags.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The image pans only with one finger and no pinch in progress, so a pinch never
                // also moves the image sideways.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mImageView.setImageMatrix(mMatrix);
                }
                // The last point is updated even when nothing moved, so a drag that goes on after
                // a pinch starts from the current finger position instead of jumping.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, tracking moves to a remaining finger: if pointer index 0
                // lifts, index 1 is used, otherwise index 0. The next one-finger move then does
                // not jump by the distance between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so move and pointer events keep arriving after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mClipRect.isEmpty()) {
            return;
        }
        // Dims everything outside the frame, then draws the frame.
        Path path = new Path();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // The inner rectangle, wound the opposite way, cuts a hole under the path's default
        // winding fill, so only the area outside the frame is dimmed.
        path.addRect(mClipRect, Path.Direction.CCW);
        canvas.drawPath(path, mMaskPaint);
        canvas.drawRect(mClipRect, mBorderPaint);
    }

    /**
     * 裁剪框内的图片，没有图片时返回null
     */
    public Bitmap clip() {
        if (mBitmap == null || mClipRect.isEmpty()) {
            return null;
        }
        // The output is the frame's size in view pixels, truncated, not the source resolution, so
        // a large photo comes back at screen scale.
        Bitmap result = Bitmap.createBitmap((int) mClipRect.width(), (int) mClipRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the frame's top-left corner maps view coordinates into the bitmap, so
        // drawing with mMatrix gives what the ImageView shows inside the frame.
        canvas.translate(-mClipRect.left, -mClipRect.top);
        // White fills any part of the frame that the image no longer covers after a move or a
        // shrink.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mBitmap, mMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
