/*
 * Holds a target user, an int send type and message text, with capitalised fields behind
 * lower-camel accessors; nothing is checked or encoded here.
 */
package com.zendaza.androidproject51rc.bean;

public class SocketBean extends BaseBean {
    private String ToUser = "";
    private int SendType = 0;
    private String Message = "";

    public String getToUser() {
        return ToUser;
    }

    public void setToUser(String toUser) {
        ToUser = toUser;
    }

    public int getSendType() {
        return SendType;
    }

    public void setSendType(int sendType) {
        SendType = sendType;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
