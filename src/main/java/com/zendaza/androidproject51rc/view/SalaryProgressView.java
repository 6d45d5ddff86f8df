/*
 * Draws a track of sixteen labelled salary stops with two thumbs that snap to the stops. Touch x
 * is rounded to the nearest stop index. moveThumb clamps the dragged index against the other
 * thumb's index and, only when something changes, redraws and sends both labels to the listener.
 * mLowIndex and mBigIndex hold the whole selection, and nothing here resets them.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 月薪区间选择条：两个滑块在刻度 1K … 50K+ 上选择最低和最高月薪，滑块停在刻度上，
 * 两个滑块不会交叉。每次区间变化都以刻度文字回调 SalaryProgressListener。
 * 刻度文字与字典表 dcJobSalary 的 Description 一致（搜索时按文字查 id）。
 */
public class SalaryProgressView extends View {
    /**
     * The stops are evenly spaced on screen even though the amounts are not; for example, 6K to 8K
     * and 40K to 50K take equal steps.
     */
    private static final String[] SALARIES = {"1K", "2K", "3K", "4K", "5K", "6K", "8K", "10K", "12K",
            "15K", "20K", "25K", "30K", "40K", "50K", "50K+"};

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private int mLowIndex = 0;
    /**
     * The selection starts as the full range, 1K to 50K+, at indexes 0 and 15.
     */
    private int mBigIndex = SALARIES.length - 1;
    /**
     * The thumb being dragged: 0 none, 1 low, 2 big.
     */
    private int mDragging = 0;
    private SalaryProgressListener mSalaryProgressListener;

    public SalaryProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mThumbRadius = 10 * density;
        mLinePaint.setColor(Color.parseColor("#E5E5E5"));
        mLinePaint.setStrokeWidth(3 * density);
        mRangePaint.setColor(Color.parseColor("#FB714D"));
        mRangePaint.setStrokeWidth(3 * density);
        mThumbPaint.setColor(Color.parseColor("#FB714D"));
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setSalaryProgressListener(SalaryProgressListener listener) {
        mSalaryProgressListener = listener;
    }

    /**
     * 弹窗打开前调用：滑块停在上次选择的区间。
     */
    public void setCurrentSalary() {
        // Only redraws: the indexes still hold the last dragged range, so that range is what
        // appears.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is a thumb diameter plus two text sizes plus the vertical padding.
        int height = (int) (mThumbRadius * 2 + mTextPaint.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float left() {
        // The track ends are inset by a full thumb diameter so that the end labels and thumbs stay
        // inside the view.
        return getPaddingLeft() + mThumbRadius * 2;
    }

    private float right() {
        return getWidth() - getPaddingRight() - mThumbRadius * 2;
    }

    private float xOf(int index) {
        // For example, with left 40 and right 340, index 5 sits at 40 + 300 * 5 / 15 = 140.
        return left() + (right() - left()) * index / (SALARIES.length - 1);
    }

    private int indexOf(float x) {
        float width = right() - left();
        if (width <= 0) {
            return 0;
        }
        // The same example reversed: x 150 gives 110 * 15 / 300 = 5.5, which rounds to 6, the 8K
        // stop. Touches outside the track clamp to 0 or 15.
        int index = Math.round((x - left()) * (SALARIES.length - 1) / width);
        return Math.max(0, Math.min(SALARIES.length - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track's y is 1.5 text sizes plus one radius below the top padding, which leaves the
        // label row above it.
        float y = getPaddingTop() + mTextPaint.getTextSize() * 1.5f + mThumbRadius;
        canvas.drawLine(left(), y, right(), y, mLinePaint);
        canvas.drawLine(xOf(mLowIndex), y, xOf(mBigIndex), y, mRangePaint);
        canvas.drawCircle(xOf(mLowIndex), y, mThumbRadius, mThumbPaint);
        canvas.drawCircle(xOf(mBigIndex), y, mThumbRadius, mThumbPaint);
        float textY = getPaddingTop() + mTextPaint.getTextSize();
        canvas.drawText(SALARIES[mLowIndex], xOf(mLowIndex), textY, mTextPaint);
        if (mBigIndex != mLowIndex) {
            canvas.drawText(SALARIES[mBigIndex], xOf(mBigIndex), textY, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = indexOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; between equal distances, the side of the touch decides.
                float toLow = Math.abs(event.getX() - xOf(mLowIndex));
                float toBig = Math.abs(event.getX() - xOf(mBigIndex));
                // For example, with both thumbs on index 5, a touch that snaps to 3 or 5 takes the
                // low thumb, and one that snaps to 7 takes the big thumb.
                if (toLow < toBig || (toLow == toBig && index <= mLowIndex)) {
                    mDragging = 1;
                } else {
                    mDragging = 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(index);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(index);
                mDragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int index) {
        int low = mLowIndex;
        int big = mBigIndex;
        if (mDragging == 1) {
            // The low thumb stops at the big one and the big thumb at the low one, so mLowIndex <=
            // mBigIndex always holds.
            low = Math.min(index, mBigIndex);
        } else if (mDragging == 2) {
            big = Math.max(index, mLowIndex);
        }
        // No change means no redraw and no callback, so moving within one stop reports nothing.
        if (low == mLowIndex && big == mBigIndex) {
            return;
        }
        mLowIndex = low;
        mBigIndex = big;
        invalidate();
        if (mSalaryProgressListener != null) {
            // The listener gets the labels, such as "5K" and "20K", not the indexes.
            mSalaryProgressListener.salaryProgress(SALARIES[mLowIndex], SALARIES[mBigIndex]);
        }
    }

    public interface SalaryProgressListener {
        void salaryProgress(String low, String big);
    }
}
