/*
 * Carries one discount record: its ID, the owning paMainID, an integer type, an amount kept as
 * text, and end and add dates, with plain accessors and a debug toString. Fields start at Java
 * defaults, so Money and both dates are null until set. The date getters return the stored Date
 * objects themselves.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.Date;

public class DiscountInfo {

    private int ID;
    private int paMainID;
    private int DiscountType;
    /**
     * Kept as a String, so no numeric parsing or rounding happens here. toString prints it in
     * quotes, giving Money='null' before it is set.
     */
    private String Money;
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

    public void setDiscountType(int DiscountType) {
        this.DiscountType = DiscountType;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String Money) {
        this.Money = Money;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date EndDate) {
        this.EndDate = EndDate;
    }

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date AddDate) {
        this.AddDate = AddDate;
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
