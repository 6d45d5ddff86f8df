/*
 * Carries a job filter result: a list of nearby jobs plus four option lists for narrowing them.
 * All five are null until assigned.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.bean.BaseBean;
import com.zendaza.androidproject51rc.personal.bean.JobListRecomendBean;

import java.util.ArrayList;

/**
 * 功能描述：职位筛选
 */
public class JobSelectIndexBean extends BaseBean {
    /**
     * list uses JobListRecomendBean, the same element type as the recommendation lists in
     * JobApplyBean and JobIndexBean.
     */
    private ArrayList<JobListRecomendBean> list;//附近职位
    /**
     * region, jobType, workYears and salary share the element type JobsSelectBean, so the same
     * code can handle each option list; it also means a swapped setter call compiles without
     * error.
     */
    private ArrayList<JobsSelectBean> region;//区域列表
    private ArrayList<JobsSelectBean> jobType;//兼职类型
    private ArrayList<JobsSelectBean> workYears;//工作年限
    private ArrayList<JobsSelectBean> salary;//薪资

    public ArrayList<JobListRecomendBean> getList() {
        return list;
    }

    public void setList(ArrayList<JobListRecomendBean> list) {
        this.list = list;
    }

    public ArrayList<JobsSelectBean> getRegion() {
        return region;
    }

    public void setRegion(ArrayList<JobsSelectBean> region) {
        this.region = region;
    }

    public ArrayList<JobsSelectBean> getJobType() {
        return jobType;
    }

    public void setJobType(ArrayList<JobsSelectBean> jobType) {
        this.jobType = jobType;
    }

    public ArrayList<JobsSelectBean> getWorkYears() {
        return workYears;
    }

    public void setWorkYears(ArrayList<JobsSelectBean> workYears) {
        this.workYears = workYears;
    }

    public ArrayList<JobsSelectBean> getSalary() {
        return salary;
    }

    public void setSalary(ArrayList<JobsSelectBean> salary) {
        this.salary = salary;
    }
}
