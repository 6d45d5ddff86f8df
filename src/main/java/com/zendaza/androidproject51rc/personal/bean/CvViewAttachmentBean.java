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

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
