/*
 * Carries no data; posting the bare object is the whole notification.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 测评支付确认成功：通知测评页刷新。
 */
public class ConfirmPaySuccess {

    public ConfirmPaySuccess() {
    }
}
