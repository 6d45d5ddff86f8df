/*
 * Pairs one interview date string with an int count; both start as "" and 0 and are returned
 * exactly as set.
 */
package com.zendaza.androidproject51rc.bean;

//面试日历返回的日期数据
public class InterviewRiLiDateBean extends BaseBean {
    private String interviewDate = "";
    private int cnt = 0;

    public String getInterviewDate() {
        return interviewDate;
    }

    public void setInterviewDate(String interviewDate) {
        this.interviewDate = interviewDate;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }
}
