/*
 * Row data for a job list, where almost every field is read-only; city and canHintRefresh are the
 * only fields with setters. The one-argument constructor sets only jobSecondId and leaves every
 * other field at its default, which is how a placeholder row is built. JobSearchListBean extends
 * this row with an isTop flag.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * One job in the home page lists. A row made with jobSecondId "-1" stands for "no jobs";
 * canHintRefresh marks the row after which newly fetched jobs were put.
 */
public class JobListBean extends BaseBean {
    private String jobSecondId = "";
    private String jobName = "";
    private String salary = "";
    private String city = "";
    private String experience = "";
    private String degree = "";
    private String companyName = "";
    private String cpLogo = "";
    private String famousType = "";
    private String realName = "";
    private String refreshFormat = "";
    /**
     * An int flag kept apart from the text field famousType; nothing here ties the two together.
     */
    private int isFamous = 0;
    private boolean isOnline = false;
    /**
     * Starts false and is set through setCanHintRefresh. It is read by either getCanHintRefresh or
     * isCanHintRefresh, which return the same field.
     */
    private boolean canHintRefresh = false;

    public JobListBean() {
    }

    /**
     * Example: JobListBean("-1") gives a row whose jobName, salary and other texts are all "" and
     * whose flags are all false.
     */
    public JobListBean(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getSalary() {
        return salary;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getExperience() {
        return experience;
    }

    public String getDegree() {
        return degree;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public String getFamousType() {
        return famousType;
    }

    public String getRealName() {
        return realName;
    }

    public String getRefreshFormat() {
        return refreshFormat;
    }

    public int getIsFamous() {
        return isFamous;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean getCanHintRefresh() {
        return canHintRefresh;
    }

    public void setCanHintRefresh(boolean canHintRefresh) {
        this.canHintRefresh = canHintRefresh;
    }

    public boolean isCanHintRefresh() {
        return canHintRefresh;
    }
}
