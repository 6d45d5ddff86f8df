/*
 * Plain data holder for one job entry with its company details and an application state. Values go
 * in and out only through getters and setters, with no logic between them. Every String field
 * starts as the empty string, so a getter returns "" rather than null unless a setter was given
 * null.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class ApplicationInvitationBean extends BaseBean {

    private String id = "";
    private String caMainID = "";
    private String jobId = "";
    private String cvMainID = "";
    private String addDate = "";
    private String jobName = "";
    /**
     * Public, so callers can read or write it directly as well as through isJobValid and
     * setJobValid; both paths touch this same field, which starts false.
     */
    public boolean jobValid = false;
    private String companyName = "";
    private String cpLogo = "";
    private String salary = "";
    /**
     * The accessors are named isOnline and setOnline, so a JavaBeans-style introspector reports
     * this property as "online", not "isOnline".
     */
    private boolean isOnline = false;
    /**
     * Held as a String rather than a boolean; no value is checked or converted here, so whatever
     * text the setter receives is returned unchanged.
     */
    private String isApply = "";
    private String city = "";
    private String education = "";
    private String experience = "";
    private String jobSecondId = "";// 职位专业Id
    /**
     * Kept as a plain int with no range check, so a value other than 1 or 2 is stored and returned
     * as given; it starts at 1.
     */
    private int employType = 1;// 职位类型1=全职 2=兼职
    /**
     * Stored separately from salary; nothing here keeps the two fields consistent with employType.
     */
    private String partTimeSalary = "";// 兼职工资

    public int getEmployType() { return employType;}

    public void setEmployType(int employType) { this.employType = employType;}

    public String getPartTimeSalary() {return partTimeSalary;}

    public void setPartTimeSalary(String partTimeSalary) {this.partTimeSalary = partTimeSalary;}

    public String getJobSecondId() {return jobSecondId;}

    public void setJobSecondId(String jobSecondId) {this.jobSecondId = jobSecondId;}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCaMainID() {
        return caMainID;
    }

    public void setCaMainID(String caMainID) {
        this.caMainID = caMainID;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getCvMainID() {
        return cvMainID;
    }

    public void setCvMainID(String cvMainID) {
        this.cvMainID = cvMainID;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public boolean isJobValid() {
        return jobValid;
    }

    public void setJobValid(boolean jobValid) {
        this.jobValid = jobValid;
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

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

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
}
