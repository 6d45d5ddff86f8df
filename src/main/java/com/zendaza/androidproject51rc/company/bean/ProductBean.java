/*
 * Read-only record of one company product entry: an image id, name, description, image URL and
 * review state. No field has a setter. The review result is text rather than a boolean, so callers
 * compare strings, and checkMessage holds the reason when a review fails.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业产品介绍
 */
public class ProductBean extends BaseBean {
    private String id = "";//产品图片ID
    private String title = "";//产品名称
    private String description = "";//产品描述
    private String fileUrl = "";//产品图片
    private String hasPassed = "";//是否审核通过："true"/"false"，未审核为空
    private String checkMessage = "";//审核未通过原因

    public String getId() {
        return id;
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
