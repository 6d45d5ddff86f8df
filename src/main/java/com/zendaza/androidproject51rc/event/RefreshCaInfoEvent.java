/*
 * Marker without data; the event's type is its whole message.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业用户信息已保存：通知刷新用户信息。
 */
public class RefreshCaInfoEvent {

    public RefreshCaInfoEvent() {
    }
}
