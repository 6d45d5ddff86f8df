/*
 * Flat data holder for one job record, holding ids, counts, dates and flags, each with a getter
 * and setter and no other logic. Unlike CpJobDetailBean.Job, most ids and counts here are ints and
 * the address is one String; every field starts at an empty string, zero or false, so nothing
 * reads as null until a setter stores null.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CpJobsBean extends BaseBean {
    private String id = "";
    private String name = "";
    /**
     * An int here, while dcJobTypeIDMinor just below and the job type id in CpJobDetailBean.Job
     * are Strings, so copying between them needs a conversion.
     */
    private int dcJobTypeId = 0;
    private String dcJobTypeIDMinor = "";
    private String jobType = "";
    private int needNumber = 0;
    private int dcSalaryId = 0;
    private int employType = 0;
    private int dcEducationId = 0;
    private int minExperience = 0;
    private int minAge = 0;
    private int maxAge = 0;
    private String emailSendFreq = "";
    private String issueDate = "";
    private String issueEnd = "";
    /**
     * Counts default to 0 and setters do no bounds check, so a negative value is stored and
     * returned as given.
     */
    private int applyNumber = 0;
    private int viewNumber = 0;
    private String refreshDate = "";
    /**
     * Accessors are isSetFilter and setSetFilter, so accessor-derived names read setFilter while
     * the field is isSetFilter; isSetRefresh below follows the same pattern.
     */
    private boolean isSetFilter = false;
    private String secondId = "";
    private boolean negotiable = false;
    /**
     * Kept on each object and not computed from anything in this class; whatever setTotalCount
     * stored is returned unchanged.
     */
    private int totalCount = 0;
    /**
     * A separate String from refreshDate; setting one leaves the other as it was.
     */
    private String refreshFormat = "";
    private String address = "";
    /**
     * An int flag rather than a boolean, defaulting to 0; this class gives no meaning to any
     * particular value.
     */
    private int isTop = 0;
    private int recommendCount = 0;
    private boolean isSetRefresh = false;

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

    public int getDcJobTypeId() {
        return dcJobTypeId;
    }

    public void setDcJobTypeId(int dcJobTypeId) {
        this.dcJobTypeId = dcJobTypeId;
    }

    public String getDcJobTypeIDMinor() {
        return dcJobTypeIDMinor;
    }

    public void setDcJobTypeIDMinor(String dcJobTypeIDMinor) {
        this.dcJobTypeIDMinor = dcJobTypeIDMinor;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public int getNeedNumber() {
        return needNumber;
    }

    public void setNeedNumber(int needNumber) {
        this.needNumber = needNumber;
    }

    public int getDcSalaryId() {
        return dcSalaryId;
    }

    public void setDcSalaryId(int dcSalaryId) {
        this.dcSalaryId = dcSalaryId;
    }

    public int getEmployType() {
        return employType;
    }

    public void setEmployType(int employType) {
        this.employType = employType;
    }

    public int getDcEducationId() {
        return dcEducationId;
    }

    public void setDcEducationId(int dcEducationId) {
        this.dcEducationId = dcEducationId;
    }

    public int getMinExperience() {
        return minExperience;
    }

    public void setMinExperience(int minExperience) {
        this.minExperience = minExperience;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String getEmailSendFreq() {
        return emailSendFreq;
    }

    public void setEmailSendFreq(String emailSendFreq) {
        this.emailSendFreq = emailSendFreq;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getIssueEnd() {
        return issueEnd;
    }

    public void setIssueEnd(String issueEnd) {
        this.issueEnd = issueEnd;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public boolean isSetFilter() {
        return isSetFilter;
    }

    public void setSetFilter(boolean setFilter) {
        isSetFilter = setFilter;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public boolean isNegotiable() {
        return negotiable;
    }

    public void setNegotiable(boolean negotiable) {
        this.negotiable = negotiable;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getRefreshFormat() {
        return refreshFormat;
    }

    public void setRefreshFormat(String refreshFormat) {
        this.refreshFormat = refreshFormat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(int recommendCount) {
        this.recommendCount = recommendCount;
    }

    public boolean isSetRefresh() {
        return isSetRefresh;
    }

    /**
     * Matches isSetRefresh; the field name keeps the is prefix while the setter name does not.
     */
    public void setSetRefresh(boolean setRefresh) {
        isSetRefresh = setRefresh;
    }
}
