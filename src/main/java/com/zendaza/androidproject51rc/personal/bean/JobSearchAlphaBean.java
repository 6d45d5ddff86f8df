package com.zendaza.androidproject51rc.personal.bean;

/**
 * One keyword suggestion while typing a search: the job name and how many jobs it finds.
 */
public class JobSearchAlphaBean extends BaseBean {
    private String id = "";
    private String jobName = "";
    private String jobNumber = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
