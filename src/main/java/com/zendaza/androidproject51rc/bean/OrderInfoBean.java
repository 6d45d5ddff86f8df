/*
 * Carries the fields a pay call needs as plain Strings, filled by setters and read back unchanged,
 * with no check that they are complete.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * An order the job seeker's pay screens created, with what the pay SDK needs: the WeChat pay request's
 * fields, or for Alipay the whole order string in sign.
 */
public class OrderInfoBean {
    /**
     * The field and its accessors spell the id as orderid in lower case, unlike orderId in
     * OrderInfoBaseBean.
     */
    private String orderid;
    private String appId;
    private String partnerId;
    private String prepayId;
    /**
     * A Java field cannot be called package because it is a keyword, so that value lives in
     * packageValue.
     */
    private String packageValue;
    /**
     * timeStamp is text, not a number, so it is passed on in the exact form it was given.
     */
    private String nonceStr;
    private String timeStamp;
    /**
     * Nothing here checks that sign and the other request fields were all filled before they are
     * read.
     */
    private String sign;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
