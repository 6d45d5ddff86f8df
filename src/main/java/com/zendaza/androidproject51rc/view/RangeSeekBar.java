/*
 * Draws a track for whole values from 16 to 60 with two draggable thumbs. Values map linearly to x
 * between track ends that sit one thumb radius in from the paddings. A touch picks a thumb on
 * down, every event moves it through moveThumb, and up or cancel releases it. The listener hears
 * of each change, whether it comes from dragging or from reSetStatus.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块范围选择条（年龄16-60岁）：拖动左右两个滑块选出一个整数范围，范围变化时回调OnRangeChangedListener
 */
public class RangeSeekBar extends View {
    private static final int MIN_VALUE = 16;
    private static final int MAX_VALUE = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Always kept within 16 to 60, with mMinValue <= mMaxValue; the two may be equal.
     */
    private int mMinValue = MIN_VALUE;
    private int mMaxValue = MAX_VALUE;
    /** 0: no thumb, 1: left thumb, 2: right thumb */
    private int mTouchThumb = 0;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(int minValue, int maxValue);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * 恢复到不限（16-60），并通知监听者
     */
    public void reSetStatus() {
        mMinValue = MIN_VALUE;
        mMaxValue = MAX_VALUE;
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(mMinValue, mMaxValue);
        }
    }

    /**
     * Thumbs have a radius of 10dp, for example 30 pixels at density 3.
     */
    private float thumbRadius() {
        return 10 * mDensity;
    }

    /**
     * Insetting the track by one radius keeps a thumb at either end fully inside the padding.
     */
    private float lineStart() {
        return getPaddingLeft() + thumbRadius();
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }

    private float valueToX(int value) {
        // Worked value: with lineStart 30 and lineEnd 330, value 38 sits at (38 - 16) / 44, which
        // is halfway, so x is 180.
        return lineStart() + (lineEnd() - lineStart()) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
    }

    private int xToValue(float x) {
        float length = lineEnd() - lineStart();
        // Before layout the width is 0, so the length is not positive and every touch reads as 16.
        if (length <= 0) {
            return MIN_VALUE;
        }
        // The same example reversed: x 185 gives 155 * 44 / 300 = 22.7, which rounds to 23 for
        // value 39. Touches beyond the ends clamp to 16 or 60.
        int value = MIN_VALUE + Math.round((x - lineStart()) * (MAX_VALUE - MIN_VALUE) / length);
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is a thumb diameter plus 4dp plus the vertical padding, which
        // resolveSize caps or replaces according to the height spec.
        int height = resolveSize((int) (thumbRadius() * 2 + 4 * mDensity) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(mMinValue);
        float maxX = valueToX(mMaxValue);
        // 底线
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(3 * mDensity);
        mPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, mPaint);
        // 选中范围
        mPaint.setColor(Color.parseColor("#7857FF"));
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        // 两个滑块
        canvas.drawCircle(minX, cy, thumbRadius(), mPaint);
        canvas.drawCircle(maxX, cy, thumbRadius(), mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(minX, cy, thumbRadius() / 2, mPaint);
        canvas.drawCircle(maxX, cy, thumbRadius() / 2, mPaint);
    }

    /**
     * A touch picks the nearer thumb (the right one when both sit on the same spot and the touch is
     * to its right). Each thumb stops at the other one, so min never passes max.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float minX = valueToX(mMinValue);
                float maxX = valueToX(mMaxValue);
                if (Math.abs(x - minX) < Math.abs(x - maxX) || (minX == maxX && x < minX)) {
                    mTouchThumb = 1;
                } else {
                    mTouchThumb = 2;
                }
                // Keeps a parent such as a scroll view from taking over the drag until up or
                // cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel apply the final position before the thumb is released.
                moveThumb(x);
                mTouchThumb = 0;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        int value = xToValue(x);
        int oldMin = mMinValue;
        int oldMax = mMaxValue;
        if (mTouchThumb == 1) {
            // Each thumb stops at the other; for example, dragging min to 50 while max is 45
            // leaves min at 45.
            mMinValue = Math.min(value, mMaxValue);
        } else if (mTouchThumb == 2) {
            mMaxValue = Math.max(value, mMinValue);
        }
        // Redraw and callback happen only when a value changes, so moving within one value step
        // reports nothing.
        if (oldMin != mMinValue || oldMax != mMaxValue) {
            invalidate();
            if (mListener != null) {
                mListener.onRangeChanged(mMinValue, mMaxValue);
            }
        }
    }
}
