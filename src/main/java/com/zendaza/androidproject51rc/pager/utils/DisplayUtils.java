package com.zendaza.androidproject51rc.pager.utils;

import android.content.Context;

import com.zendaza.androidproject51rc.base.CommonUtils;

/**
 * dp to pixels, for the tab strips of the assessment screens.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }
}
