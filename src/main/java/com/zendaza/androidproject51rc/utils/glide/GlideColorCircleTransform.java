/*
 * Makes a circular image with GlideCircleTransform.circleCrop, then strokes a coloured ring onto
 * that same bitmap just inside its edge.
 */
package com.zendaza.androidproject51rc.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆形图片加一圈有颜色的边框
 */
public class GlideColorCircleTransform extends BitmapTransformation {

    private final float borderWidth;
    private final int borderColor;

    /**
     * @param borderWidth 边框宽度（dp）
     * @param borderColor 边框颜色
     */
    public GlideColorCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // Converts dp to pixels with the system display density, so 2 dp at density 3.0 gives 6
        // px.
        this.borderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap result = GlideCircleTransform.circleCrop(pool, toTransform);
        if (result == null) {
            return null;
        }
        Canvas canvas = new Canvas(result);
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        float r = result.getWidth() / 2f;
        // A stroke is centred on its path, so the radius shrinks by half the stroke width to keep
        // the ring inside the bitmap. With size 200 and a 6 px stroke, the circle has radius 97
        // and the ring covers 94–100.
        canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the width and colour so that results with different borders are kept
        // apart in Glide's cache.
        return getClass().getName() + borderWidth + borderColor;
    }
}
