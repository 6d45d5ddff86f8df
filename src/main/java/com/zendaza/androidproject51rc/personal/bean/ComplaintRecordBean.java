/*
 * Holds one complaint record. Most fields can only be written: getters exist just for companyName,
 * plaint, addDate, processMessage and processDate, so the other values are stored here but cannot
 * be read back through this class.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

/**
 * One complaint the job seeker made and how it was dealt with.
 */
public class ComplaintRecordBean extends BaseBean {
    private String id = "";
    private String secondID = "";
    private String paMainID = "";
    private String caMainID = "";
    private String jobID = "";
    private String name = "";
    private String companyName = "";
    private String telephone = "";
    private String email = "";
    private String ip = "";
    private String plaint = "";
    /**
     * Has no initializer, so it stays null until setAddDate is called; code that formats it must
     * handle null.
     */
    private Date addDate;
    /**
     * Text, not a number; this class only stores it.
     */
    private String replyType = "";
    private String replyMan = "";
    private String isViewed = "";
    private String processMessage = "";
    /**
     * Null until setProcessDate runs, unlike the string fields, which start empty.
     */
    private Date processDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setSecondID(String secondID) {
        this.secondID = secondID;
    }

    public void setPaMainID(String paMainID) {
        this.paMainID = paMainID;
    }

    public void setCaMainID(String caMainID) {
        this.caMainID = caMainID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * Returns the complaint text as stored, empty if it was never set.
     */
    public String getPlaint() {
        return plaint;
    }

    public void setPlaint(String plaint) {
        this.plaint = plaint;
    }

    public Date getAddDate() {
        return addDate;
    }

    /**
     * Stores the caller's Date object itself, so later changes to that object show here too; the
     * same holds for setProcessDate.
     */
    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public void setReplyMan(String replyMan) {
        this.replyMan = replyMan;
    }

    public void setIsViewed(String isViewed) {
        this.isViewed = isViewed;
    }

    public String getProcessMessage() {
        return processMessage;
    }

    public void setProcessMessage(String processMessage) {
        this.processMessage = processMessage;
    }

    public Date getProcessDate() {
        return processDate;
    }

    public void setProcessDate(Date processDate) {
        this.processDate = processDate;
    }
}
