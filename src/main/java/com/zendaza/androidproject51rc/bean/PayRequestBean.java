/*
 * Mutable holder for the fields of a payment request. Callers fill it through the setters and read
 * it back through the getters, with no validation or derived values. paMainId, discountID and
 * payMethodID are ints and read as 0 until set; the other six fields are strings and read as null
 * until set. payMoney is kept as a string, so whatever text the caller supplies is passed on
 * unchanged.
 */
package com.zendaza.androidproject51rc.bean;

public class PayRequestBean {
    
    private int paMainId;
    private String code;
    private String cvmainId;
    private String orderid;
    private String orderType;
    private String payMoney;
    private int discountID;
    private int payMethodID;
    private String mobileIP;
    
    public String getCode() {
        return code;
    }
    
    public String getCvmainId() {
        return cvmainId;
    }
    
    public int getDiscountID() {
        return discountID;
    }
    
    public String getMobileIP() {
        return mobileIP;
    }
    
    public String getOrderType() {
        return orderType;
    }
    
    public String getOrderid() {
        return orderid;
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
    
    public void setCvmainId(String cvmainId) {
        this.cvmainId = cvmainId;
    }
    
    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }
    
    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }
    
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
    
    public void setOrderid(String orderid) {
        this.orderid = orderid;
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
    
    /**
     * Prints all nine fields in declaration order. String fields are wrapped in single quotes, so
     * an unset one shows as code='null'. The ints print bare, for example discountID=0.
     */
    @Override
    public String toString() {
        return "PayRequestBean{" +
                "paMainId=" + paMainId +
                ", code='" + code + '\'' +
                ", cvmainId='" + cvmainId + '\'' +
                ", orderid='" + orderid + '\'' +
                ", orderType='" + orderType + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", discountID=" + discountID +
                ", payMethodID=" + payMethodID +
                ", mobileIP='" + mobileIP + '\'' +
                '}';
    }
}
