package com.zendaza.androidproject51rc.cp.bean;

/**
 * Counts of what the company has not looked at yet, as GetCpNoViewInfo returns them: applied
 * CVs, recommended CVs, interview replies and chats. All start at 0.
 */
public class CpNoViewInfo {
    private int intApplyCvCount;
    private int intRecommendCvCount;
    private int intInterviewReplyCount;
    private int intChatCount;

    public int getIntApplyCvCount() {
        return intApplyCvCount;
    }

    public void setIntApplyCvCount(int intApplyCvCount) {
        this.intApplyCvCount = intApplyCvCount;
    }

    public int getIntRecommendCvCount() {
        return intRecommendCvCount;
    }

    public void setIntRecommendCvCount(int intRecommendCvCount) {
        this.intRecommendCvCount = intRecommendCvCount;
    }

    public int getIntInterviewReplyCount() {
        return intInterviewReplyCount;
    }

    public void setIntInterviewReplyCount(int intInterviewReplyCount) {
        this.intInterviewReplyCount = intInterviewReplyCount;
    }

    public int getIntChatCount() {
        return intChatCount;
    }

    public void setIntChatCount(int intChatCount) {
        this.intChatCount = intChatCount;
    }

    // The names the login screen (apply counts) and the main screen's tab badges read.
    public int getApplyCvCount() { return intApplyCvCount; }
    public int getRecommendCvCount() { return intRecommendCvCount; }
    public int getCvCount() { return intApplyCvCount; }
    public int getCvSearchCount() { return intRecommendCvCount; }
    public int getChatCount() { return intChatCount; }
    public int getMyCount() { return intInterviewReplyCount; }
}
