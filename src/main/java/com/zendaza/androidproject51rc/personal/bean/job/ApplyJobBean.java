/*
 * Holds the outcome of one job application: an application count, a rank number and an application
 * ID. All three start non-null (0, 0 and an empty string), and each is read and written only
 * through its plain getter and setter.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.bean.BaseBean;

/**
 * 功能描述：申请返回结果
 */
public class ApplyJobBean extends BaseBean {
    private int applyCount = 0;//申请数量
    private int rankNum = 0;//简历排名
    private String applyId = "";//投递申请ID

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getApplyId() {
        return applyId;
    }

    /**
     * No check is made, so passing null replaces the empty-string default and getApplyId then
     * returns null.
     */
    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
