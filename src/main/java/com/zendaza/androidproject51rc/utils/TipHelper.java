package com.zendaza.androidproject51rc.utils;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

/**
 * 新消息震动提醒
 */
public class TipHelper {

    /**
     * @param pattern  震动模式 {等待, 震动, 等待, 震动 …}（毫秒）
     * @param isRepeat true 时反复震动，false 只震动一次
     */
    public static void Vibrate(final Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        if (vib != null && vib.hasVibrator()) {
            vib.vibrate(pattern, isRepeat ? 1 : -1);
        }
    }
}
