/*
 * An empty marker class; its type alone identifies the event.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业找回密码完成：通知找回密码的各步页面关闭。
 */
public class CpFindPwdEvent {

    public CpFindPwdEvent() {
    }
}
