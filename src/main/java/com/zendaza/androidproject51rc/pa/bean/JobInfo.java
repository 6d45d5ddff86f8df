/*
 * Holds the details of one job posting as plain mutable properties: identifiers, text for salary,
 * requirements and region, company and contact details, coordinates, dates, a welfare list and
 * several yes/no flags. Each private field is read and written only through its own getter and
 * setter, with no validation, conversion or cross-field logic, so whatever a caller stores is
 * returned unchanged. A fresh object has ID and the other numeric fields at 0, while its Boolean,
 * Date, String and list fields are null.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.ArrayList;
import java.util.Date;

public class JobInfo {

    /**
     * Explicitly starts at 0, the same value an int field gets by default, so an unset ID and a
     * real ID of 0 look the same.
     */
    private int ID = 0;
    /**
     * Returns the wrapper Boolean as stored; the field has no initializer, so it is null until
     * setNegotiable runs, and unboxing it in a condition on an unset object throws
     * NullPointerException.
     */
    public Boolean getNegotiable() {
        return IsNegotiable;
    }

    public void setNegotiable(Boolean negotiable) {
        IsNegotiable = negotiable;
    }

    private Boolean IsNegotiable;
    /**
     * Like every Boolean flag in this class, IsLicence stays null until its setter is called.
     */
    public Boolean getLicence() {
        return IsLicence;
    }

    public void setLicence(Boolean licence) {
        IsLicence = licence;
    }

    private Boolean IsLicence;
    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    private String Industry;


    public String getCpKind() {
        return CpKind;
    }

    public void setCpKind(String cpKind) {
        CpKind = cpKind;
    }

    private String CpKind;
    public String getCpSize() {
        return CpSize;
    }

    public void setCpSize(String cpSize) {
        CpSize = cpSize;
    }

    private String CpSize;
    public Boolean getRealName() {
        return IsRealName;
    }

    public void setRealName(Boolean realName) {
        IsRealName = realName;
    }

    private Boolean IsRealName;

    public String getCpLogoUrl() {
        return CpLogoUrl;
    }

    public void setCpLogoUrl(String cpLogoUrl) {
        CpLogoUrl = cpLogoUrl;
    }

    private String CpLogoUrl;




    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the result also
     * changes this job's end date; it is null until set.
     */
    public Date getIssueEnd() {
        return IssueEnd;
    }

    public void setIssueEnd(Date issueEnd) {
        IssueEnd = issueEnd;
    }

    private Date IssueEnd;


    /**
     * The coordinates are primitive doubles, so an object whose position was never set reports 0.0
     * for both lng and lat, and a caller can't tell that from a real 0.0.
     */
    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    private double lng;


    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    private double lat;


    /**
     * CaMainID and CpMainID are plain ints that read 0 until set.
     */
    public int getCaMainID() {
        return CaMainID;
    }

    public void setCaMainID(int caMainID) {
        CaMainID = caMainID;
    }

    private int CaMainID;

    public Date getRefreshDate() {
        return RefreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        RefreshDate = refreshDate;
    }

    private Date RefreshDate;

    /**
     * Returns the stored list itself: adding to or removing from the result changes this object's
     * welfare list, and the result is null until setWelfares is called.
     */
    public ArrayList<String> getWelfares() {
        return Welfares;
    }

    /**
     * Keeps the caller's list reference as given, so later changes made through that reference
     * show up here too.
     */
    public void setWelfares(ArrayList<String> welfares) {
        Welfares = welfares;
    }

    private ArrayList<String> Welfares;

    /**
     * Salary, Age and NeedNum are held as text, so no numeric parsing or range check happens on
     * them here.
     */
    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    private String Salary;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private String Name;

    public int getCpMainID() {
        return CpMainID;
    }

    public void setCpMainID(int cpMainID) {
        CpMainID = cpMainID;
    }

    private int CpMainID;

    /**
     * The string identifiers EnCpMainID and EnJobID are stored apart from the int IDs; nothing
     * here keeps the two forms in step.
     */
    public String getEnCpMainID() {
        return EnCpMainID;
    }

    public void setEnCpMainID(String enCpMainID) {
        EnCpMainID = enCpMainID;
    }

    private String EnCpMainID;

    public String getEnJobID() {
        return EnJobID;
    }

    public void setEnJobID(String enJobID) {
        EnJobID = enJobID;
    }

    private String EnJobID;

    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    private String CpName;

    public String getResponsibility() {
        return Responsibility;
    }

    public void setResponsibility(String responsibility) {
        Responsibility = responsibility;
    }

    private String Responsibility;

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String demand) {
        Demand = demand;
    }

    private String Demand;

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    private String Age;

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    private String JobType;

    public String getJobRegion() {
        return JobRegion;
    }

    public void setJobRegion(String jobRegion) {
        JobRegion = jobRegion;
    }

    private String JobRegion;

    public String getNeedNum() {
        return NeedNum;
    }

    public void setNeedNum(String needNum) {
        NeedNum = needNum;
    }

    private String NeedNum;

    public String getEmployType() {
        return EmployType;
    }

    public void setEmployType(String employType) {
        EmployType = employType;
    }

    private String EmployType;

    public Boolean getOnline() {
        return IsOnline;
    }

    public void setOnline(Boolean online) {
        IsOnline = online;
    }

    private Boolean IsOnline;

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    private String Education;

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    private String Experience;

    /**
     * Unlike the Is-prefixed flags, this getter is named after its field directly; it too returns
     * null until set.
     */
    public Boolean getValid() {
        return Valid;
    }

    public void setValid(Boolean valid) {
        Valid = valid;
    }

    private Boolean Valid;

    public String getJobTags() {
        return JobTags;
    }

    public void setJobTags(String jobTags) {
        JobTags = jobTags;
    }

    private String JobTags;

    /**
     * The Ca-prefixed contact strings are independent fields: setting one neither fills in nor
     * clears the others.
     */
    public String getCaName() {
        return CaName;
    }

    public void setCaName(String caName) {
        CaName = caName;
    }

    private String CaName;

    public String getCaMobile() {
        return CaMobile;
    }

    public void setCaMobile(String caMobile) {
        CaMobile = caMobile;
    }

    private String CaMobile;

    public String getCaTitle() {
        return CaTitle;
    }

    public void setCaTitle(String caTitle) {
        CaTitle = caTitle;
    }

    private String CaTitle;

    public String getCaDept() {
        return CaDept;
    }

    public void setCaDept(String caDept) {
        CaDept = caDept;
    }

    private String CaDept;

    public String getCaTel() {
        return CaTel;
    }

    public void setCaTel(String caTel) {
        CaTel = caTel;
    }

    private String CaTel;

    /**
     * IsApply and IsAttention change only when their setters are called; no other method here
     * touches them.
     */
    public Boolean getApply() {
        return IsApply;
    }

    public void setApply(Boolean apply) {
        IsApply = apply;
    }

    private Boolean IsApply;

    public Boolean getAttention() {
        return IsAttention;
    }

    public void setAttention(Boolean attention) {
        IsAttention = attention;
    }

    private Boolean IsAttention;

}
