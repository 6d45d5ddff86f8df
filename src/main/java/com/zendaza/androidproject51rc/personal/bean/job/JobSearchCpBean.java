package com.zendaza.androidproject51rc.personal.bean.job;

/**
 * One company of a search result: the company of a job plus how many jobs it has open.
 */
public class JobSearchCpBean extends JobCpMainBean {
    private int jobCount = 0;

    public int getJobCount() {
        return jobCount;
    }
}
