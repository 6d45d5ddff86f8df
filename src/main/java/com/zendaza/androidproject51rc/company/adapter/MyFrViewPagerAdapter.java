/*
 * Adds nothing to MyPagerAdapter; its single constructor hands the fragment manager and fragment
 * list straight to the parent.
 */
package com.zendaza.androidproject51rc.company.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendaza.androidproject51rc.personal.adapter.MyPagerAdapter;

import java.util.List;

/**
 * Fragment页面适配器（表情页、简历详情页）：每页一个Fragment，按列表顺序（同 MyPagerAdapter）
 */
public class MyFrViewPagerAdapter extends MyPagerAdapter {

    /**
     * No state of its own is kept, so all paging behaviour comes from MyPagerAdapter.
     */
    public MyFrViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
