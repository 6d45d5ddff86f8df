/*
 * Holds flat string fields plus one boolean for a single record, each reached through a getter and
 * setter that store and return the value unchanged with no checks. String fields start as empty
 * strings and the boolean as false, so an unset field reads as "" or false rather than null,
 * unless a setter is handed null.
 */
package com.zendaza.androidproject51rc.bean;

//简历管理-期望工作获取
public class CareerManagerBean extends BaseBean {
    private String id = "";
    private String paMainId = "";
    private String relatedWorkYears = "";
    private String employType = "";
    private String dcSalaryId = "";
    /**
     * The field keeps the is prefix but its accessors are isNegotiable and setNegotiable, so tools
     * that follow the JavaBeans naming convention see a property called negotiable.
     */
    private boolean isNegotiable = false;
    private String dcJobPlaceId = "";
    private String dcJobTypeId = "";
    private String dcIndustryId = "";
    /**
     * Kept as a plain string, so no date parsing or format check happens in this class.
     */
    private String addDate = "";
    /**
     * Stored apart from relatedWorkYears; neither is computed from the other here, so setting one
     * leaves the other unchanged.
     */
    private String relatedWorkYearsValue = "";
    /**
     * Likewise independent of dcSalaryId; changing either does not update the other.
     */
    private String salary = "";
    private String employTypeValue = "";
    /**
     * jobPlace, industry and jobType sit apart from dcJobPlaceId, dcIndustryId and dcJobTypeId in
     * the same way, with nothing here keeping each pair in step.
     */
    private String jobPlace = "";
    private String industry = "";
    private String jobType = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPaMainId() {
        return paMainId;
    }

    public void setPaMainId(String paMainId) {
        this.paMainId = paMainId;
    }

    public String getRelatedWorkYears() {
        return relatedWorkYears;
    }

    public void setRelatedWorkYears(String relatedWorkYears) {
        this.relatedWorkYears = relatedWorkYears;
    }

    public String getEmployType() {
        return employType;
    }

    public void setEmployType(String employType) {
        this.employType = employType;
    }

    public String getDcSalaryId() {
        return dcSalaryId;
    }

    public void setDcSalaryId(String dcSalaryId) {
        this.dcSalaryId = dcSalaryId;
    }

    public boolean isNegotiable() {
        return isNegotiable;
    }

    public void setNegotiable(boolean negotiable) {
        isNegotiable = negotiable;
    }

    public String getDcJobPlaceId() {
        return dcJobPlaceId;
    }

    public void setDcJobPlaceId(String dcJobPlaceId) {
        this.dcJobPlaceId = dcJobPlaceId;
    }

    public String getDcJobTypeId() {
        return dcJobTypeId;
    }

    public void setDcJobTypeId(String dcJobTypeId) {
        this.dcJobTypeId = dcJobTypeId;
    }

    public String getDcIndustryId() {
        return dcIndustryId;
    }

    public void setDcIndustryId(String dcIndustryId) {
        this.dcIndustryId = dcIndustryId;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getRelatedWorkYearsValue() {
        return relatedWorkYearsValue;
    }

    public void setRelatedWorkYearsValue(String relatedWorkYearsValue) {
        this.relatedWorkYearsValue = relatedWorkYearsValue;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getEmployTypeValue() {
        return employTypeValue;
    }

    public void setEmployTypeValue(String employTypeValue) {
        this.employTypeValue = employTypeValue;
    }

    public String getJobPlace() {
        return jobPlace;
    }

    public void setJobPlace(String jobPlace) {
        this.jobPlace = jobPlace;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }
}
