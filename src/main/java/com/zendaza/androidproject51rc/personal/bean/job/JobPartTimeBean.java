/*
 * Holds one row of a part-time job listing: job and company identity, display text such as salary,
 * welfare and dates, the poster's identity, and two flags for validity and whether the
 * conversation entry is shown. Every String field starts as an empty string, the booleans as false
 * and isTop as 0, so a fresh instance yields blanks rather than nulls. The accessors only read and
 * write, so formatRefreshDate and refreshDate are stored separately and neither is derived from
 * the other.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * 功能描述：兼职列表
 */
public class JobPartTimeBean extends BaseBean {
    /**
     * jobValid defaults to false, so an entry that never had it set reads as invalid.
     */
    private boolean jobValid = false;//--是否有效
    /**
     * The field is isOnline but its accessors are isOnline() and setOnline(), so the setter name
     * drops the is prefix.
     */
    private boolean isOnline = false;//--是否显示进入对话  true 是显示 false不显示
    private String jobName = "";//--职位名称
    private String jobSecondId = "";//--职位secondId
    private String companyName = "";//--企业名称
    private String cpSecondId = "";//--企业secondId
    private String cpLogo = "";//--企业Logo
    private String welfare = "";//--福利
    private String formatRefreshDate = "";//--刷新时间
    private String city = "";//--城市
    private String education = "";//--学历
    private String experience = "";//--工作年限
    /**
     * memberType is free text: the three listed roles are not checked, and any string is accepted.
     */
    private String memberType = "";//--身份：个人 企业 猎头
    private String realName = "";//--发布人
    /**
     * needNumber is a String even though it holds a count. It can therefore carry text, and
     * numeric use needs a parse that allows the empty default.
     */
    private String needNumber = "";//--需求人数
    private String refreshDate = "";//--发布时间
    private String salary = "";//--薪资
    private String parttimeSalaryCycle = "";//--兼职薪资发放周期
    /**
     * isTop is an int flag rather than a boolean. Compare it with 1, because any other value is
     * stored unchanged and has no stated meaning.
     */
    private int isTop = 0;//--是否有置顶 0：没有置顶，1：有置顶

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public boolean isJobValid() {
        return jobValid;
    }

    public void setJobValid(boolean jobValid) {
        this.jobValid = jobValid;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCpSecondId() {
        return cpSecondId;
    }

    public void setCpSecondId(String cpSecondId) {
        this.cpSecondId = cpSecondId;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getFormatRefreshDate() {
        return formatRefreshDate;
    }

    public void setFormatRefreshDate(String formatRefreshDate) {
        this.formatRefreshDate = formatRefreshDate;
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

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNeedNumber() {
        return needNumber;
    }

    public void setNeedNumber(String needNumber) {
        this.needNumber = needNumber;
    }

    public String getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(String refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getParttimeSalaryCycle() {
        return parttimeSalaryCycle;
    }

    public void setParttimeSalaryCycle(String parttimeSalaryCycle) {
        this.parttimeSalaryCycle = parttimeSalaryCycle;
    }
}
