/*
 * Read-only record of one company executive: an image id, name, title, biography, photo URL and
 * review state. No field has a setter, and every field starts as an empty string. The review
 * result is kept as text rather than a boolean, so callers compare strings; checkMessage carries
 * the reason when a review fails.
 */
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

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHasPassed() {
        return hasPassed;
    }

    public String getCheckMessage() {
        return checkMessage;
    }
}
