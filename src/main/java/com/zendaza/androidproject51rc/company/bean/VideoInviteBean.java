package com.zendaza.androidproject51rc.company.bean;

/**
 * 邀请企业发布视频的求职者
 */
public class VideoInviteBean extends BaseBean {
    private String cvMainId = "";//简历secondId
    private String paName = "";//姓名
    private boolean isGender = false;//性别：true男：false女
    private String photoUrl = "";//头像
    private String jobName = "";//求职意向职位
    private String addDate = "";//邀请时间

    public String getCvMainId() {
        return cvMainId;
    }

    public void setCvMainId(String cvMainId) {
        this.cvMainId = cvMainId;
    }

    public String getPaName() {
        return paName;
    }

    public void setPaName(String paName) {
        this.paName = paName;
    }

    public boolean isGender() {
        return isGender;
    }

    public void setGender(boolean isGender) {
        this.isGender = isGender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }
}
