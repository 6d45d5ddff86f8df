/*
 * Holds one order as text fields plus a single addDate, with plain getters and setters and a
 * toString that prints every field. Text defaults to "" and addDate is null until set. Several
 * field names break the usual casing, ID, CvName and DisMoney, and their accessors are getID,
 * getCvName and getDisMoney. Property names seen through the accessors can therefore differ from
 * the field names.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

public class WaitPayOrderBean extends BaseBean{

    /**
     * ID is upper-case; its accessors are getID and setID, and toString labels it ID.
     */
    private String ID = "";
    private String paMainID = "";
    private String cvMainID = "";
    private String orderType = "";
    private String orderService = "";
    /**
     * money and DisMoney are text, and getMoney does not subtract DisMoney, so any net figure must
     * be parsed and worked out by the caller.
     */
    private String money = "";
    private String paOrderDiscountID = "";
    private String orderStatus = "";
    private String payMethod = "";
    /**
     * payOrderNum is separate from ID; both default to "".
     */
    private String payOrderNum = "";
    private Date addDate;
    /**
     * CvName starts with a capital letter; setCvName assigns it from the parameter cvName without
     * this, which works because the two names differ in case.
     */
    private String CvName = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderService() {
        return orderService;
    }

    public void setOrderService(String orderService) {
        this.orderService = orderService;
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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayOrderNum() {
        return payOrderNum;
    }

    public void setPayOrderNum(String payOrderNum) {
        this.payOrderNum = payOrderNum;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getCvName() {
        return CvName;
    }

    public void setCvName(String cvName) {
        CvName = cvName;
    }

    public String getCvOrderName() {
        return cvOrderName;
    }

    public void setCvOrderName(String cvOrderName) {
        this.cvOrderName = cvOrderName;
    }

    /**
     * cvOrderName is declared after its accessors, which Java allows.
     */
    private String cvOrderName = "";


    public String getDisMoney() {
        return DisMoney;
    }

    public void setDisMoney(String disMoney) {
        // Same pattern as setCvName: the lowercase parameter disMoney is assigned to the field
        // DisMoney.
        DisMoney = disMoney;
    }

    public String getDisValidType() {
        return disValidType;
    }

    public void setDisValidType(String disValidType) {
        this.disValidType = disValidType;
    }

    private String DisMoney = "";
    private String disValidType = "";
    @Override
    public String toString() {
        // Text fields print in single quotes and addDate prints through Date.toString, so a fresh
        // bean gives WaitPayOrderBean{ID='', ..., addDate=null, CvName='', ...}.
        return "WaitPayOrderBean{" +
                "ID='" + ID + '\'' +
                ", paMainID='" + paMainID + '\'' +
                ", cvMainID='" + cvMainID + '\'' +
                ", orderType='" + orderType + '\'' +
                ", orderService='" + orderService + '\'' +
                ", money='" + money + '\'' +
                ", paOrderDiscountID='" + paOrderDiscountID + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", payMethod='" + payMethod + '\'' +
                ", payOrderNum='" + payOrderNum + '\'' +
                ", addDate=" + addDate +
                ", CvName='" + CvName + '\'' +
                ", cvOrderName='" + cvOrderName + '\'' +
                ", DisMoney='" + DisMoney + '\'' +
                ", disValidType='" + disValidType + '\'' +
                '}';
    }
}
