package com.zendaza.androidproject51rc.personal.bean;

/**
 * One chat of the message list. chatId "-1" is the customer service entry.
 */
public class ChatBean extends BaseBean {
    private String chatId = "";
    private String caMainID = "";
    private String name = "";
    private String companyName = "";
    private String photo = "";
    private String lastMessage = "";
    private String lastMessageFormatDate = "";
    private int onlineStatus = 0;
    private int noViewedNum = 0;
    private boolean isService = false;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCaMainID() {
        return caMainID;
    }

    public void setCaMainID(String caMainID) {
        this.caMainID = caMainID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastMessageFormatDate() {
        return lastMessageFormatDate;
    }

    public void setLastMessageFormatDate(String lastMessageFormatDate) {
        this.lastMessageFormatDate = lastMessageFormatDate;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getNoViewedNum() {
        return noViewedNum;
    }

    public void setNoViewedNum(int noViewedNum) {
        this.noViewedNum = noViewedNum;
    }

    public boolean isService() {
        return isService;
    }

    public void setService(boolean isService) {
        this.isService = isService;
    }
}
