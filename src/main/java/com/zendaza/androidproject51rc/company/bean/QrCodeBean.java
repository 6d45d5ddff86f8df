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

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
