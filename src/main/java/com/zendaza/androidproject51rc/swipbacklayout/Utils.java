package com.zendaza.androidproject51rc.swipbacklayout;

import android.app.Activity;
import android.os.Build;

/**
 * 右滑返回用到的工具方法
 */
public class Utils {

    private Utils() {
    }

    /**
     * Makes the activity's window translucent, so the activity below is drawn while this one
     * slides away. Windows can be switched at run time only from Android 11 (API 30) on; on older
     * versions the window stays as its theme made it.
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
