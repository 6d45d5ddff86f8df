/*
 * Holds one job application record as plain mutable state: identifiers, text markers, dates and
 * display fields for the application, its job, its company and its reply. Each field is read and
 * written through its own getter and setter, or directly in the case of jobValid. No method
 * computes, validates or links one field to another, so related fields agree only if whoever fills
 * the object sets them together. Text fields start as empty strings and Date fields start null, so
 * readers get "" for unset text but must handle null for dates.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

/**
 * 描述：求职申请的bean
 */

public class JobApplicationBean extends BaseBean {

    /**
     * lastest starts at 0 and is only stored and returned; nothing in this class interprets its
     * value.
     */
    private int lastest = 0;

    /**
     * Identifiers are kept as text and start as empty strings, so an unset id reads as "" rather
     * than null; the setters store whatever they are given, null included.
     */
    private String id = "";
    private String jobId = "";
    private String cvMainID = "";
    private String applyMessage = "";
    /**
     * Date fields have no initializer, so each getter returns null until its setter runs; code
     * that formats them must check for null first.
     */
    private Date addDate;
    /**
     * The deletion, pass, filter and match markers are text rather than boolean, so tests on them
     * need string comparison with the values the source supplies, and an unset marker reads as "".
     */
    private String companyDeleted = "";
    private Date companyDeleteDate;
    private String personDeleted = "";
    /**
     * reply is numeric, unlike the text markers around it, and stays 0 until setReply is called.
     */
    private int reply = 0;
    private Date replyDate;
    private String isPassed = "";
    private String isTempInsert = "";
    private String recruitmentId = "";
    private String isFilter = "";
    private String isMatched = "";
    private Date viewDate;
    private Date remindDate;
    private String isDeleted = "";
    private String replyReason = "";
    private String checkMan = "";
    private Date checkDate;
    private String jobName = "";
    private String jobSecondId = "";
    /**
     * Declared public, so besides isJobValid and setJobValid it can be read or assigned directly;
     * both routes touch the same value, which starts false.
     */
    public boolean jobValid = false;

    /**
     * cpSecondId is declared further down with the company fields; a method may use a field
     * declared later, so placing these accessors here changes nothing.
     */
    public String getCpSecondId() {
        return cpSecondId;
    }

    public void setCpSecondId(String cpSecondId) {
        this.cpSecondId = cpSecondId;
    }

    /**
     * Under JavaBeans naming, isOnline and setOnline together describe a property called online.
     */
    private boolean isOnline = false;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isJobValid() {
        return jobValid;
    }

    public void setJobValid(boolean jobValid) {
        this.jobValid = jobValid;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    /**
     * 匹配求职Bean
     */
    private String companyName = "";
    private String cpSecondId = "";
    private String cpLogo = "";
    private String replyRate = "";
    private String welfare = "";
    private String salary = "";
    private Date cpRemindViewDate;

    public Date getCpRemindViewDate() {
        return cpRemindViewDate;
    }

    public void setCpRemindViewDate(Date cpRemindViewDate) {
        this.cpRemindViewDate = cpRemindViewDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public String getReplyRate() {
        return replyRate;
    }

    public void setReplyRate(String replyRate) {
        this.replyRate = replyRate;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    /**
     * getEducation, getExperience and getIsAssess read fields declared after them; they return ""
     * until set, like the other text fields.
     */
    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getIsAssess() {
        return isAssess;
    }

    public void setIsAssess(String isAssess) {
        this.isAssess = isAssess;
    }


    /**
     * totalCount is text, so a caller doing arithmetic must parse it, and an unset count is ""
     * rather than 0.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String totalCount = "";
    private String city = "";
    private String education = "";
    private String experience = "";
    private String isAssess = "";

    /**
     * 匹配职位bean
     */
    private int applyNumber = 0;
    private String caName = "";
    private String partTimeSalary = "";

    /**
     * employType starts at 1, not 0, so a bean never given a type reports 1; its field is declared
     * below these accessors.
     */
    public int getEmployType() {
        return employType;
    }

    public void setEmployType(int employType) {
        this.employType = employType;
    }

    /**
     * partTimeSalary is separate from salary; neither setter touches the other.
     */
    public String getPartTimeSalary() {
        return partTimeSalary;
    }

    public void setPartTimeSalary(String partTimeSalary) {
        this.partTimeSalary = partTimeSalary;
    }

    private int employType = 1;

    /**
     * applyNumber is only stored and returned; nothing here counts applications into it.
     */
    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getCaName() {
        return caName;
    }

    public void setCaName(String caName) {
        this.caName = caName;
    }

    public int getLastest() {
        return lastest;
    }

    public void setLastest(int lastest) {
        this.lastest = lastest;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * The accessors keep the field's capitalised ID ending, so getCvMainID and setCvMainID pair
     * with cvMainID.
     */
    public String getCvMainID() {
        return cvMainID;
    }

    public void setCvMainID(String cvMainID) {
        this.cvMainID = cvMainID;
    }

    public String getApplyMessage() {
        return applyMessage;
    }

    public void setApplyMessage(String applyMessage) {
        this.applyMessage = applyMessage;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getCompanyDeleted() {
        return companyDeleted;
    }

    public void setCompanyDeleted(String companyDeleted) {
        this.companyDeleted = companyDeleted;
    }

    public Date getCompanyDeleteDate() {
        return companyDeleteDate;
    }

    public void setCompanyDeleteDate(Date companyDeleteDate) {
        this.companyDeleteDate = companyDeleteDate;
    }

    public String getPersonDeleted() {
        return personDeleted;
    }

    public void setPersonDeleted(String personDeleted) {
        this.personDeleted = personDeleted;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public Date getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(Date replyDate) {
        this.replyDate = replyDate;
    }

    public String getIsPassed() {
        return isPassed;
    }

    public void setIsPassed(String isPassed) {
        this.isPassed = isPassed;
    }

    public String getIsTempInsert() {
        return isTempInsert;
    }

    public void setIsTempInsert(String isTempInsert) {
        this.isTempInsert = isTempInsert;
    }

    public String getRecruitmentId() {
        return recruitmentId;
    }

    public void setRecruitmentId(String recruitmentId) {
        this.recruitmentId = recruitmentId;
    }

    public String getIsFilter() {
        return isFilter;
    }

    public void setIsFilter(String isFilter) {
        this.isFilter = isFilter;
    }

    public String getIsMatched() {
        return isMatched;
    }

    public void setIsMatched(String isMatched) {
        this.isMatched = isMatched;
    }

    public Date getViewDate() {
        return viewDate;
    }

    public void setViewDate(Date viewDate) {
        this.viewDate = viewDate;
    }

    public Date getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(Date remindDate) {
        this.remindDate = remindDate;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getReplyReason() {
        return replyReason;
    }

    public void setReplyReason(String replyReason) {
        this.replyReason = replyReason;
    }

    public String getCheckMan() {
        return checkMan;
    }

    public void setCheckMan(String checkMan) {
        this.checkMan = checkMan;
    }

    /**
     * Returns null until setCheckDate is called, as does every Date getter in this class,
     * cpRemindViewDate included.
     */
    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }
}
