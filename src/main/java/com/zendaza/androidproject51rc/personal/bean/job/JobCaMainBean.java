/*
 * Read-only data for one recruiter, with a getter for each field and no setters. Text fields start
 * as "" and activeHour starts at 0, so a recruiter that was never filled reads as empty text and
 * hour 0.
 */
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
    /**
     * Kept as text rather than a boolean, so a caller compares the string itself. An unfilled
     * value is "", which matches neither "true" nor "false".
     */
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

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDept() {
        return dept;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getChatIntention() {
        return chatIntention;
    }

    public String getActiveLabel() {
        return activeLabel;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public int getActiveHour() {
        return activeHour;
    }
}
