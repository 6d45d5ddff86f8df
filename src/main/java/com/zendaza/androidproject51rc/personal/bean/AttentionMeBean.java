/*
 * Plain data holder for one job entry paired with a resume record, an application state and
 * company details. It is filled and read only through getters and setters, with no checks between
 * them. Three boolean fields are public, so they can be changed either directly or through their
 * accessors. String fields start as "", which means a getter returns "" rather than null until a
 * setter is given null.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class AttentionMeBean extends BaseBean {

    private String id = "";
    private String caMainId = "";
    private String cvMainId = "";
    private String addDate = "";
    private String jobId = "";
    private String jobSecondId = "";//职位专业Id
    /**
     * A String rather than a boolean; its text is stored and returned unchanged.
     */
    private String isApply = "";
    private String jobName = "";
    /**
     * Public, and also reachable through isJobValid and setJobValid; both paths touch the same
     * field.
     */
    public boolean jobValid = false;
    private String companyName = "";
    private String cpLogo = "";
    private String city = "";
    private String education = "";
    private String salary = "";
    /**
     * Public, and its accessors are isOnline and setOnline, so a JavaBeans introspector sees the
     * property as "online" while direct field access uses isOnline.
     */
    public boolean isOnline = false;
    private String experience = "";
    private String cvName = "";
    /**
     * Public and starts false; nothing in this class sets it from cvMainId or cvName, so it only
     * changes when a caller assigns it.
     */
    public boolean onlyOneCv = false;
    /**
     * No range check: any int is kept as given, and it starts at 1.
     */
    private int employType = 1;// 职位类型1=全职 2=兼职
    private String partTimeSalary = "";// 兼职工资

    public int getEmployType() {return employType;}

    public void setEmployType(int employType) {this.employType = employType;}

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

    public String getCaMainId() {
        return caMainId;
    }

    public void setCaMainId(String caMainId) {
        this.caMainId = caMainId;
    }

    public String getCvMainId() {
        return cvMainId;
    }

    public void setCvMainId(String cvMainId) {
        this.cvMainId = cvMainId;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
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

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getCvName() {
        return cvName;
    }

    public void setCvName(String cvName) {
        this.cvName = cvName;
    }

    public boolean isOnlyOneCv() {
        return onlyOneCv;
    }

    public void setOnlyOneCv(boolean onlyOneCv) {
        this.onlyOneCv = onlyOneCv;
    }
}
