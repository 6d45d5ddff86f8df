package com.zendaza.androidproject51rc.base;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pages of the older screens' support-library ViewPagers (personal/process/chat/AdapterViewPager is the
 * same adapter on androidx, for the current version).
 *
 * Each page is the list's own view object, so a view already attached elsewhere makes addView
 * throw.
 */
public class AdapterViewPager extends PagerAdapter {
    public List<View> mListViews; //页面list
    //构造
    public AdapterViewPager(List<View> mListViews) {
        this.mListViews = mListViews;
    }
    //销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // A failed or out-of-range removal is ignored, so destroying a page never throws.
            container.removeView(mListViews.get(position));
        }catch (Exception e){

        }

    }
    @Override
    public void finishUpdate(ViewGroup container) {
    }
    //获得当前界面数
    @Override
    public int getCount() {
        return mListViews.size();
    }
    //初始化position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mListViews.get(position), 0);
        return mListViews.get(position);
    }
    //判断是否由对象生成界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself.
        return (view == object);
    }
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public void startUpdate(ViewGroup container) {
    }
}
