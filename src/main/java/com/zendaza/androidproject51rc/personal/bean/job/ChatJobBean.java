/*
 * Carries the job and company details tied to a conversation with a company, as display strings
 * plus one int applied flag. Every field starts as an empty string or 0, so getters return
 * non-null values until a setter stores null. No setter checks its input.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.bean.BaseBean;

/**
 * 功能描述：查询与企业对话关联的JOB实体类
 */
public class ChatJobBean extends BaseBean {
    /**
     * Field names start with a capital letter, so the setters assign without this. because the
     * lowercase parameter never shadows the field; renaming a parameter to the capitalised field
     * name would turn the assignment into a self-assignment that changes nothing.
     */
    private String Name = "";//--职位名称
    private String SecondId = "";//--职位secondId
    private String Region = "";//--职位区域
    private String Degree = "";//--职位学历
    private String Experience = "";//--职位工作经验
    private String Salary = "";//--职位薪资
    /**
     * Only 0 and 1 are given a meaning, but setIsApply stores any int unchanged, so callers should
     * compare with 1 rather than test for nonzero.
     */
    private int IsApply = 0;//--是否已申请状态返回 0：未申请，1：已申请
    private String CompanyName = "";//--企业名称
    private String LogoFile = "";//--企业logo图

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSecondId() {
        return SecondId;
    }

    public void setSecondId(String secondId) {
        SecondId = secondId;
    }

    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String degree) {
        Degree = degree;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public int getIsApply() {
        return IsApply;
    }

    public void setIsApply(int isApply) {
        IsApply = isApply;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getLogoFile() {
        return LogoFile;
    }

    public void setLogoFile(String logoFile) {
        LogoFile = logoFile;
    }
}
