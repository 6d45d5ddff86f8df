/*
 * Holds one job posting as plain mutable fields, each with its own getter and setter, plus a
 * toString that prints every field. No method reads or checks another field, so each value is
 * exactly what a caller last set. The int and double fields start at 0. The object fields,
 * including the Boolean flags, start as null.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import java.util.ArrayList;
import java.util.Date;

public class JobInfo {

    /**
     * Starts at 0, like CaMainID, CpMainID, lng and lat, so 0 cannot be told apart from a value
     * that was never set.
     */
    private int ID = 0;
    /**
     * The setter keeps the caller's Date reference, so later changes to that Date object show
     * through here. RefreshDate works the same way.
     */
    private Date IssueEnd;
    private double lng;
    private double lat;
    private int CaMainID;
    private Date RefreshDate;
    /**
     * The setter stores the list reference and the getter hands it back, so adding to the returned
     * list changes this object's list. It stays null until set.
     */
    private ArrayList<String> Welfares;
    /**
     * Salary is text, and nothing here parses it into a number. NeedNum and Age are text in the
     * same way.
     */
    private String Salary;
    private String Name;
    private int CpMainID;
    /**
     * EnCpMainID and EnJobID are string fields apart from the int CpMainID and ID. Setting one
     * never updates the other.
     */
    private String EnCpMainID;
    private String EnJobID;
    private String CpName;
    private String Responsibility;
    private String Demand;
    private String Age;
    private String JobType;
    private String JobRegion;
    private String NeedNum;
    private String EmployType;
    /**
     * This is a Boolean wrapper, not a primitive. Like the other Is* flags and Valid, it is null
     * until set.
     */
    private Boolean IsOnline;
    private String Education;
    private String Experience;
    private Boolean Valid;
    private String JobTags;
    private String CaName;
    /**
     * The Ca* strings are stored as given, with no format or length check.
     */
    private String CaMobile;
    private String CaTitle;
    private String CaDept;
    private String CaTel;
    private Boolean IsApply;
    private Boolean IsAttention;
    private Boolean IsRealName;
    private String CpLogoUrl;

    /**
     * These five company and pay fields were declared after the rest. They are still printed by
     * toString.
     */
    private Boolean IsLicence;
    private String Industry;
    private String CpKind;
    private String CpSize;
    private Boolean IsNegotiable;


    /**
     * This can return null. Code such as if (job.getNegotiable()) unboxes it and throws
     * NullPointerException when the flag was never set.
     */
    public Boolean getNegotiable() {
        return IsNegotiable;
    }

    /**
     * Null is accepted and stored. It makes later unboxing fail.
     */
    public void setNegotiable(Boolean isNegotiable) {
        IsNegotiable = isNegotiable;
    }

    public Boolean getLicence() {
        return IsLicence;
    }

    public void setLicence(Boolean isLicence) {
        IsLicence = isLicence;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getCpKind() {
        return CpKind;
    }

    public void setCpKind(String cpKind) {
        CpKind = cpKind;
    }

    public String getCpSize() {
        return CpSize;
    }

    public void setCpSize(String cpSize) {
        CpSize = cpSize;
    }

    /**
     * The accessor name drops the Is prefix of the field. It returns null when the flag is unset.
     */
    public Boolean getRealName() {
        return IsRealName;
    }

    public void setRealName(Boolean isRealName) {
        IsRealName = isRealName;
    }

    public String getCpLogoUrl() {
        return CpLogoUrl;
    }

    public void setCpLogoUrl(String cpLogoUrl) {
        CpLogoUrl = cpLogoUrl;
    }


    /**
     * ID is 0 until setID is called.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public Date getIssueEnd() {
        return IssueEnd;
    }

    public void setIssueEnd(Date issueEnd) {
        IssueEnd = issueEnd;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getCaMainID() {
        return CaMainID;
    }

    public void setCaMainID(int caMainID) {
        CaMainID = caMainID;
    }

    public Date getRefreshDate() {
        return RefreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        RefreshDate = refreshDate;
    }

    /**
     * This returns the live list, or null when setWelfares was never called.
     */
    public ArrayList<String> getWelfares() {
        return Welfares;
    }

    public void setWelfares(ArrayList<String> welfares) {
        Welfares = welfares;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public String getEnJobID() {
        return EnJobID;
    }

    public void setEnJobID(String enJobID) {
        EnJobID = enJobID;
    }

    public String getCpName() {
        return CpName;
    }

    public void setCpName(String cpName) {
        CpName = cpName;
    }

    public String getResponsibility() {
        return Responsibility;
    }

    public void setResponsibility(String responsibility) {
        Responsibility = responsibility;
    }

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String demand) {
        Demand = demand;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getJobRegion() {
        return JobRegion;
    }

    public void setJobRegion(String jobRegion) {
        JobRegion = jobRegion;
    }

    public String getNeedNum() {
        return NeedNum;
    }

    public void setNeedNum(String needNum) {
        NeedNum = needNum;
    }

    public String getEmployType() {
        return EmployType;
    }

    public void setEmployType(String employType) {
        EmployType = employType;
    }

    /**
     * This is null unless setOnline was called, so callers need a null check before treating it as
     * a boolean.
     */
    public Boolean getOnline() {
        return IsOnline;
    }

    public void setOnline(Boolean isOnline) {
        IsOnline = isOnline;
    }

    public String getEducation() {
        return Education;
    }

    public void setEducation(String education) {
        Education = education;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    /**
     * This returns the wrapper as stored, so an unset flag gives null rather than false.
     */
    public Boolean getValid() {
        return Valid;
    }

    public void setValid(Boolean valid) {
        Valid = valid;
    }

    public String getJobTags() {
        return JobTags;
    }

    public void setJobTags(String jobTags) {
        JobTags = jobTags;
    }

    public String getCaName() {
        return CaName;
    }

    public void setCaName(String caName) {
        CaName = caName;
    }

    public String getCaMobile() {
        return CaMobile;
    }

    public void setCaMobile(String caMobile) {
        CaMobile = caMobile;
    }

    public String getCaTitle() {
        return CaTitle;
    }

    public void setCaTitle(String caTitle) {
        CaTitle = caTitle;
    }

    public String getCaDept() {
        return CaDept;
    }

    public void setCaDept(String caDept) {
        CaDept = caDept;
    }

    public String getCaTel() {
        return CaTel;
    }

    public void setCaTel(String caTel) {
        CaTel = caTel;
    }

    /**
     * The Is prefix is dropped here too. The value is null until setApply runs.
     */
    public Boolean getApply() {
        return IsApply;
    }

    public void setApply(Boolean apply) {
        IsApply = apply;
    }

    /**
     * This is null until setAttention runs.
     */
    public Boolean getAttention() {
        return IsAttention;
    }

    public void setAttention(Boolean attention) {
        IsAttention = attention;
    }

    @Override
    public String toString() {
        // Null fields print as the word null. String fields are wrapped in single quotes. Welfares
        // uses ArrayList formatting such as [a, b], and Dates use Date.toString. CaTel comes
        // before CaMobile here, the reverse of the declaration order.
        return "JobInfo{" +
                "ID=" + ID +
                ", IssueEnd=" + IssueEnd +
                ", lng=" + lng +
                ", lat=" + lat +
                ", CaMainID=" + CaMainID +
                ", RefreshDate=" + RefreshDate +
                ", Welfares=" + Welfares +
                ", Salary='" + Salary + '\'' +
                ", Name='" + Name + '\'' +
                ", CpMainID=" + CpMainID +
                ", EnCpMainID='" + EnCpMainID + '\'' +
                ", EnJobID='" + EnJobID + '\'' +
                ", CpName='" + CpName + '\'' +
                ", Responsibility='" + Responsibility + '\'' +
                ", Demand='" + Demand + '\'' +
                ", Age='" + Age + '\'' +
                ", JobType='" + JobType + '\'' +
                ", JobRegion='" + JobRegion + '\'' +
                ", NeedNum='" + NeedNum + '\'' +
                ", EmployType='" + EmployType + '\'' +
                ", IsOnline=" + IsOnline +
                ", Education='" + Education + '\'' +
                ", Experience='" + Experience + '\'' +
                ", Valid=" + Valid +
                ", JobTags='" + JobTags + '\'' +
                ", CaName='" + CaName + '\'' +
                ", CaTitle='" + CaTitle + '\'' +
                ", CaDept='" + CaDept + '\'' +
                ", CaTel='" + CaTel + '\'' +
                ", CaMobile='" + CaMobile + '\'' +
                ", IsApply=" + IsApply +
                ", IsAttention=" + IsAttention +
                ", IsRealName=" + IsRealName +
                ", CpLogoUrl='" + CpLogoUrl + '\'' +
                ", IsLicence=" + IsLicence +
                ", Industry='" + Industry + '\'' +
                ", CpKind='" + CpKind + '\'' +
                ", CpSize='" + CpSize + '\'' +
                ", IsNegotiable=" + IsNegotiable +
                '}';
    }
}
