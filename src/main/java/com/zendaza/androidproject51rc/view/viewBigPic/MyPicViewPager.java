/*
 * ViewPager subclass that adds only the XML constructor, so layouts can inflate it; paging is
 * ViewPager's own.
 */
package com.zendaza.androidproject51rc.view.viewBigPic;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 看大图用的ViewPager，每页一张图片，左右滑动翻页
 */
public class MyPicViewPager extends ViewPager {

    public MyPicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
