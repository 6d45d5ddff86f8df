/*
 * Gives a ViewPager the height of one registered page view. resetHeight stores the position and
 * requests layout, then onMeasure measures that page's view with unlimited height and fixes the
 * pager to the result.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 高度随当前页变化的ViewPager（放在ScrollView里）：每页的Fragment用setObjectForPosition登记自己的根View，
 * resetHeight(position)后ViewPager的高度就是该页内容的高度
 */
public class MyCpViewPager extends ViewPager {
    /**
     * Keyed by page position; registering a second view for the same position replaces the first.
     */
    private final Map<Integer, View> mChildrenViews = new HashMap<>();
    private int mCurrentPosition = 0;

    public MyCpViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记position页的根View
     */
    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    /**
     * 按position页的内容重新计算高度
     */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    /**
     * Until the page at the current position has registered its view, the height comes from the
     * layout as usual.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = mChildrenViews.get(mCurrentPosition);
        if (child != null) {
            // An UNSPECIFIED height lets the page report its full content height rather than the
            // pager's bounds.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight();
            // A page that measures 0 tall leaves the incoming spec untouched.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
