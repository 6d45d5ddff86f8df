/*
 * Holds a banner's image file and link, with no setters: the empty constructor leaves both as
 * empty strings, and the other stores the two values as given.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One banner picture and the address it opens.
 */
public class BannerBean extends BaseBean {
    private String imageFile = "";
    private String url = "";

    public BannerBean() {
    }

    public BannerBean(String imageFile, String url) {
        this.imageFile = imageFile;
        this.url = url;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getUrl() {
        return url;
    }
}
