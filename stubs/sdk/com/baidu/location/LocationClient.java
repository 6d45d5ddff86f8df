// Stand-in for the Baidu location SDK's LocationClient. Location is not available here: start()
// delivers no fix to the registered listeners (every listener in the app reads the city and
// address of a fix without a check), so the saved location stays as it was and the callers'
// own "no saved location" paths run.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** No fix is ever reported, so the listener is not kept. */
    public void registerLocationListener(BDAbstractLocationListener listener) {
    }

    /** No fix is ever reported, so the listener is not kept. */
    public void registerLocationListener(BDLocationListener listener) {
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** No location source is available, so no fix is ever reported to the listeners. */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** No location source is available, so no fix is reported. */
    public void requestLocation() {
    }
}
