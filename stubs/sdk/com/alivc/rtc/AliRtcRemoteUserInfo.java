// Stand-in for the Alibaba RTC SDK's AliRtcRemoteUserInfo: a remote user's camera canvas. The
// stand-in engine has no remote users, so it hands out none.
package com.alivc.rtc;

public class AliRtcRemoteUserInfo {
    private AliRtcEngine.AliVideoCanvas cameraCanvas;

    public AliRtcEngine.AliVideoCanvas getCameraCanvas() {
        return cameraCanvas;
    }
}
