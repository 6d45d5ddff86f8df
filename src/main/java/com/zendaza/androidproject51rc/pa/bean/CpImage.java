/*
 * Holds one company image record, an int ID with its URL and title, each stored and returned
 * unchanged by paired accessors.
 */
package com.zendaza.androidproject51rc.pa.bean;

public class CpImage {
    private int ID;
    private String Url;
    private String Title;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        this.ID = iD;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }
}
