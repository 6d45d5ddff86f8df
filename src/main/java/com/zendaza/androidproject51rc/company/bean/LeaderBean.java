package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业高管介绍
 */
public class LeaderBean extends BaseBean {
    private String id = "";//高管图片ID
    private String name = "";//姓名
    private String title = "";//职务
    private String description = "";//简介
    private String fileUrl = "";//照片
    private String hasPassed = "";//是否审核通过："true"/"false"，未审核为空
    private String checkMessage = "";//审核未通过原因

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getHasPassed() {
        return hasPassed;
    }

    public void setHasPassed(String hasPassed) {
        this.hasPassed = hasPassed;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }
}
