/*
 * A ViewPager whose finger paging can be switched off; while it is off, page changes come only
 * from code such as setCurrentItem.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可以关闭左右滑动的ViewPager：setCanScrollble(false)后只能用setCurrentItem切换页面
 */
public class ScrollableViewPager extends ViewPager {
    private boolean mCanScroll = true;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScrollble(boolean canScroll) {
        this.mCanScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is off, super is never reached and false is returned, so the pager
        // neither claims nor handles touches and they stay with its child views.
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }
}
