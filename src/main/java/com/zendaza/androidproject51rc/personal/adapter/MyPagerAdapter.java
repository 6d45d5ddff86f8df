/*
 * Pages a fixed list of fragments on androidx in list order, without titles.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的Fragment适配器：每页一个Fragment，按列表顺序；页面一经建立就留着（其视图随界面存在）
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * The empty body skips the base class's detach, so a fragment paged out of range keeps its
     * view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
