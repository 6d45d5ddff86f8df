/*
 * Holds download-related status values: four fields with getters and setters, and five with
 * getters only.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CvDownloadBean extends BaseBean  {
    private boolean hasChatPrivi = false;
    private String disableInfo = "";
    private String downloadInfo = "";
    /**
     * hasDownload is an int, unlike the boolean hasChatPrivi, so it can hold more than two states.
     */
    private int hasDownload = 0;
    /**
     * sResult, iStatus, iTotal, have and message have no setters, so within this class they keep
     * their defaults (false, 0, 0, 0 and an empty string) unless something outside these accessors
     * writes them. getSResult uses the get prefix even though it returns a boolean.
     */
    private boolean sResult = false;//简历下载是否成功
    private int iStatus = 0;//简历下载失败时的状态
    private int iTotal = 0;//还需下载的简历数
    private int have = 0;//下载后剩余有效天数
    private String message = "";//提示信息

    public boolean isHasChatPrivi() {
        return hasChatPrivi;
    }

    public void setHasChatPrivi(boolean hasChatPrivi) {
        this.hasChatPrivi = hasChatPrivi;
    }

    public String getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(String disableInfo) {
        this.disableInfo = disableInfo;
    }

    public String getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(String downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public int getHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(int hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean getSResult() {
        return sResult;
    }

    public int getIStatus() {
        return iStatus;
    }

    public int getITotal() {
        return iTotal;
    }

    public int getHave() {
        return have;
    }

    public String getMessage() {
        return message;
    }
}
