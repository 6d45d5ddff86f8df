/*
 * Holds one interview row: int and String ids for the job and company, the interview date and
 * place as text, a contact name and phone, a remark, an add date, job and company names, a logo,
 * two Boolean flags and an int ReplyStatus. Each value is stored and returned unchanged by its
 * accessor pair.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class InterviewListItem {
    private int ID;
    private int CpMainID;
    private int JobID;
    /**
     * InterviewDate stays a String as given, unlike AddDate, which is a java.util.Date, so nothing
     * here parses or checks it; code that compares or sorts interview times must convert it
     * itself.
     */
    private String InterviewDate;
    private String InterviewPlace;
    private String LinkMan;
    private String Tel;
    private String Remark;
    private Date AddDate;
    private String JobName;
    private String CpName;
    /**
     * Boxed Booleans that stay null until set; unboxing getOnline() or getJobValid() on an
     * unpopulated item throws NullPointerException.
     */
    private Boolean IsOnline;
    private Boolean JobValid;
    /**
     * EnJobID and EnCpMainID are Strings kept beside the int JobID and CpMainID; neither is
     * derived from the other here, so each must be set on its own.
     */
    private String EnJobID;
    private String EnCpMainID;
    /**
     * A plain int with no named values here, so an item never given a status reads 0.
     */
    private int ReplyStatus;
    private String CpLogoUrl;

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        CpMainID = cpMainID;
    }

    public int getReplyStatus() {
        return ReplyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        ReplyStatus = replyStatus;
    }

    public String getCpLogoUrl() {
        return CpLogoUrl;
    }

    public void setCpLogoUrl(String cpLogoUrl) {
        CpLogoUrl = cpLogoUrl;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJobID() {
        return JobID;
    }

    public void setJobID(int jobID) {
        JobID = jobID;
    }

    public String getInterviewDate() {
        return InterviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        InterviewDate = interviewDate;
    }

    public String getInterviewPlace() {
        return InterviewPlace;
    }

    public void setInterviewPlace(String interviewPlace) {
        InterviewPlace = interviewPlace;
    }

    public String getLinkMan() {
        return LinkMan;
    }

    public void setLinkMan(String linkMan) {
        LinkMan = linkMan;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public Boolean getOnline() {
        return IsOnline;
    }

    public void setOnline(Boolean online) {
        IsOnline = online;
    }

    public Boolean getJobValid() {
        return JobValid;
    }

    public void setJobValid(Boolean jobValid) {
        JobValid = jobValid;
    }

    public String getEnJobID() {
        return EnJobID;
    }

    public void setEnJobID(String enJobID) {
        EnJobID = enJobID;
    }

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        EnCpMainID = enCpMainID;
    }
}
