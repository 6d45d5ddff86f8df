/*
 * Holds one order's ids, service, amounts, discount, status, payment details and date range behind
 * plain getters and setters. A second group of read-only accessors returns those same fields under
 * other names, so code using either naming sees the same values. A status text is derived only
 * from whether a receive date is present. Amounts and ids are text that defaults to "", and dates
 * start null.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

public class MyOrderBean extends BaseBean{

    private String id = "";
    private String paMainID = "";
    private String cvMainID = "";
    private String dcPaOrderServiceID = "";
    private String serviceName = "";
    /**
     * money and discountMoney are text, not numbers; any arithmetic on them, such as taking off
     * the discount, needs the caller to parse them, and an unset amount is "".
     */
    private String money = "";
    private String paOrderDiscountID = "";
    private String discountMoney = "";
    private String orderStatus = "";
    /**
     * beginDate and endDate stay null until set; getTopStartTime and getTopEndTime return these
     * same fields.
     */
    private Date beginDate;
    private Date endDate;
    private String payMethod = "";
    private String payFrom = "";
    private String tradeNo = "";
    private String tradeVoucher = "";
    /**
     * receiveDate, null until set, is the only input to getStatusText.
     */
    private Date receiveDate;
    private Date addDate;
    private String cvName = "";
    private String orderType = "";

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCvName() {
        return cvName;
    }

    public void setCvName(String cvName) {
        this.cvName = cvName;
    }

    private String orderName = "";
    /**
     * hasConfirm starts false; its accessor pair is isHasConfirm and setHasConfirm.
     */
    private boolean hasConfirm = false;

    private String score = "";

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    private String remark = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaMainID() {
        return paMainID;
    }

    public void setPaMainID(String paMainID) {
        this.paMainID = paMainID;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public void setCvMainID(String cvMainID) {
        this.cvMainID = cvMainID;
    }

    public String getDcPaOrderServiceID() {
        return dcPaOrderServiceID;
    }

    public void setDcPaOrderServiceID(String dcPaOrderServiceID) {
        this.dcPaOrderServiceID = dcPaOrderServiceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPaOrderDiscountID() {
        return paOrderDiscountID;
    }

    public void setPaOrderDiscountID(String paOrderDiscountID) {
        this.paOrderDiscountID = paOrderDiscountID;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayFrom() {
        return payFrom;
    }

    public void setPayFrom(String payFrom) {
        this.payFrom = payFrom;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getTradeVoucher() {
        return tradeVoucher;
    }

    public void setTradeVoucher(String tradeVoucher) {
        this.tradeVoucher = tradeVoucher;
    }

    public Date getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Date receiveDate) {
        this.receiveDate = receiveDate;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public boolean isHasConfirm() {
        return hasConfirm;
    }

    public void setHasConfirm(boolean hasConfirm) {
        this.hasConfirm = hasConfirm;
    }

    // pa1
    /** The same order under the names gen C's order list (pa/activity/MyOrderActivity) reads. */
    public Date getSubmitTime() {
        // Returns addDate itself, so setAddDate changes what this reports; no separate submit time
        // is stored.
        return addDate;
    }

    /**
     * Gives tradeNo, not id, so an order with an id but no trade number yields "".
     */
    public String getOrderNo() {
        return tradeNo;
    }

    /**
     * The title is serviceName; orderName is not used here.
     */
    public String getTitle() {
        return serviceName;
    }

    /**
     * Price is the raw money before any discount: with money "30" and discountMoney "10" this
     * still returns "30".
     */
    public String getPrice() {
        return money;
    }

    public String getPayType() {
        return payMethod;
    }

    public Date getTopStartTime() {
        return beginDate;
    }

    public Date getTopEndTime() {
        return endDate;
    }

    /**
     * Returns the raw orderStatus text; getStatusText does not consult it.
     */
    public String getStatusCode() {
        return orderStatus;
    }

    /** No receiveDate: not paid yet. */
    public String getStatusText() {
        // Only null counts as unpaid: any Date yields the paid text, whatever orderStatus holds,
        // so an order is shown as paid as soon as receiveDate is set.
        return receiveDate == null ? "待支付" : "已支付";
    }
}
