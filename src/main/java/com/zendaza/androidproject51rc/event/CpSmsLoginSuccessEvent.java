/*
 * Empty payload: each posted instance just signals that this happened.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业登录成功：通知登录流程的页面关闭。
 */
public class CpSmsLoginSuccessEvent {

    public CpSmsLoginSuccessEvent() {
    }
}
