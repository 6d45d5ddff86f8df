/*
 * Holds one entry of the chat list for reading only: every field has a getter and none has a
 * setter, and all start as empty strings, 0 or false.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One chat of the message list. chatId "-1" is the customer service entry.
 */
public class ChatBean extends BaseBean {
    /**
     * Held as a string, so ids are compared as text, not as numbers.
     */
    private String chatId = "";
    private String caMainID = "";
    private String name = "";
    private String companyName = "";
    private String photo = "";
    private String lastMessage = "";
    private String lastMessageFormatDate = "";
    /**
     * An int code; this class does not interpret its values.
     */
    private int onlineStatus = 0;
    private int noViewedNum = 0;
    private boolean isService = false;

    public String getChatId() {
        return chatId;
    }

    public String getCaMainID() {
        return caMainID;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public String getLastMessageFormatDate() {
        return lastMessageFormatDate;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public int getNoViewedNum() {
        return noViewedNum;
    }

    public boolean isService() {
        return isService;
    }
}
