/*
 * Holds flat fields for one message-list entry: several ids, a name, a job name and id, the last
 * message with two date strings, a photo string, three int values and a gender flag. Each is set
 * and read through plain accessors without checks. Strings default to empty and numbers to 0 or
 * false, so an unset entry reads as blank rather than null.
 */
package com.zendaza.androidproject51rc.bean;

public class CpMessageListBean extends BaseBean {
    /**
     * caMainID ends in a capital ID while paMainId and jobId do not, and its accessors keep that
     * spelling.
     */
    private String caMainID = "";
    private String encryptCvMainId = "";
    private String name = "";
    private String jobName = "";
    private String jobId = "";
    private String secondId = "";
    private String lastMessage = "";
    /**
     * lastMessageDate and lastMessageFormatDate are set separately; neither is computed from the
     * other here, so both must be updated when the date changes.
     */
    private String lastMessageDate = "";
    private String lastMessageFormatDate = "";
    private String paMainId = "";
    private String chatId = "";
    private int initiative = 0;
    /**
     * Read through isGender; false is also the default, so an unset value cannot be told apart
     * from an explicit false.
     */
    private boolean gender = false;
    /**
     * A plain int with no bounds, so a negative or stale count set by a caller is returned
     * unchanged.
     */
    private int noViewedNum = 0;
    private int onlineStatus = 0;
    private String photo = "";

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCaMainID() {
        return caMainID;
    }

    public void setCaMainID(String caMainID) {
        this.caMainID = caMainID;
    }

    public String getEncryptCvMainId() {
        return encryptCvMainId;
    }

    public void setEncryptCvMainId(String encryptCvMainId) {
        this.encryptCvMainId = encryptCvMainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecondId() {
        return secondId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }

    public void setLastMessageDate(String lastMessageDate) {
        this.lastMessageDate = lastMessageDate;
    }

    public String getLastMessageFormatDate() {
        return lastMessageFormatDate;
    }

    public void setLastMessageFormatDate(String lastMessageFormatDate) {
        this.lastMessageFormatDate = lastMessageFormatDate;
    }

    public String getPaMainId() {
        return paMainId;
    }

    public void setPaMainId(String paMainId) {
        this.paMainId = paMainId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getInitiative() {
        return initiative;
    }

    public void setInitiative(int initiative) {
        this.initiative = initiative;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public int getNoViewedNum() {
        return noViewedNum;
    }

    public void setNoViewedNum(int noViewedNum) {
        this.noViewedNum = noViewedNum;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }
}
