/*
 * No fields: subscribers react to the event type, not contents.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业图片修改后：通知企业图片列表刷新。
 */
public class CpImagesRefreshEvent {

    public CpImagesRefreshEvent() {
    }
}
