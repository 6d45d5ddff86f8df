package com.zendaza.androidproject51rc.personal.bean;

import com.zendaza.androidproject51rc.personal.bean.job.JobListBean;

/**
 * One job in a recommendation list (job detail, apply success, company jobs, videos): the
 * home-page job row plus the fields below.
 * employType 3 is part-time; isTop and isFamous are 1 for a top job and a famous company;
 * isSelect marks a job ticked for applying.
 */
public class JobListRecomendBean extends JobListBean {
    private String id = "";
    private String secondId = "";
    private String jobId = "";
    private String name = "";
    private int employType = 0;
    private int isTop = 0;
    private boolean isApply = false;
    private boolean isSelect = false;

    public String getId() {
        return id;
    }

    public String getSecondId() {
        return secondId;
    }

    public String getJobId() {
        return jobId;
    }

    public String getName() {
        return name;
    }

    public int getEmployType() {
        return employType;
    }

    public int getIsTop() {
        return isTop;
    }

    public boolean isApply() {
        return isApply;
    }

    public void setApply(boolean isApply) {
        this.isApply = isApply;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
