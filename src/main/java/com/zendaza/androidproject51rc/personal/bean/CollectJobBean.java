/*
 * Plain data holder for one job entry in a selectable list, with company details and an
 * application state. Unlike the other String-based entries, its added date is a java.util.Date,
 * which starts null rather than empty. Strings start as "", so their getters return "" until a
 * setter is given null. A selection flag sits beside the data and is read and written through
 * isSelected and setSelected.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

public class CollectJobBean extends BaseBean {
    private String id = "";
    /**
     * Not initialized, so getAddDate returns null until setAddDate runs; callers formatting it
     * must handle null.
     */
    private Date addDate;
    private String jobId = "";
    private String jobSecondId = "";//职位专业Id
    private String jobName = "";
    /**
     * Public, so it can be set directly as well as through setJobValid; both paths touch the same
     * field.
     */
    public boolean jobValid = false;
    private String companyName = "";
    private String cpLogo = "";
    private String city = "";
    private String education = "";
    private String salary = "";
    /**
     * The accessors are isOnline and setOnline, so a JavaBeans introspector names this property
     * "online".
     */
    private boolean isOnline = false;
    private String isApply = "";
    private String experience = "";
    /**
     * Starts false, so a new instance begins unselected.
     */
    private boolean isSelected = false;// false=表示未选中，true=表示选中
    /**
     * Kept as given with no range check; it starts at 1.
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

    public Date getAddDate() {
        return addDate;
    }

    /**
     * Stores the caller's Date object itself. Because Date is mutable, a later setTime on that
     * object changes what getAddDate returns.
     */
    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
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

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
