/*
 * Holds one chat-list row as plain mutable state: the other party's identifiers, name, photo URL,
 * a message with its send date, a NoViewCount counter, an online flag and gender. Each value is
 * read and written through a getter/setter pair that stores it unchanged.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class ChatListItem {
    /**
     * ID is public and also has getID/setID, so direct field writes and setter calls reach the
     * same storage; every other field is private.
     */
    public int ID;
    private Date LastSendDate;
    private int NoViewCount;
    /**
     * IsOnline and gender are boxed Booleans that stay null until set, so unboxing getOnline() or
     * getGender() into boolean throws NullPointerException on an item never given a value; the int
     * fields read 0 instead.
     */
    private Boolean IsOnline;
    private int paMainID;
    private int CvMainID;
    private int caMainID;
    private String Name;
    private String Message;
    private String PhotoUrl;
    private Boolean gender;

    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCvMainID() {
        return CvMainID;
    }

    public void setCvMainID(int cvMainID) {
        CvMainID = cvMainID;
    }

    public int getCaMainID() {
        return caMainID;
    }

    public void setCaMainID(int caMainID) {
        this.caMainID = caMainID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public Date getLastSendDate() {
        return LastSendDate;
    }

    public void setLastSendDate(Date lastSendDate) {
        LastSendDate = lastSendDate;
    }

    public int getNoViewCount() {
        return NoViewCount;
    }

    public void setNoViewCount(int noViewCount) {
        NoViewCount = noViewCount;
    }

    public Boolean getOnline() {
        return IsOnline;
    }

    public void setOnline(Boolean online) {
        IsOnline = online;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public int getPaMainID() {
        return paMainID;
    }

    public void setPaMainID(int paMainID) {
        this.paMainID = paMainID;
    }
}
