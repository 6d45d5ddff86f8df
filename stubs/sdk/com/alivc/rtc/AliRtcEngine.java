// Stand-in for the Alibaba RTC SDK's AliRtcEngine (the SDK is not served by any registry). Calls
// are not available here: getInstance returns the one engine, which keeps its event listener and
// does no media work; joinChannel reports a failed join (a non-zero result, JOIN_NOT_AVAILABLE) to
// the event listener on the main thread, so the call screens' own failure handling runs. There
// are no remote users, so getUserInfo returns null.
package com.alivc.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.webrtc.sdk.SophonSurfaceView;

public class AliRtcEngine {
    private static final int JOIN_NOT_AVAILABLE = -1;
    private static AliRtcEngine sInstance;

    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo,
        AliRtcVideoTrackCamera
    }

    public enum AliRtcAudioTrack {
        AliRtcAudioTrackNo
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto
    }

    public static class AliVideoCanvas {
        public SophonSurfaceView view;
        public AliRtcRenderMode renderMode;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AliRtcEngineEventListener eventListener;

    private AliRtcEngine() {
    }

    public static void setH5CompatibleMode(int mode) {
    }

    public static synchronized AliRtcEngine getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine();
        }
        return sInstance;
    }

    public void setRtcEngineEventListener(AliRtcEngineEventListener listener) {
        eventListener = listener;
    }

    public void setRtcEngineNotify(AliRtcEngineNotify notify) {
    }

    public void setAudioOnlyMode(boolean audioOnly) {
    }

    public void setAutoPublishSubscribe(boolean autoPublish, boolean autoSubscribe) {
    }

    public void setLocalViewConfig(AliVideoCanvas canvas, AliRtcVideoTrack track) {
    }

    public void setRemoteViewConfig(AliVideoCanvas canvas, String uid, AliRtcVideoTrack track) {
    }

    public void startPreview() {
    }

    /** No call service is available: the event listener hears that the join failed. */
    public void joinChannel(AliRtcAuthInfo authInfo, String userName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onJoinChannelResult(JOIN_NOT_AVAILABLE);
                }
            }
        });
    }

    public void leaveChannel() {
    }

    public void configLocalCameraPublish(boolean enable) {
    }

    public void configLocalAudioPublish(boolean enable) {
    }

    public void publish() {
    }

    public void switchCamera() {
    }

    public void enableSpeakerphone(boolean enable) {
    }

    public AliRtcRemoteUserInfo getUserInfo(String uid) {
        return null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        eventListener = null;
        synchronized (AliRtcEngine.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }
}
