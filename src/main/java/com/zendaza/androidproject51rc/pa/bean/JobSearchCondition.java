/*
 * Collects the filters and paging values for one job search: keyword, position and distance,
 * region, job type, industry, employment type, welfare, salary, online status, education, work
 * experience, company size, page number and subsite. String filters start as empty strings except
 * SalaryID, which starts as "0", and numeric values start at 0, so a fresh object returns no null
 * unless a setter stores one. Each setter simply replaces its field.
 */
package com.zendaza.androidproject51rc.pa.bean;

public class JobSearchCondition {
    private int Distance=0;
    private String RegionID ="";
    private String JobTypeID="";
    private String IndustryID="";
    private String EmployTypeID="";
    private String Welfare="";
    /**
     * The only string filter whose starting value is "0" instead of an empty string.
     */
    private String SalaryID = "0";
    public String getKeyWord() {
        return KeyWord;
    }

    public void setKeyWord(String keyWord) {
        KeyWord = keyWord;
    }

    private String KeyWord="";
    /**
     * Lat and Lng are primitive doubles, so an unset position reads 0.0.
     */
    public double getLat() {
        return Lat;
    }

    public void setLat(double lat) {
        Lat = lat;
    }

    private double Lat;

    public double getLng() {
        return Lng;
    }

    public void setLng(double lng) {
        Lng = lng;
    }

    private double Lng;

    public int getDistance() {
        return Distance;
    }

    /**
     * No range check is made: zero or negative distances are stored as given.
     */
    public void setDistance(int distance) {
        Distance = distance;
    }

    public String getRegionID() {
        return RegionID;
    }

    public void setRegionID(String regionID) {
        RegionID = regionID;
    }

    public String getJobTypeID() {
        return JobTypeID;
    }

    public void setJobTypeID(String jobTypeID) {
        JobTypeID = jobTypeID;
    }

    public String getIndustryID() {
        return IndustryID;
    }

    public void setIndustryID(String industryID) {
        IndustryID = industryID;
    }

    public String getEmployTypeID() {
        return EmployTypeID;
    }

    public void setEmployTypeID(String employTypeID) {
        EmployTypeID = employTypeID;
    }

    public String getWelfare() {
        return Welfare;
    }

    public void setWelfare(String welfare) {
        Welfare = welfare;
    }

    public String getSalaryID() {
        return SalaryID;
    }

    public void setSalaryID(String salaryID) {
        SalaryID = salaryID;
    }

    public String getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    private String OnlineStatus="";

    public String getEducationID() {
        return EducationID;
    }

    public void setEducationID(String educationID) {
        EducationID = educationID;
    }

    private String EducationID="";

    public String getWorkExperienceID() {
        return WorkExperienceID;
    }

    public void setWorkExperienceID(String workExperienceID) {
        WorkExperienceID = workExperienceID;
    }

    private String WorkExperienceID="";

    public String getCompanySizeID() {
        return CompanySizeID;
    }

    public void setCompanySizeID(String companySizeID) {
        CompanySizeID = companySizeID;
    }

    private String CompanySizeID="";
    /**
     * No explicit initializer, so PageNo starts at 0; any int, including a negative one, is kept
     * as passed.
     */
    public int getPageNo() {return PageNo;}
    public void setPageNo(int pageNo) {PageNo = pageNo;}
    private int PageNo;

    public int getSubsiteID() {
        return SubsiteID;
    }

    public void setSubsiteID(int subsiteID) {
        SubsiteID = subsiteID;
    }

    /**
     * Like PageNo, reads 0 until setSubsiteID is called.
     */
    private int SubsiteID;

}
