package com.zendaza.androidproject51rc.base;

import com.baidu.location.BDLocation;

/**
 * The app-wide state the job seeker's and the company's screens share while the app runs (the host's
 * Application is application/MyApplication): the located city and position, whether the one-minute CV
 * runs as the talent assessment's form, and the pay flags of the order screens.
 */
public class CrashApplication {
    /** The city the launcher's location fix named; "" without a fix. */
    public static String city = "";
    /** The last location fix; null without one. */
    public static BDLocation currentLocation;
    /** The one-minute CV is filled in for a talent assessment. */
    public static boolean isEvaluationMode = false;
    /** The one-minute CV was opened from another screen, which gets it back when it is saved. */
    public static boolean d = false;
    /** An order's payment is under way. */
    public static boolean isPaying = false;
    /** An assessment's payment is under way. */
    public static boolean isPayProcessing = false;
}
