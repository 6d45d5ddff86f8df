/*
 * Holds one work experience of a CV as strings. Only id and cvMainID lack setters; the rest can be
 * edited, and each setter changes just its own field.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One work experience entry of a CV. Dates are "yyyyMM"; an endDate of "999999" means up to now.
 * subNodeNum is the dcLowerNumber id of the number of subordinates.
 */
public class CvViewExperienceBean extends BaseBean {
    private String id = "";
    private String cvMainID = "";
    private String companyName = "";
    /**
     * Stored apart from industry below: setDcIndustryID does not update the text, so an edit must
     * set both to keep them matching.
     */
    private String dcIndustryID = "";
    private String industry = "";
    /**
     * Same pairing with jobType: changing one leaves the other as it was.
     */
    private String dcJobtypeID = "";
    private String jobType = "";
    private String jobName = "";
    /**
     * beginDate and endDate are plain strings; nothing here orders them or checks that begin comes
     * before end.
     */
    private String beginDate = "";
    private String endDate = "";
    /**
     * Kept as a string, so counting with it needs parsing first.
     */
    private String subNodeNum = "";
    private String description = "";

    public String getId() {
        return id;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Free text, not linked to the two id fields.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDcIndustryID() {
        return dcIndustryID;
    }

    public void setDcIndustryID(String dcIndustryID) {
        this.dcIndustryID = dcIndustryID;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDcJobtypeID() {
        return dcJobtypeID;
    }

    public void setDcJobtypeID(String dcJobtypeID) {
        this.dcJobtypeID = dcJobtypeID;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSubNodeNum() {
        return subNodeNum;
    }

    public void setSubNodeNum(String subNodeNum) {
        this.subNodeNum = subNodeNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
