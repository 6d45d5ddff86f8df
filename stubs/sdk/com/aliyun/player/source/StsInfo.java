// Stand-in for the Aliyun player SDK's StsInfo: the access keys used when a list player moves to
// a video.
package com.aliyun.player.source;

public class StsInfo {
    private String accessKeyId;
    private String accessKeySecret;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }
}
