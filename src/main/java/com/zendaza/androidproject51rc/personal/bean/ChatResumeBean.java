/*
 * Plain data holder for the details of one resume record. It is filled and read only through
 * getters and setters, with no checks or conversions between them. Field names are capitalized
 * while the accessors follow JavaBeans casing. A mapper that reads fields by name therefore sees,
 * for example, LivePlace, while one that uses getters sees livePlace. The exception is cvMainId,
 * which is lower-case in both places. Strings start as "" and numbers start at 0, so an untouched
 * instance returns those defaults rather than null.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class ChatResumeBean extends BaseBean {
    private String LivePlace = "";
    private String Experience = "";
    private String JobType = "";
    private String JobName = "";
    private String JobPlace = "";
    /**
     * Starts at 0 and accepts any int, including negative values.
     */
    private int Age = 0;
    /**
     * A boolean with no stated meaning for true or false here; it starts false and its getter is
     * isGender.
     */
    private boolean Gender = false;
    private String Degree = "";
    /**
     * Held as an int rather than a boolean. It starts at 0 and any value passed to setIsTop is
     * stored unchanged.
     */
    private int IsTop = 0;
    /**
     * Same shape as IsTop: an int starting at 0 with no range check.
     */
    private int HasAssess = 0;
    /**
     * The only lower-case field, so its setter needs this. to tell the field apart from the
     * parameter.
     */
    private String cvMainId = "";
    private String PaName = "";
    private String PhotoUrl = "";
    private String Feature = "";
    private String CareerStatus = "";
    private String Industry = "";
    private String Salary = "";
    private String GraduateCollage = "";
    private String Graduation = "";
    private String MajorName = "";
    private String LastLoginDate = "";

    public String getLivePlace() {
        return LivePlace;
    }

    public void setLivePlace(String livePlace) {
        LivePlace = livePlace;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getJobName() {
        return JobName;
    }

    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getJobPlace() {
        return JobPlace;
    }

    public void setJobPlace(String jobPlace) {
        JobPlace = jobPlace;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public boolean isGender() {
        return Gender;
    }

    public void setGender(boolean gender) {
        Gender = gender;
    }

    public String getDegree() {
        return Degree;
    }

    public void setDegree(String degree) {
        Degree = degree;
    }

    public int getIsTop() {
        return IsTop;
    }

    public void setIsTop(int isTop) {
        IsTop = isTop;
    }

    public int getHasAssess() {
        return HasAssess;
    }

    public void setHasAssess(int hasAssess) {
        HasAssess = hasAssess;
    }

    public String getCvMainId() {
        return cvMainId;
    }

    public void setCvMainId(String cvMainId) {
        this.cvMainId = cvMainId;
    }

    public String getPaName() {
        return PaName;
    }

    public void setPaName(String paName) {
        PaName = paName;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getFeature() {
        return Feature;
    }

    public void setFeature(String feature) {
        Feature = feature;
    }

    public String getCareerStatus() {
        return CareerStatus;
    }

    public void setCareerStatus(String careerStatus) {
        CareerStatus = careerStatus;
    }

    public String getIndustry() {
        return Industry;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public String getSalary() {
        return Salary;
    }

    public void setSalary(String salary) {
        Salary = salary;
    }

    public String getGraduateCollage() {
        return GraduateCollage;
    }

    public void setGraduateCollage(String graduateCollage) {
        GraduateCollage = graduateCollage;
    }

    public String getGraduation() {
        return Graduation;
    }

    public void setGraduation(String graduation) {
        Graduation = graduation;
    }

    public String getMajorName() {
        return MajorName;
    }

    public void setMajorName(String majorName) {
        MajorName = majorName;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        LastLoginDate = lastLoginDate;
    }
}
