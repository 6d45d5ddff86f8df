/*
 * A read-only holder for the payment values of one order. Every field starts as an empty string
 * and has only a getter, so on an object that was never filled each getter returns "" rather than
 * null.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * Payment parameters of an order: the WeChat Pay request fields, or the Alipay order string.
 */
public class OrderInfoBean extends BaseBean {
    private String appid = "";
    private String partnerid = "";
    private String prepayid = "";
    private String noncestr = "";
    private String timestamp = "";
    private String sign = "";
    private String alipayParam = "";

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getAlipayParam() {
        return alipayParam;
    }
}
