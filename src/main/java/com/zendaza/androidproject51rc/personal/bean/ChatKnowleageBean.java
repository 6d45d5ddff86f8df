/*
 * Holds four text values, each starting as the empty string, so a getter returns "" rather than
 * null until a setter stores something else. The setters can assign the capitalized fields without
 * this because each parameter name differs in case.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class ChatKnowleageBean extends BaseBean {
    private String ID = "";
    private String Title = "";
    private String Detail = "";
    private String PhotoUrl = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
