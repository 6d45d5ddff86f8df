/*
 * Holds one interview invitation for reading only: every field has a getter and none has a setter,
 * with strings starting empty, employType at 0 and both flags false.
 */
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
    /**
     * Two salary texts are kept side by side; choosing which one to show is up to the caller.
     */
    private String salary = "";
    private String partTimeSalary = "";
    /**
     * An int, while the other job fields here are text.
     */
    private int employType = 0;
    /**
     * addDate and interviewDate are strings, so any sorting or comparison by date needs parsing
     * first.
     */
    private String addDate = "";
    private String interviewDate = "";
    /**
     * Read through getInterViewPlace, spelled as the field is.
     */
    private String interViewPlace = "";
    private String linkMan = "";
    private String telephone = "";
    private String remark = "";
    /**
     * Held as a string, so checks against its values must compare text, not ints.
     */
    private String reply = "";
    private String replyMessage = "";
    /**
     * Both flags start false, so a bean whose fields were never filled reads as an invalid job and
     * not online.
     */
    private boolean isJobValid = false;
    private boolean isOnline = false;

    public String getId() {
        return id;
    }

    public String getJobSecondId() {
        return jobSecondId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public String getCity() {
        return city;
    }

    public String getExperience() {
        return experience;
    }

    public String getEducation() {
        return education;
    }

    public String getSalary() {
        return salary;
    }

    public String getPartTimeSalary() {
        return partTimeSalary;
    }

    public int getEmployType() {
        return employType;
    }

    public String getAddDate() {
        return addDate;
    }

    public String getInterviewDate() {
        return interviewDate;
    }

    public String getInterViewPlace() {
        return interViewPlace;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getRemark() {
        return remark;
    }

    public String getReply() {
        return reply;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public boolean isJobValid() {
        return isJobValid;
    }

    public boolean isOnline() {
        return isOnline;
    }
}
