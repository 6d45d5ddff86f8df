package com.zendaza.androidproject51rc.personal.bean;

/**
 * One interview invitation. reply: "0" not answered, "1" accepted, "2" declined;
 * employType 3 is part-time.
 */
public class InterviewListBean extends BaseBean {
    private String id = "";
    private String jobSecondId = "";
    private String jobName = "";
    private String companyName = "";
    private String cpLogo = "";
    private String city = "";
    private String experience = "";
    private String education = "";
    private String salary = "";
    private String partTimeSalary = "";
    private int employType = 0;
    private String addDate = "";
    private String interviewDate = "";
    private String interViewPlace = "";
    private String linkMan = "";
    private String telephone = "";
    private String remark = "";
    private String reply = "";
    private String replyMessage = "";
    private boolean isJobValid = false;
    private boolean isOnline = false;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public void setJobSecondId(String jobSecondId) {
        this.jobSecondId = jobSecondId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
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

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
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

    public String getPartTimeSalary() {
        return partTimeSalary;
    }

    public void setPartTimeSalary(String partTimeSalary) {
        this.partTimeSalary = partTimeSalary;
    }

    public int getEmployType() {
        return employType;
    }

    public void setEmployType(int employType) {
        this.employType = employType;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public String getInterViewPlace() {
        return interViewPlace;
    }

    public void setInterViewPlace(String interViewPlace) {
        this.interViewPlace = interViewPlace;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public boolean isJobValid() {
        return isJobValid;
    }

    public void setJobValid(boolean isJobValid) {
        this.isJobValid = isJobValid;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
