/*
 * Record of an int ID, paMainID and DiscountType, a Money amount held as a string, and EndDate and
 * AddDate as java.util.Date values, with a toString that lists all six.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

public class DiscountInfo extends BaseBean {
    private int ID = 0;
    private int paMainID = 0;
    private int DiscountType = 0;
    /**
     * Money is text, so the caller must parse it before doing any arithmetic.
     */
    private String Money = "";
    /**
     * EndDate and AddDate have no initializer and stay null until set, in which case toString
     * prints them as null.
     */
    private Date EndDate;
    private Date AddDate;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPaMainID() {
        return paMainID;
    }

    public void setPaMainID(int paMainID) {
        this.paMainID = paMainID;
    }

    public int getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(int discountType) {
        DiscountType = discountType;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    @Override
    public String toString() {
        return "DiscountInfo{" +
                "ID=" + ID +
                ", paMainID=" + paMainID +
                ", DiscountType=" + DiscountType +
                ", Money='" + Money + '\'' +
                ", EndDate=" + EndDate +
                ", AddDate=" + AddDate +
                '}';
    }
}
