/*
 * Holds nothing; receiving an instance is the entire signal sent.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 企业注册成功：通知登录、注册流程的页面关闭。
 */
public class CpRegisterSuccessEvent {

    public CpRegisterSuccessEvent() {
    }
}
