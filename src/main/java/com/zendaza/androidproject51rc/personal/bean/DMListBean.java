/*
 * Record of one list item with string ids, a comment, an int playSecond, an add date kept as a
 * string, and int hasLike and likeCount values, all defaulting to "" or 0.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * Its superclass is the BaseBean named in full from the com.zendaza.androidproject51rc.bean
 * package, not the BaseBean of this package that the other classes here extend.
 */
public class DMListBean extends com.zendaza.androidproject51rc.bean.BaseBean {
    private String id = "";
    private String cpImageId = "";
    private String paMainId = "";
    private String comment = "";
    private int playSecond = 0;
    private String addDate = "";
    /**
     * hasLike is an int, not a boolean, and is stored apart from likeCount; setting one never
     * changes the other.
     */
    private int hasLike = 0;
    private int likeCount = 0;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpImageId() {
        return cpImageId;
    }

    public void setCpImageId(String cpImageId) {
        this.cpImageId = cpImageId;
    }

    public String getPaMainId() {
        return paMainId;
    }

    public void setPaMainId(String paMainId) {
        this.paMainId = paMainId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getPlaySecond() {
        return playSecond;
    }

    public void setPlaySecond(int playSecond) {
        this.playSecond = playSecond;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

}
