/*
 * Wraps a list of ScheduleList entries. Each entry is a flat holder of strings, ints and booleans,
 * with fields named for interview, reply, job and résumé data, and plain accessors that store and
 * return values as given. The outer list starts null, while every entry field starts at an empty
 * string, 0 or false. Nothing in either class derives one field from another or validates input,
 * so keeping related fields consistent is left to the code that fills them.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpScheduleListBean extends BaseBean {
    /**
     * No initializer, so getList returns null until setList is called; code that iterates it must
     * allow for that.
     */
    private ArrayList<ScheduleList> list;

    public ArrayList<ScheduleList> getList() {
        return list;
    }

    public void setList(ArrayList<ScheduleList> list) {
        // Stores the caller's list itself rather than a copy, so later changes made through either
        // reference show in both.
        this.list = list;
    }

    /**
     * Static, so entries can be created without an outer CpScheduleListBean; it extends BaseBean
     * directly rather than through the outer class.
     */
    public static class ScheduleList extends BaseBean {
        private String id = "";
        private String addDate = "";
        /**
         * An int code with default 0; this class gives its values no meaning and does not check
         * them.
         */
        private int reply = 0;
        private String replyDate = "";
        private String replyMessage = "";
        private int smsNumber = 0;
        /**
         * interviewDate and formatInterviewDate are independent strings, so setting one leaves the
         * other as it was, and both need setting when the date changes.
         */
        private String interviewDate = "";
        private String formatInterviewDate = "";
        /**
         * The capital V in interViewPlace is carried into its getter and setter, so callers must
         * use that exact spelling.
         */
        private String interViewPlace = "";
        private String remark = "";
        private String linkMan = "";
        private String telephone = "";
        private String jobName = "";
        private String jobId = "";
        private String livePlace = "";
        private String experience = "";
        private String jobType = "";
        private String jobPlace = "";
        private String workDescription="";
        private String latestJobName = "";
        private String degree = "";
        private String majorName = "";
        private String lastLoginDate = "";
        private String college = "";
        private String graduation = "";
        private String salary = "";
        private String employType = "";
        private String cvMainId = "";
        private String paName = "";
        private String mobile = "";
        private String email = "";
        private String age = "";
        /**
         * isTop, isViewed and isOnline are ints, not booleans, so their getters are getIsTop,
         * getIsViewed and getIsOnline rather than is-prefixed.
         */
        private int isTop = 0;
        private int isViewed = 0;
        /**
         * Unlike the other counters it is a String, so it holds whatever text was set, and "" when
         * unset, instead of a number.
         */
        private String remarkCount = "";
        private int isOnline = 0;
        private int totalCount = 0;//当前职位所有未处理总数
        private boolean gender = false;
        /**
         * The field keeps the is prefix while its accessors are isCvHidden and setCvHidden,
         * matching the pattern used for the negotiable flag elsewhere.
         */
        private boolean isCvHidden = false;
        /**
         * Read through isHasPrivi, which keeps the has prefix after is.
         */
        private boolean hasPrivi = false;
        /**
         * A free string set apart from reply and replyMessage; nothing here links the three.
         */
        private String result = "";
        /**
         * Defaults to an empty string, so an entry with no photo set yields "" rather than null.
         */
        private String photoUrl="";
        /**
         * An int with default 0 rather than a boolean; any value set is stored as given.
         */
        private int hasAssess = 0;
        /**
         * viewDate and interviewViewDate are separate strings with no link between them in this
         * class.
         */
        private String viewDate = "";
        private String interviewViewDate = "";
        private String feature = "";

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getInterviewViewDate() {
            return interviewViewDate;
        }

        public void setInterviewViewDate(String interviewViewDate) {
            this.interviewViewDate = interviewViewDate;
        }

        public String getViewDate() {
            return viewDate;
        }

        public void setViewDate(String viewDate) {
            this.viewDate = viewDate;
        }

        public String getJobId() {
            return jobId;
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public int getHasAssess() {
            return hasAssess;
        }

        public void setHasAssess(int hasAssess) {
            this.hasAssess = hasAssess;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getFormatInterviewDate() {
            return formatInterviewDate;
        }

        public void setFormatInterviewDate(String formatInterviewDate) {
            this.formatInterviewDate = formatInterviewDate;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public String getReplyDate() {
            return replyDate;
        }

        public void setReplyDate(String replyDate) {
            this.replyDate = replyDate;
        }

        public String getReplyMessage() {
            return replyMessage;
        }

        public void setReplyMessage(String replyMessage) {
            this.replyMessage = replyMessage;
        }

        public int getSmsNumber() {
            return smsNumber;
        }

        public void setSmsNumber(int smsNumber) {
            this.smsNumber = smsNumber;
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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getJobName() {
            return jobName;
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getLivePlace() {
            return livePlace;
        }

        public void setLivePlace(String livePlace) {
            this.livePlace = livePlace;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getJobPlace() {
            return jobPlace;
        }

        public void setJobPlace(String jobPlace) {
            this.jobPlace = jobPlace;
        }

        public String getWorkDescription() {
            return workDescription;
        }

        public void setWorkDescription(String workDescription) {
            this.workDescription = workDescription;
        }

        public String getLatestJobName() {
            return latestJobName;
        }

        public void setLatestJobName(String latestJobName) {
            this.latestJobName = latestJobName;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getLastLoginDate() {
            return lastLoginDate;
        }

        public void setLastLoginDate(String lastLoginDate) {
            this.lastLoginDate = lastLoginDate;
        }

        public String getCollege() {
            return college;
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public String getGraduation() {
            return graduation;
        }

        public void setGraduation(String graduation) {
            this.graduation = graduation;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getEmployType() {
            return employType;
        }

        public void setEmployType(String employType) {
            this.employType = employType;
        }

        public String getCvMainId() {
            return cvMainId;
        }

        public void setCvMainId(String cvMainId) {
            this.cvMainId = cvMainId;
        }

        public String getPaName() {
            return paName;
        }

        public void setPaName(String paName) {
            this.paName = paName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getIsViewed() {
            return isViewed;
        }

        public void setIsViewed(int isViewed) {
            this.isViewed = isViewed;
        }

        public String getRemarkCount() {
            return remarkCount;
        }

        public void setRemarkCount(String remarkCount) {
            this.remarkCount = remarkCount;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getTotalCount() {
            return totalCount;
        }

        /**
         * Stores the number as given; nothing here ties it to the size of the outer list or to the
         * other entries.
         */
        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public boolean isGender() {
            return gender;
        }

        public void setGender(boolean gender) {
            this.gender = gender;
        }

        public boolean isCvHidden() {
            return isCvHidden;
        }

        /**
         * Writes the field without this., which works because the parameter is named cvHidden and
         * does not shadow isCvHidden.
         */
        public void setCvHidden(boolean cvHidden) {
            isCvHidden = cvHidden;
        }

        public boolean isHasPrivi() {
            return hasPrivi;
        }

        public void setHasPrivi(boolean hasPrivi) {
            this.hasPrivi = hasPrivi;
        }
    }
}
