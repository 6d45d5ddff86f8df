/*
 * Fieldless marker object; its arrival is the entire message sent.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 职位发布成功：通知职位页刷新统计。
 */
public class JobAddedSuccessEvent {

    public JobAddedSuccessEvent() {
    }
}
