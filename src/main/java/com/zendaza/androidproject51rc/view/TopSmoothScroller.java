/*
 * A RecyclerView smooth scroller that, once it finds the target item, lines up the item's start
 * edge with the list's start edge on both axes.
 */
package com.zendaza.androidproject51rc.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动到目标位置，并让目标条目停在列表顶部（左边）
 */
public class TopSmoothScroller extends LinearSmoothScroller {

    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
