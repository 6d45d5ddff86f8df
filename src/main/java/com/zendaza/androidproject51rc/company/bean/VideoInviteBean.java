/*
 * One job seeker who invited the company to post a video: a résumé reference, name, gender, photo,
 * desired job and invitation time, all read-only.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 邀请企业发布视频的求职者
 */
public class VideoInviteBean extends BaseBean {
    private String cvMainId = "";//简历secondId
    private String paName = "";//姓名
    /**
     * Because true means male, the default false reads as female.
     */
    private boolean isGender = false;//性别：true男：false女
    private String photoUrl = "";//头像
    private String jobName = "";//求职意向职位
    private String addDate = "";//邀请时间

    public String getCvMainId() {
        return cvMainId;
    }

    public String getPaName() {
        return paName;
    }

    public boolean isGender() {
        return isGender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getJobName() {
        return jobName;
    }

    public String getAddDate() {
        return addDate;
    }
}
