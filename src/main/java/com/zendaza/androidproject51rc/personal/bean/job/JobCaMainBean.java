package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * The recruiter of a job. gender is "true" or "false"; activeHour is the hour of day the
 * recruiter is most active.
 */
public class JobCaMainBean extends BaseBean {
    private String id = "";
    private String name = "";
    private String title = "";
    private String dept = "";
    private String gender = "";
    private String mobile = "";
    private String telephone = "";
    private String chatIntention = "";
    private String activeLabel = "";
    private String activeStatus = "";
    private int activeHour = 0;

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

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getChatIntention() {
        return chatIntention;
    }

    public void setChatIntention(String chatIntention) {
        this.chatIntention = chatIntention;
    }

    public String getActiveLabel() {
        return activeLabel;
    }

    public void setActiveLabel(String activeLabel) {
        this.activeLabel = activeLabel;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public int getActiveHour() {
        return activeHour;
    }

    public void setActiveHour(int activeHour) {
        this.activeHour = activeHour;
    }
}
