/*
 * One scheduled auto-refresh setting for a job. It holds a date range, the chosen dates and hours
 * as comma-separated strings, and a single minute value. All values stay text; an hours value such
 * as "8,12" stands for two refresh hours, 8 and 12.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 职位智能刷新设置
 */
public class SmartRefreshBean extends BaseBean {
    private String id = "";//智能刷新ID
    private String beginDate = "";//开始日期
    private String endDate = "";//结束日期
    private String selectDates = "";//刷新日期，以,分隔
    private String hours = "";//刷新时段（时），以,分隔
    private String minute = "";//刷新分钟

    public String getId() {
        return id;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSelectDates() {
        return selectDates;
    }

    public String getHours() {
        return hours;
    }

    public String getMinute() {
        return minute;
    }
}
