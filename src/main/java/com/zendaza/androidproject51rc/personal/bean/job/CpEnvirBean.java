/*
 * One environment picture with its like state. The id, URL and description are read-only, while
 * clickNumber and isLike have setters, so both can be changed in place on the same object.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * One picture of the company environment, with its like count. isLike 1: liked by me.
 */
public class CpEnvirBean extends BaseBean {
    private String id = "";
    private String fileUrl = "";
    private String description = "";
    /**
     * A plain int with no bounds kept here; the setter stores any value, including a negative one.
     */
    private int clickNumber = 0;
    private int isLike = 0;

    public String getId() {
        return id;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public void setClickNumber(int clickNumber) {
        this.clickNumber = clickNumber;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
