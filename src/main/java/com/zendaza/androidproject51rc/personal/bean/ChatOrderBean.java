/*
 * Holds one order attached to a chat message, read-only, with empty strings and zeros as its
 * starting values.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * The order carried by a chat message. hasPaid 1 means paid; an empty score means not rated.
 */
public class ChatOrderBean extends BaseBean {
    private String id = "";
    /**
     * An int code whose values this class does not check.
     */
    private int orderType = 0;
    private String orderName = "";
    private String serviceName = "";
    private String remark = "";
    /**
     * Kept as text, so any sum or comparison needs parsing first.
     */
    private String money = "";
    /**
     * An int flag, unlike score below, which is text.
     */
    private int hasPaid = 0;
    private String endDate = "";
    private String score = "";

    public String getId() {
        return id;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRemark() {
        return remark;
    }

    public String getMoney() {
        return money;
    }

    public int getHasPaid() {
        return hasPaid;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getScore() {
        return score;
    }
}
