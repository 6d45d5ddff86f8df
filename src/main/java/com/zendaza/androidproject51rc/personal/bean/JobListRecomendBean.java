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

    public String getSecondId() {
        return secondId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public String getName() {
        return name;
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

    public int getEmployType() {
        return employType;
    }

    public int getIsTop() {
        return isTop;
    }

    public int getIsFamous() {
        return isFamous;
    }

    public boolean isOnline() {
        return isOnline;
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
