// Stand-in for the Aliyun player SDK's AliPlayer. Video playback is not available here: preparing
// a source reports an ERROR_UNKNOWN "not available" error to the error listener (on the main
// thread) and nothing is prepared, played or rendered; no other event is reported, so the callers
// keep their cover image. Of the settings, only those the app sets as properties (scale mode,
// loop, mute) are kept; source, surface and the other listeners are not.
package com.aliyun.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.VidSts;

public class AliPlayer implements IPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener onErrorListener;
    private ScaleMode scaleMode = ScaleMode.SCALE_ASPECT_FIT;
    private boolean loop;
    private boolean mute;

    AliPlayer(Context context) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener listener) {
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSpeed(float speed) {
    }

    public void setCacheConfig(CacheConfig cacheConfig) {
    }

    public void setDataSource(VidSts vidSts) {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void redraw() {
    }

    /** Nothing can be prepared: the error listener hears that playback is not available. */
    public void prepare() {
        reportNotAvailable();
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void seekTo(long position) {
    }

    public void seekTo(long position, SeekMode mode) {
    }

    /** Duration in milliseconds; nothing is ever prepared, so it is 0. */
    public long getDuration() {
        return 0;
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        onErrorListener = null;
    }

    void reportNotAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(new ErrorInfo(ErrorCode.ERROR_UNKNOWN, "Video playback is not available"));
                }
            }
        });
    }
}
