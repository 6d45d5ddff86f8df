/*
 * Represents one order row read through getters. orderStatus is the only field with a setter, so
 * the status can be updated in place without rebuilding the row.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业订单列表的一项
 */
public class CpOrderBean extends BaseBean {
    private String id = "";//订单号
    private String orderName = "";//订单名称
    /**
     * The status is free text, so displays and checks compare strings.
     */
    private String orderStatus = "";//订单状态，如待付款、执行中、已完成
    private String addDate = "";//提交时间
    private String beginDate = "";//执行开始时间
    private String endDate = "";//执行结束时间
    /**
     * An int that reads 0 when not filled, so a zero-point order cannot be told apart from a
     * missing value.
     */
    private int paidPoint = 0;//积分支付数

    public String getId() {
        return id;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getPaidPoint() {
        return paidPoint;
    }
}
