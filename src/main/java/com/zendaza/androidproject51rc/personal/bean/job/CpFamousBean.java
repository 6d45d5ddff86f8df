/*
 * Describes one company entry in a list of companies available for chat, and keeps every attribute
 * as a String, including counts, IDs and the online flag. All fields default to the empty string
 * and go through unvalidated getters and setters. Nothing here converts or checks formats, so
 * callers that need a number or a boolean must parse the string themselves and handle the blank
 * default.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * 功能描述：名企聊天列表实体类
 */
public class CpFamousBean extends BaseBean {
    private String cpMainid = "";//--企业ID
    private String name = "";//--企业用户名
    /**
     * jobIds and jobNames are single strings, and nothing in this class splits or pairs them. Any
     * delimiter, and the order that links an ID to a name, come from whatever sets them.
     */
    private String jobIds = "";//--企业聊天JobId
    private String jobNames = "";//--企业聊天JobName
    private String city = "";//--城市
    private String companySize = "";//--公司规模
    private String logoFile = "";//--logo图片URL
    private String secondId = "";//--企业secondId
    private String lastLoginDate = "";//--上次登录时间
    /**
     * jobCount is kept as text, so its default is an empty string rather than 0, and arithmetic or
     * comparison needs a parse that copes with the blank case.
     */
    private String jobCount = "";//--职位数量
    private String chatJobId = "";//--聊天ID
    /**
     * Only "1" means online, so with the empty default a check such as "1".equals(getIsOnline())
     * yields false until a value is set, and "0" or any other string also reads as offline.
     */
    private String isOnline = "";//--是否在线 0或者1，1为在线
    private String cpKind = "";//--企业类别
    private String cpIndustry = "";//--所属行业
    private String cpSignature = ""; //--企业签名

    public String getCpSignature() {
        return cpSignature;
    }

    public void setCpSignature(String cpSignature) {
        this.cpSignature = cpSignature;
    }

    public String getCpKind() {
        return cpKind;
    }

    public void setCpKind(String cpKind) {
        this.cpKind = cpKind;
    }

    public String getCpIndustry() {
        return cpIndustry;
    }

    public void setCpIndustry(String cpIndustry) {
        this.cpIndustry = cpIndustry;
    }

    public String getCpMainid() {
        return cpMainid;
    }

    public void setCpMainid(String cpMainid) {
        this.cpMainid = cpMainid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobIds() {
        return jobIds;
    }

    public void setJobIds(String jobIds) {
        this.jobIds = jobIds;
    }

    public String getJobNames() {
        return jobNames;
    }

    public void setJobNames(String jobNames) {
        this.jobNames = jobNames;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanySize() {
        return companySize;
    }

    public void setCompanySize(String companySize) {
        this.companySize = companySize;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public void setLogoFile(String logoFile) {
        this.logoFile = logoFile;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    public String getChatJobId() {
        return chatJobId;
    }

    public void setChatJobId(String chatJobId) {
        this.chatJobId = chatJobId;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }
}
