/*
 * Represents one chat message row as a mutable data object. The single constructor fills thirteen
 * of the fourteen fields at once, and the getters and setters then read or change them one at a
 * time. Because a constructor is declared, the class has no no-argument constructor, so every
 * instance must be built with all thirteen arguments. The loading and send-failure flags sit
 * beside the message data, so one object carries both the message and its current send state.
 */
package com.zendaza.androidproject51rc.company.bean;

public class ChatMessageListBean extends BaseBean {
    private String logId = "";//聊天消息记录id
    private int messageType = 0;//消息类型
    private int userType = 0;//用户类型
    private String addDate = "";//消息添加时间
    private String message = "";//发送的消息
    private boolean gender = false;//性别
    private int warning = 0;//是否被警告
    private String photo ="";//头像
    private boolean isViewed = false;//消息是否查看
    private String enCpMainId = ""; //加密的企业ID
    private String enCvMainId = ""; //加密的简历ID
    private String enJobId = ""; //加密的职位ID
    private boolean isLoading = false;//是否需要显示加载进度条
    private boolean isSendFailure = false;//发送是否失败

    /**
     * Field initializers run first and these assignments then overwrite them, so the defaults
     * survive only for fields the constructor does not touch. isViewed is the one field left at
     * its default, false. The parameter jobId is stored in enJobId.
     */
    public ChatMessageListBean(String logId, int messageType, int userType, String addDate, String message, boolean gender, int warning, String photo, String enCpMainId, String enCvMainId,String jobId, boolean isLoading, boolean isSendFailure) {
        this.logId = logId;
        this.messageType = messageType;
        this.userType = userType;
        this.addDate = addDate;
        this.message = message;
        this.gender = gender;
        this.warning = warning;
        this.photo = photo;
        this.enCpMainId = enCpMainId;
        this.enCvMainId = enCvMainId;
        this.enJobId = jobId;
        this.isLoading = isLoading;
        this.isSendFailure = isSendFailure;
    }

    public String getEnCpMainId() {
        return enCpMainId;
    }

    public void setEnCpMainId(String enCpMainId) {
        this.enCpMainId = enCpMainId;
    }

    public String getEnCvMainId() {
        return enCvMainId;
    }

    public void setEnCvMainId(String enCvMainId) {
        this.enCvMainId = enCvMainId;
    }

    public String getEnJobId() {
        return enJobId;
    }

    public void setEnJobId(String enJobId) {
        this.enJobId = enJobId;
    }

    public boolean isViewed() {
        return isViewed;
    }

    public void setViewed(boolean viewed) {
        isViewed = viewed;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * getuserType and setuserType read and write the same userType field as getUserType and
     * setUserType, so either pair sees changes made through the other.
     */
    public int getuserType() {
        return userType;
    }

    public void setuserType(int userType) {
        this.userType = userType;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isGender() {
        return gender;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public int getWarning() {
        return warning;
    }

    public void setWarning(int warning) {
        this.warning = warning;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Only flips the stored flag. Nothing here clears isSendFailure when loading is set, so
     * callers update both flags themselves.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isSendFailure() {
        return isSendFailure;
    }

    public void setSendFailure(boolean sendFailure) {
        isSendFailure = sendFailure;
    }
}
