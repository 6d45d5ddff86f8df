/*
 * Carries no count; subscribers learn only that a share succeeded.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 视频分享成功：通知视频页更新分享数。
 */
public class VideoShareNumEvent {

    public VideoShareNumEvent() {
    }
}
