/*
 * Holds one row of a job list: job and company identifiers in int and string form, display text
 * such as job name, company, salary, region, education and work years, several dates, status
 * numbers and yes/no flags. Every getter and setter reads or writes a single field with no checks
 * or conversion. IsTop and IsChecked start false and ID at 0, while the other Boolean fields start
 * null, so only those two flags can be unboxed safely on a fresh object.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class JobListItem {

    /**
     * Public as well as reachable through getID and setID, so code may write it directly; both
     * paths touch the same field.
     */
    public int ID = 0;
    private Boolean IsTop = false;
    private Date AddDate;
    private Date JobAddDate;//职位发布日期
    /**
     * Kept as a raw int with no range check, so any value a setter passes is stored unchanged; an
     * unset item reads 0.
     */
    private int ReplyStatus;//答复状态 0未答复 1继续沟通 2不合适
    private int ViewStatus;//企业查看状态 0无人事查看 1未被查看(有人事查看) 2已被查看
    private Date ApplyDate;//投递日期
    private int CpMainID;//企业ID
    private int AppliedID;//是否已投递
    /**
     * Held as text rather than a number, so it is never parsed here.
     */
    private String NeedNum;//招聘人数
    private Boolean IsApply;

    /**
     * JobID is a separate field from ID; setting one leaves the other unchanged.
     */
    public int getJobID() {
        return JobID;
    }

    public void setJobID(int jobID) {
        JobID = jobID;
    }

    private int JobID;

    public Date getRefreshDate() {
        return RefreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        RefreshDate = refreshDate;
    }

    private Date RefreshDate;


    /**
     * Not null on a fresh object because IsTop starts false, but setTop can still store null.
     */
    public Boolean getTop() {
        return IsTop;
    }

    public void setTop(Boolean top) {
        IsTop = top;
    }



    /**
     * IsApply has no initializer, so this returns null until setApply runs.
     */
    public Boolean getApply() {
        return IsApply;
    }

    public void setApply(Boolean apply) {
        IsApply = apply;
    }



    public String getJobRegion() {
        return JobRegion;
    }

    public void setJobRegion(String jobRegion) {
        JobRegion = jobRegion;
    }

    private String JobRegion;

    public String getWorkYears() {
        return WorkYears;
    }

    public void setWorkYears(String workYears) {
        WorkYears = workYears;
    }

    private String WorkYears;

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    private String Education;

    public Boolean getChecked() {
        return IsChecked;
    }

    public void setChecked(Boolean checked) {
        IsChecked = checked;
    }

    /**
     * Apart from IsTop, the only Boolean here with a non-null starting value.
     */
    private Boolean IsChecked = false;

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    private String Salary;

    /**
     * Returns the stored Date itself rather than a copy, so mutating the result changes this
     * item's value.
     */
    public Date getJobAddDate() {
        return JobAddDate;
    }

    public void setJobAddDate(Date jobAddDate) {
        JobAddDate = jobAddDate;
    }

    /**
     * IsCpViewed and IsAskReply are declared below their accessors and start null.
     */
    public Boolean getCpViewed() {
        return IsCpViewed;
    }

    public void setCpViewed(Boolean cpViewed) {
        IsCpViewed = cpViewed;
    }


    public Boolean getAskReply() {
        return IsAskReply;
    }

    public void setAskReply(Boolean askReply) {
        IsAskReply = askReply;
    }


    private Boolean IsCpViewed;
    private Boolean IsAskReply;



    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * AppliedID and the Boolean IsApply are stored separately; nothing here derives one from the
     * other or keeps them consistent.
     */
    public int getAppliedID() {
        return AppliedID;
    }

    public void setAppliedID(int appliedID) {
        AppliedID = appliedID;
    }

    /**
     * String form of the job identifier, kept apart from the int JobID.
     */
    public String getEnJobID() {
        return EnJobID;
    }

    public void setEnJobID(String enJobID) {
        EnJobID = enJobID;
    }

    private String EnJobID;

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        EnCpMainID = enCpMainID;
    }

    private String EnCpMainID;

    public Boolean getJobValid() {
        return IsJobValid;
    }

    public void setJobValid(Boolean jobValid) {
        IsJobValid = jobValid;
    }

    private Boolean IsJobValid;


    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    private String LogoUrl;

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    private String JobName;


    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    private String CpName;


    public Boolean getOnline() {
        return IsOnline;
    }

    public void setOnline(Boolean online) {
        IsOnline = online;
    }

    private Boolean IsOnline;


    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public int getReplyStatus() {
        return ReplyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        ReplyStatus = replyStatus;
    }

    /**
     * A raw int like ReplyStatus, reading 0 until set.
     */
    public int getViewStatus() {
        return ViewStatus;
    }

    public void setViewStatus(int viewStatus) {
        ViewStatus = viewStatus;
    }

    public Date getApplyDate() {
        return ApplyDate;
    }

    public void setApplyDate(Date applyDate) {
        ApplyDate = applyDate;
    }

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        CpMainID = cpMainID;
    }

    public String getNeedNum() {
        return NeedNum;
    }

    public void setNeedNum(String needNum) {
        NeedNum = needNum;
    }

}
