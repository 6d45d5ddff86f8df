/*
 * Wraps a list of part-time job entries. The list starts as null, and setJobList replaces the
 * reference rather than appending to it.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

import java.util.List;

/**
 * 功能描述：兼职基础
 */
public class JobPartTimeBaseBean extends BaseBean {
    private List<JobPartTimeBean> jobList;

    public List<JobPartTimeBean> getJobList() {
        return jobList;
    }

    public void setJobList(List<JobPartTimeBean> jobList) {
        this.jobList = jobList;
    }
}
