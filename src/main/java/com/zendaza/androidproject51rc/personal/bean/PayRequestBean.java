/*
 * Gathers the values for one payment request behind plain accessors: ids, order details, amount,
 * discount, payment method and mobile IP. toString renders all of them. paMainId, discountID and
 * payMethodID are ints that default to 0, and the rest are text that defaults to "".
 */
package com.zendaza.androidproject51rc.personal.bean;

public class PayRequestBean extends BaseBean{

    /**
     * paMainId is an int here while cvmainId and orderid are text, and MyOrderBean holds paMainID
     * as text, so copying between them needs a conversion.
     */
    private int paMainId = 0;
    private String code = "";
    private String cvmainId = "";
    private String orderid = "";
    private String orderType = "";
    private String payMoney = "";
    /**
     * discountID and payMethodID default to 0, so a request built without them carries 0 for each.
     */
    private int discountID = 0;
    private int payMethodID = 0;

    public int getPaMainId() {
        return paMainId;
    }

    public void setPaMainId(int paMainId) {
        this.paMainId = paMainId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCvmainId() {
        return cvmainId;
    }

    public void setCvmainId(String cvmainId) {
        this.cvmainId = cvmainId;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public int getDiscountID() {
        return discountID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }

    public int getPayMethodID() {
        return payMethodID;
    }

    public void setPayMethodID(int payMethodID) {
        this.payMethodID = payMethodID;
    }

    public String getMobileIP() {
        return mobileIP;
    }

    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }

    /**
     * mobileIP is declared after its accessors, which Java allows, and defaults to "".
     */
    private String mobileIP = "";

    @Override
    public String toString() {
        // Prints text fields in single quotes and ints bare, e.g. a fresh bean gives
        // PayRequestBean{paMainId=0, code='', cvmainId='', ... mobileIP=''}.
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
