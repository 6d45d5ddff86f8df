/*
 * Adds nothing to MyPagerAdapter; its single constructor passes the fragment manager and list on
 * unchanged.
 */
package com.zendaza.androidproject51rc.company.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：每页一个Fragment，按列表顺序（同 MyPagerAdapter）
 */
public class MyViewPagerAdapter extends MyPagerAdapter {

    /**
     * Keeps no fields, so page count and page lookup are whatever MyPagerAdapter provides for this
     * list.
     */
    public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
