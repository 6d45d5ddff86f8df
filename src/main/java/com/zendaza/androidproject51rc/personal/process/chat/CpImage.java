/*
 * Plain holder for an image's numeric ID, URL and title, each with a getter and setter and no
 * validation.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

public class CpImage {
    private int ID;
    private String Url;
    private String Title;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
