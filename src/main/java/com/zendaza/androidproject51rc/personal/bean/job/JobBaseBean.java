/*
 * Holds the full detail record of one job: basic requirements, description, location, part-time
 * terms and the company or recruiter behind it, along with applied, saved, valid and online flags.
 * Many String fields have no initializer and so start as null. The region, part-time, address and
 * apply-ID fields start as empty strings, the ints start at 0 and the booleans at false, so the
 * groups need different empty checks. The nested JobCpMainBean and JobCaMainBean are null until
 * set, and every member is a plain getter/setter pair with no derived values.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * 功能描述：JOB基础信息
 */
public class JobBaseBean extends BaseBean {
    /**
     * id and both owner IDs have no initializer and are null on a new instance; nothing here
     * checks that either owner ID is set.
     */
    private String id;//--职位ID
    private String cpMainId;//--企业用户ID
    private String caMainId;//--猎头ID
    private String name;//--职位名称
    private String salary;//--职位薪资
    private String refreshFormat;//--更新时间
    private String experience;//--工作年限
    private String degree;//--学历
    private String age;//--年龄
    private String needNumberValue;//--需求人数
    private String employTypeValue;//--就业形式
    private String welfare;//--福利
    private String jobTags;//--职位标签
    /**
     * Boolean fields named isX use accessors isX() and setX(), with the setter dropping the
     * prefix: isApply is written by setApply(true), and isSetRefresh by setSetRefresh. The field
     * name therefore differs from the setter's property name.
     */
    private boolean isAttention;//--是否关注  true收藏  false未收藏
    private boolean isApply;//--是否申请
    private JobCpMainBean cpMain;//--公司简介信息
    /**
     * caMain and cpMain are separate nested beans that may each be null, so check each one before
     * reading its members.
     */
    private JobCaMainBean caMain;
    private String responsibility;//--工作描述
    private String demand;//--工作需求
    private boolean isOnline;
    /**
     * Only 0 and 1 are given a meaning, and any int is stored as given. employTypeValue is a
     * separate String set on its own, so the two can disagree unless the caller sets both.
     */
    private int employType = 0;//--JOB Type 0: 全职   1：兼职
    private String city;
    /**
     * valid has no initializer, so a new instance reports isValid() as false until setValid(true)
     * is called.
     */
    private boolean valid;//--是否为有效JOB，true 有效  false 失效
    private boolean isSetRefresh;//--是否设置刷新
    /**
     * The coordinates are strings that default to null, so any map or distance use must parse them
     * and handle a missing value.
     */
    private String lng;//--经度
    private String lat;//--纬度
    /**
     * applyNumber starts at 0, so an unset count cannot be told apart from a real count of zero.
     */
    private int applyNumber = 0;//--申请数
    /**
     * isTop is an int flag rather than a boolean. Compare it with 1, as in getIsTop() == 1,
     * because any other value is stored unchanged.
     */
    private int isTop = 0;//--是否有置顶 0：没有置顶，1：有置顶
    private String region = "";//--区域
    /**
     * The part-time fields, including both dates, are strings defaulting to empty. No date parsing
     * is done here, and nothing checks that the begin date comes before the end date.
     */
    private String parttimeNeedNumber = "";//--需求数量
    private String parttimeSalaryCycle = "";//--薪资发放周期
    private String parttimeBeginDate = "";//--工作开始时间
    private String parttimeEndDate = "";//--工作结束时间
    private String address = "";//--详细地址
    private String jobApplyId = "";//--职位申请ID

    public String getJobApplyId() {
        return jobApplyId;
    }

    public void setJobApplyId(String jobApplyId) {
        this.jobApplyId = jobApplyId;
    }

    public int getApplyNumber() {
        return applyNumber;
    }

    public void setApplyNumber(int applyNumber) {
        this.applyNumber = applyNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getParttimeBeginDate() {
        return parttimeBeginDate;
    }

    public void setParttimeBeginDate(String parttimeBeginDate) {
        this.parttimeBeginDate = parttimeBeginDate;
    }

    public String getParttimeEndDate() {
        return parttimeEndDate;
    }

    public void setParttimeEndDate(String parttimeEndDate) {
        this.parttimeEndDate = parttimeEndDate;
    }

    public String getParttimeSalaryCycle() {
        return parttimeSalaryCycle;
    }

    public void setParttimeSalaryCycle(String parttimeSalaryCycle) {
        this.parttimeSalaryCycle = parttimeSalaryCycle;
    }

    public String getParttimeNeedNumber() {
        return parttimeNeedNumber;
    }

    public void setParttimeNeedNumber(String parttimeNeedNumber) {
        this.parttimeNeedNumber = parttimeNeedNumber;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getEmployType() {
        return employType;
    }

    public void setEmployType(int employType) {
        this.employType = employType;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isSetRefresh() {
        return isSetRefresh;
    }

    public void setSetRefresh(boolean setRefresh) {
        isSetRefresh = setRefresh;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public JobCaMainBean getCaMain() {
        return caMain;
    }

    public void setCaMain(JobCaMainBean caMain) {
        this.caMain = caMain;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpMainId() {
        return cpMainId;
    }

    public void setCpMainId(String cpMainId) {
        this.cpMainId = cpMainId;
    }

    public String getCaMainId() {
        return caMainId;
    }

    public void setCaMainId(String caMainId) {
        this.caMainId = caMainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getRefreshFormat() {
        return refreshFormat;
    }

    public void setRefreshFormat(String refreshFormat) {
        this.refreshFormat = refreshFormat;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNeedNumberValue() {
        return needNumberValue;
    }

    public void setNeedNumberValue(String needNumberValue) {
        this.needNumberValue = needNumberValue;
    }

    public String getEmployTypeValue() {
        return employTypeValue;
    }

    public void setEmployTypeValue(String employTypeValue) {
        this.employTypeValue = employTypeValue;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }

    public String getJobTags() {
        return jobTags;
    }

    public void setJobTags(String jobTags) {
        this.jobTags = jobTags;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public JobCpMainBean getCpMain() {
        return cpMain;
    }

    public void setCpMain(JobCpMainBean cpMain) {
        this.cpMain = cpMain;
    }

    public String getResponsibility() {
        return responsibility;
    }

    public void setResponsibility(String responsibility) {
        this.responsibility = responsibility;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }
}
