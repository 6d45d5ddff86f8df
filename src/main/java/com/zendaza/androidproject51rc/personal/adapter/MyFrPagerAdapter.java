/*
 * Pages fragments on androidx with tab titles: getItem, getCount and getPageTitle all index the
 * two lists passed in, which are kept as given rather than copied.
 */
package com.zendaza.androidproject51rc.personal.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment适配器：第position页是fragments[position]，标题是titles[position]（给TabLayout用）
 */
public class MyFrPagerAdapter extends FragmentPagerAdapter {
    /**
     * Must be at least as long as mFragments, since getCount counts only the fragments.
     */
    private List<String> mTitles;
    private List<Fragment> mFragments;

    public MyFrPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.mTitles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
