// Stand-in for the Aliyun VOD upload SDK's VodInfo: title and file name of an uploaded video.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String fileName;
    private String title;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
