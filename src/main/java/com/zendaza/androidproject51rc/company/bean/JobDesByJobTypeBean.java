/*
 * Supplies a job description template as two read-only texts, the duties and the requirements,
 * both starting empty.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 职位类别的职位描述模板
 */
public class JobDesByJobTypeBean extends BaseBean {
    private String responsibility = "";//岗位职责
    private String demand = "";//任职要求

    public String getResponsibility() {
        return responsibility;
    }

    public String getDemand() {
        return demand;
    }
}
