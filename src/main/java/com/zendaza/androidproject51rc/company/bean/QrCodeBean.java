/*
 * Pairs a QR code's id with its ticket string; both fields are read-only and start empty.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 微信公众号二维码
 */
public class QrCodeBean extends BaseBean {
    private String qrId = "";//二维码ID
    private String ticket = "";//二维码ticket

    public String getQrId() {
        return qrId;
    }

    public String getTicket() {
        return ticket;
    }
}
