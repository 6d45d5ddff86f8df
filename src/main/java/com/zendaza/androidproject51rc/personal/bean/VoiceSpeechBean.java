/*
 * A mutable record of ten text answers, each with its own getter and setter. Every field starts as
 * "", so an answer not yet given reads as an empty string rather than null. An emptiness check on
 * each getter therefore shows which answers are still missing.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * The answers collected by the one-minute voice CV.
 */
public class VoiceSpeechBean extends BaseBean {
    /**
     * Each of these fields is set on its own and in any order, and no setter depends on another.
     * Nothing here checks format, so birthday, phone and salary hold whatever text was stored.
     */
    private String name = "";
    private String sex = "";
    private String birthday = "";
    private String phone = "";
    private String education = "";
    private String school = "";
    private String zhuanyeName = "";
    private String jobType = "";
    private String workspace = "";
    private String salary = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getZhuanyeName() {
        return zhuanyeName;
    }

    public void setZhuanyeName(String zhuanyeName) {
        this.zhuanyeName = zhuanyeName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }
}
