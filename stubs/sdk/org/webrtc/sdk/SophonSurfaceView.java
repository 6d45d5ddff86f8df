// Stand-in for the Alibaba RTC SDK's org.webrtc.sdk.SophonSurfaceView (the SDK is not served by
// any registry): a plain SurfaceView that can be inflated from a layout; nothing is drawn on it.
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {

    public SophonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
