/*
 * Data-free marker; only the class type matters to subscribers.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业短信登录第二步返回：通知短信登录页关闭。
 */
public class CpSmsLoginEvent {

    public CpSmsLoginEvent() {
    }
}
