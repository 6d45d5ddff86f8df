/*
 * No state; subscribers act on receiving this type alone.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业认证结束：通知认证页面关闭、首页切换标签。
 */
public class DestoryCertEvent {

    public DestoryCertEvent() {
    }
}
