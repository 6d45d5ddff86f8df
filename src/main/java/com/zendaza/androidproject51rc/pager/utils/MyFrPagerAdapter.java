/*
 * Serves a fixed list of fragments to a ViewPager through the support library's
 * FragmentPagerAdapter: page i is fragments[i], with tab title titles[i]. The page count comes
 * from fragments alone, so titles must have at least as many entries or getPageTitle fails with an
 * index error.
 */
package com.zendaza.androidproject51rc.pager.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments with their tab titles, on the support library (the pager of "my assessments").
 */
public class MyFrPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<Fragment> fragments;

    public MyFrPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
