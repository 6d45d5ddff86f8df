// Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served by any registry). There is
// nothing to initialise: maps and searches here are local stand-ins that need no context or
// coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType coordType) {
    }
}
