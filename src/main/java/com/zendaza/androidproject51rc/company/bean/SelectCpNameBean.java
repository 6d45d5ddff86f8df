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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
