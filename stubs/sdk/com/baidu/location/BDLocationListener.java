// Stand-in for the Baidu location SDK's BDLocationListener (the older SDK's listener interface; the
// SDK is not served by any registry). The stand-in LocationClient never delivers a fix, so
// onReceiveLocation is not called.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectWifiName, int hotSpotState) {
    }
}
