/*
 * Holds an attached file's id, name and link as read-only strings, each starting empty.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One file attached to a CV.
 */
public class CvViewAttachmentBean extends BaseBean {
    private String id = "";
    private String fileName = "";
    private String fileUrl = "";

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
