package com.zendaza.androidproject51rc.personal.bean;

/**
 * One "you may want to search" entry: a job type and its id.
 */
public class WantSearchBean extends BaseBean {
    private String jobType = "";
    private String jobTypeId = "";

    public WantSearchBean() {
    }

    public WantSearchBean(String jobType, String jobTypeId) {
        this.jobType = jobType;
        this.jobTypeId = jobTypeId;
    }

    public String getJobType() {
        return jobType;
    }

    public String getJobTypeId() {
        return jobTypeId;
    }
}
