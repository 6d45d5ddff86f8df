package com.zendaza.androidproject51rc.event;

/**
 * 音视频通话状态：1 对方接听，2 对方挂断，3 对方拒绝，4 通话结束，5 对方忙。
 */
public class VideoOrVoiceDestoryEvent {
    private int flag = 0;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
