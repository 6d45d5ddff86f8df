// Stand-in for the Baidu location SDK's BDAbstractLocationListener (the SDK is not served by any
// registry). The stand-in LocationClient never delivers a fix, so onReceiveLocation is not called.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
