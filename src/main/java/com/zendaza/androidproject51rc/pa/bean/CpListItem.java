/*
 * Carries one company list row: company ids and names, a CaName, a logo, kind, size and industry,
 * a ViewDate and an AddDate, plus a job and CV pair in the pa2 block. Every value goes in and out
 * through accessors that store it unchanged.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class CpListItem {
    private int ID;
    private int CpMainID;
    private String EnCpMainID;
    private String CpName;
    private String CaName;
    /**
     * ViewDate and AddDate are independent Date references, each null until set. The setters keep
     * the caller's Date object, so mutating that object afterwards changes what the getter
     * returns.
     */
    private Date ViewDate;
    private Date AddDate;
    private String LogoUrl;
    private String CpKindName;
    private String CpSizeName;
    private String Industry;

    public Date getAddDate() {
        return AddDate;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public String getCpKindName() {
        return CpKindName;
    }

    public void setCpKindName(String cpKindName) {
        CpKindName = cpKindName;
    }

    public String getCpSizeName() {
        return CpSizeName;
    }

    public void setCpSizeName(String cpSizeName) {
        CpSizeName = cpSizeName;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        CpMainID = cpMainID;
    }

    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        EnCpMainID = enCpMainID;
    }

    public Date getViewDate() {
        return ViewDate;
    }

    public void setViewDate(Date viewDate) {
        ViewDate = viewDate;
    }

    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public String getCaName() {
        return CaName;
    }

    public void setCaName(String caName) {
        CaName = caName;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    // pa2
    /** The job the company viewed the CV for, and the CV it viewed (the CV visits list). */
    private int JobID;
    private String JobName;
    private String CvName;

    /**
     * The accessor pair is spelled JobId while the field is JobID, so code that finds properties
     * by accessor name sees jobId, not jobID. A row that was never given a job reads 0.
     */
    public int getJobId() {
        return JobID;
    }

    public void setJobId(int jobId) {
        JobID = jobId;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getCvName() {
        return CvName;
    }

    public void setCvName(String cvName) {
        CvName = cvName;
    }
}
