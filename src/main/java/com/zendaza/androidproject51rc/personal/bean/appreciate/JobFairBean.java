package com.zendaza.androidproject51rc.personal.bean.appreciate;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * A route asked for by the job fair page; params.jobID is the job to open.
 */
public class JobFairBean extends BaseBean {
    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params extends BaseBean {
        private String jobID = "";

        public String getJobID() {
            return jobID;
        }

        public void setJobID(String jobID) {
            this.jobID = jobID;
        }
    }
}
