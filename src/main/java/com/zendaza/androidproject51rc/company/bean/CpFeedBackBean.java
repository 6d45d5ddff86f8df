/*
 * Represents one feedback record that is read-only through getters. The reply fields stay "" and
 * isReply stays false until filled.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业意见反馈记录
 */
public class CpFeedBackBean extends BaseBean {
    private String message = "";//反馈内容
    private String addDate = "";//反馈时间
    /**
     * isReply and the reply text are separate fields, and nothing here keeps them in step.
     */
    private boolean isReply = false;//是否已回复
    private String replyMessage = "";//回复内容
    private String replyDate = "";//回复时间

    public String getMessage() {
        return message;
    }

    public String getAddDate() {
        return addDate;
    }

    public boolean isReply() {
        return isReply;
    }

    public String getReplyMessage() {
        return replyMessage;
    }

    public String getReplyDate() {
        return replyDate;
    }
}
