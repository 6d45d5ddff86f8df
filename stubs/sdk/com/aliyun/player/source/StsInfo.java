// Stand-in for the Aliyun player SDK's StsInfo: the access keys used when a list player moves to
// a video. The stand-in player plays nothing, so the keys are not kept.
package com.aliyun.player.source;

public class StsInfo {

    public void setAccessKeyId(String accessKeyId) {
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }
}
