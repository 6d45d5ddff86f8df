/*
 * Represents one entry of the company history with id, date and description. Each is a string that
 * reads "" until filled and is exposed only through a getter.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业发展历程
 */
public class CpCourseBean extends BaseBean {
    private String id = "";//历程ID
    private String courseDate = "";//日期
    private String description = "";//事件描述

    public String getId() {
        return id;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public String getDescription() {
        return description;
    }
}
