package com.zendaza.androidproject51rc.widget;

import android.content.Context;

/**
 * The thin line between the rows of the job seeker's lists: the support library's divider, with the list's
 * orientation (1 = vertical).
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
