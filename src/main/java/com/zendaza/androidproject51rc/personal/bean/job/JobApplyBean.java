/*
 * Carries the reply to a job application submission: an optional refusal message, whether work
 * experience is required, the resumes that may be used, the applications made and related job
 * suggestions. The message and flag default to an empty string and false. The three lists start as
 * null, so readers must null-check them before iterating.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.bean.BaseBean;
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean;

import java.util.List;

/**
 * 功能描述：JOB申请提交
 */
public class JobApplyBean extends BaseBean {
    private String message = "";//--如果不能申请的时候，返回提示消息
    private boolean needExperience = false;//--是否需要工作经验
    /**
     * Each element is one resume with its own select flag, so a chooser can mark entries in place
     * within this list.
     */
    private List<SelectCVBeanList> validList;//--有效简历表
    private List<ApplyJobBean> applyJob;//已申请职位表
    private List<JobListRecomendBean> recommendList;//相关职位推荐表

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isNeedExperience() {
        return needExperience;
    }

    public void setNeedExperience(boolean needExperience) {
        this.needExperience = needExperience;
    }

    public List<SelectCVBeanList> getValidList() {
        return validList;
    }

    public void setValidList(List<SelectCVBeanList> validList) {
        this.validList = validList;
    }

    public List<ApplyJobBean> getApplyJob() {
        return applyJob;
    }

    public void setApplyJob(List<ApplyJobBean> applyJob) {
        this.applyJob = applyJob;
    }

    public List<JobListRecomendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<JobListRecomendBean> recommendList) {
        this.recommendList = recommendList;
    }
}
