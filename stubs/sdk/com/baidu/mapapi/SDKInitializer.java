// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served by any registry). It only
// keeps the context and coordinate type it is given; maps and searches here are local stand-ins.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;
    private static CoordType sCoordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        sContext = context;
    }

    public static void setCoordType(CoordType coordType) {
        sCoordType = coordType;
    }
}
