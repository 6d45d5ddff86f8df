package com.zendaza.androidproject51rc.personal.bean;

/**
 * One job in a recommendation list (job detail, apply success, company jobs, videos).
 * employType 3 is part-time; isTop and isFamous are 1 for a top job and a famous company;
 * isSelect marks a job ticked for applying.
 */
public class JobListRecomendBean extends BaseBean {
    private String id = "";
    private String secondId = "";
    private String jobId = "";
    private String jobSecondId = "";
    private String name = "";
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
    private int employType = 0;
    private int isTop = 0;
    private int isFamous = 0;
    private boolean isOnline = false;
    private boolean isApply = false;
    private boolean isSelect = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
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

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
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

    public String getFamousType() {
        return famousType;
    }

    public void setFamousType(String famousType) {
        this.famousType = famousType;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRefreshFormat() {
        return refreshFormat;
    }

    public void setRefreshFormat(String refreshFormat) {
        this.refreshFormat = refreshFormat;
    }

    public int getEmployType() {
        return employType;
    }

    public void setEmployType(int employType) {
        this.employType = employType;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsFamous() {
        return isFamous;
    }

    public void setIsFamous(int isFamous) {
        this.isFamous = isFamous;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean isApply) {
        this.isApply = isApply;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
