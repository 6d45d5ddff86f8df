/*
 * Holds one video record: ids, a title, a file URL string, an int upload status and type, two
 * review strings, and click, want, comment, like and repost counters. All values are stored and
 * returned as given, with no checks. Strings start empty and ints at 0, so an unset record reads
 * as blank rather than null.
 */
package com.zendaza.androidproject51rc.bean;

public class CpVideoListBean extends BaseBean {
    private String id = "";
    /**
     * cpMainID and caMainId differ in the case of their trailing Id, and the accessors copy each
     * spelling exactly.
     */
    private String cpMainID = "";
    private int imgType = 0;
    private String addDate = "";
    private int clickNumber = 0;
    /**
     * videoId and uid are separate strings; neither is derived from the other here.
     */
    private String videoId = "";
    private String uid = "";
    private String caMainId = "";
    private String title = "";
    /**
     * An int code with default 0; no allowed range is enforced on set.
     */
    private int uploadStatus = 0;
    private int paWantCount = 0;
    private int commentCount = 0;//评论总数
    /**
     * Stored as a String, not a boolean, so any text set is kept, and an unset value reads as "".
     */
    private String hasPassed = "";
    private String checkMessage = "";
    /**
     * A plain string; nothing here checks that it holds a valid URL.
     */
    private String fileUrl = "";
    /**
     * The counters are plain ints with no bounds, so negative values handed to a setter are not
     * rejected.
     */
    private int likeCount = 0;//点赞总数
    private int repostCount = 0;//转发总数

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }

    public String getHasPassed() {
        return hasPassed;
    }

    public void setHasPassed(String hasPassed) {
        this.hasPassed = hasPassed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCpMainID() {
        return cpMainID;
    }

    public void setCpMainID(String cpMainID) {
        this.cpMainID = cpMainID;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public void setClickNumber(int clickNumber) {
        this.clickNumber = clickNumber;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCaMainId() {
        return caMainId;
    }

    public void setCaMainId(String caMainId) {
        this.caMainId = caMainId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getPaWantCount() {
        return paWantCount;
    }

    public void setPaWantCount(int paWantCount) {
        this.paWantCount = paWantCount;
    }
}
