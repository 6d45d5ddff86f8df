/*
 * Groups a job search result into three lists: matching companies, matching jobs and welfare
 * filter options. Each is typed as ArrayList and is null until set.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

import java.util.ArrayList;

public class JobSearchBaseBean extends BaseBean {
    /**
     * The three lists are independent, and nothing here ties a job entry to its company entry, so
     * pairing them is left to the reader. Check each list for null before use.
     */
    private ArrayList<JobSearchCpBean> companyList;//公司信息
    private ArrayList<JobSearchListBean> jobList;//职位信息
    private ArrayList<JobSearchWelfareBean> welfareFilter;//福利列表

    public ArrayList<JobSearchCpBean> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(ArrayList<JobSearchCpBean> companyList) {
        this.companyList = companyList;
    }

    public ArrayList<JobSearchListBean> getJobList() {
        return jobList;
    }

    public void setJobList(ArrayList<JobSearchListBean> jobList) {
        this.jobList = jobList;
    }

    public ArrayList<JobSearchWelfareBean> getWelfareFilter() {
        return welfareFilter;
    }

    public void setWelfareFilter(ArrayList<JobSearchWelfareBean> welfareFilter) {
        this.welfareFilter = welfareFilter;
    }
}
