/*
 * Groups a job detail result: the job record, a list of recommended jobs and the resume info. Each
 * one is null until its setter is called.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;
import com.zendaza.androidproject51rc.personal.bean.CvMainBean;
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean;

import java.util.List;

/**
 * 功能描述：Job详情
 */
public class JobIndexBean extends BaseBean {
    /**
     * getJob returns null on a fresh instance, so reading nested data such as getJob().getCpMain()
     * needs two null checks.
     */
    private JobBaseBean job;//JOB详细信息model
    private List<JobListRecomendBean> recommendList;//职位推荐信息
    private CvMainBean cvMain;//简历信息

    public JobBaseBean getJob() {
        return job;
    }

    public void setJob(JobBaseBean job) {
        this.job = job;
    }

    public List<JobListRecomendBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<JobListRecomendBean> recommendList) {
        this.recommendList = recommendList;
    }

    public CvMainBean getCvMain() {
        return cvMain;
    }

    public void setCvMain(CvMainBean cvMain) {
        this.cvMain = cvMain;
    }
}
