/*
 * One name-suggestion item whose generically named fields carry specific data: name holds a
 * company name and description a job name.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业名称/职位名称联想的一项
 */
public class SelectCpNameBean extends BaseBean {
    private String id = "";//职位类别ID
    private String name = "";//企业名称
    private String description = "";//职位名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
