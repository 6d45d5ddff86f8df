/*
 * Holds a chat session id, an integer send flag that starts at 1, and a nonce string, with plain
 * getters and setters added to what BaseBean provides.
 */
package com.zendaza.androidproject51rc.bean;

public class SocketMessageBean extends BaseBean {
    private String chatId = "";//会话id

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    private int SendFlag = 1;
    private String nonce = "";

    public int getSendFlag() {
        return SendFlag;
    }

    public void setSendFlag(int sendFlag) {
        SendFlag = sendFlag;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
