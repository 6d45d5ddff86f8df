package com.zendaza.androidproject51rc.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

    // dp 转 px
    public static int dp2px(Context context, float dpVal) {
        return new AppUtils().dip2px(context, dpVal);
    }
}
