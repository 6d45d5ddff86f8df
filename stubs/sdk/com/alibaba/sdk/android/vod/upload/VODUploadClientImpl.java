// Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl. Uploading is not available here:
// start() reports onUploadFailed (code "UploadNotAvailable") for every file added since the last
// start, on the main thread, and nothing is sent anywhere. pause/resume have nothing to act on.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> pending = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    public void addFile(String filePath, VodInfo vodInfo) {
        pending.add(new UploadFileInfo(filePath, vodInfo));
    }

    public void start() {
        final List<UploadFileInfo> files = new ArrayList<>(pending);
        pending.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                for (UploadFileInfo info : files) {
                    callback.onUploadFailed(info, "UploadNotAvailable", "Video upload is not available");
                }
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void resumeWithAuth(String uploadAuth) {
    }

    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
    }
}
