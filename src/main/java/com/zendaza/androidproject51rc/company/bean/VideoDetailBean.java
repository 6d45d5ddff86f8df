/*
 * One company video together with the publishing company's summary card and its engagement
 * counters. Descriptive fields, such as ids, title, cover, company details and welfare, are
 * read-only. The follow, like, comment and share fields have setters, so they can be changed in
 * place after a user action. Flags are ints, 1 or 0, rather than booleans.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业视频
 */
public class VideoDetailBean extends BaseBean {
    private String id = "";//视频ID
    private String videoId = "";//点播视频ID
    private String title = "";//视频标题
    private String fileUrl = "";//视频封面
    private String cpMainId = "";//企业ID
    private String cpSecondId = "";//企业secondId
    private String companyName = "";//企业名称
    private String logoFile = "";//企业Logo
    private String city = "";//城市
    private String industry = "";//行业
    /**
     * A value such as "A|B" holds two welfare items.
     */
    private String welfare = "";//福利，以|分隔
    private int jobCount = 0;//在招职位数
    private int isAttention = 0;//1-关注，0-未关注
    private int isLike = 0;//1-点赞，0-未赞
    private int likeCount = 0;//点赞数
    private int commentCount = 0;//弹幕数
    private int repostCount = 0;//分享数
    /**
     * A count for the whole video list, carried on this item; it is not a property of this one
     * video.
     */
    private int totalCount = 0;//视频总数

    public String getId() {
        return id;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getCpMainId() {
        return cpMainId;
    }

    public String getCpSecondId() {
        return cpSecondId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public String getCity() {
        return city;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWelfare() {
        return welfare;
    }

    public int getJobCount() {
        return jobCount;
    }

    public int getIsAttention() {
        return isAttention;
    }

    /**
     * Only the follow flag, like flag and the three counters are mutable.
     */
    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * The bean does not keep isLike and likeCount in step. Liking needs both updates, for example
     * isLike 0→1 together with likeCount 5→6.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getRepostCount() {
        return repostCount;
    }

    public void setRepostCount(int repostCount) {
        this.repostCount = repostCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
