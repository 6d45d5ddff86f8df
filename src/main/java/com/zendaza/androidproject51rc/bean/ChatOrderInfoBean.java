/*
 * Holds one record with an id, a second id string, three int codes, a seconds count and an add
 * date, all stored and returned exactly as given.
 */
package com.zendaza.androidproject51rc.bean;

public class ChatOrderInfoBean extends BaseBean  {
    /**
     * Unlike the other string fields it has no initializer, so getID returns null until setID is
     * called.
     */
    private String ID;
    private String ChatOnlineId = "";
    /**
     * The int fields default to 0, and no range is checked when they are set.
     */
    private int Status = 0;
    private int VideoType = 0;
    private int Initiative = 0;
    private int PlaySeconds = 0;
    private String AddDate = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getChatOnlineId() {
        return ChatOnlineId;
    }

    public void setChatOnlineId(String chatOnlineId) {
        ChatOnlineId = chatOnlineId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getVideoType() {
        return VideoType;
    }

    public void setVideoType(int videoType) {
        VideoType = videoType;
    }

    public int getInitiative() {
        return Initiative;
    }

    public void setInitiative(int initiative) {
        Initiative = initiative;
    }

    public int getPlaySeconds() {
        return PlaySeconds;
    }

    public void setPlaySeconds(int playSeconds) {
        PlaySeconds = playSeconds;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }
}
