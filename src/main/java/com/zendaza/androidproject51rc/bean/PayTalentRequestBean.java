/*
 * Mutable holder for a payment request with six of the fields PayRequestBean carries, set and read
 * through plain accessors. There is no toString override, so printing an instance gives Object's
 * default class-and-hash form, not the field values.
 */
package com.zendaza.androidproject51rc.bean;

public class PayTalentRequestBean {
    
    /**
     * Until set, paMainId and payMethodID stay 0 and the four strings stay null.
     */
    private int paMainId;
    private String code;
    private String orderType;
    private String payMoney;
    private int payMethodID;
    private String mobileIP;
    
    public String getCode() {
        return code;
    }
    
    public String getMobileIP() {
        return mobileIP;
    }
    
    public String getOrderType() {
        return orderType;
    }
    
    public int getPaMainId() {
        return paMainId;
    }
    
    public int getPayMethodID() {
        return payMethodID;
    }
    
    public String getPayMoney() {
        return payMoney;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }
    
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public void setPaMainId(int paMainId) {
        this.paMainId = paMainId;
    }
    
    public void setPayMethodID(int payMethodID) {
        this.payMethodID = payMethodID;
    }
    
    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }
}
