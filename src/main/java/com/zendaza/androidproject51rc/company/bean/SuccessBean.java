package com.zendaza.androidproject51rc.company.bean;

/**
 * 通用操作结果（两端多个接口共用）
 */
public class SuccessBean extends BaseBean {
    private boolean success = false;//操作是否成功
    private String message = "";//提示信息
    private String disableInfo = "";//不能操作时的提示
    private String inviteInfo = "";//面试邀请预览信息
    private boolean sResult = false;//简历下载是否成功
    private int iStatus = 0;//简历下载失败时的状态
    private int iTotal = 0;//还需下载的简历数
    private int have = 0;//下载后剩余有效天数

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDisableInfo() {
        return disableInfo;
    }

    public void setDisableInfo(String disableInfo) {
        this.disableInfo = disableInfo;
    }

    public String getInviteInfo() {
        return inviteInfo;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public boolean getSResult() {
        return sResult;
    }

    public void setSResult(boolean sResult) {
        this.sResult = sResult;
    }

    public int getIStatus() {
        return iStatus;
    }

    public void setIStatus(int iStatus) {
        this.iStatus = iStatus;
    }

    public int getITotal() {
        return iTotal;
    }

    public void setITotal(int iTotal) {
        this.iTotal = iTotal;
    }

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }
}
