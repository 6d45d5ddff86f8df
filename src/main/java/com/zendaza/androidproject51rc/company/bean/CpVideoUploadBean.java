/*
 * Holds the upload credentials for one video: record id, video id, upload auth and upload address.
 * All are strings that read "" until filled and are returned unchanged.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业视频上传凭证
 */
public class CpVideoUploadBean extends BaseBean {
    private String imageId = "";//视频记录ID
    private String videoId = "";//点播视频ID
    private String uploadAuth = "";//上传凭证
    private String uploadAddress = "";//上传地址

    public String getImageId() {
        return imageId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }
}
