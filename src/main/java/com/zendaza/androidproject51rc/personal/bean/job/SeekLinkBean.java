package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * Result of asking for the contact of a job.
 */
public class SeekLinkBean extends BaseBean {
    private boolean isSuccess = false;

    public boolean isSuccess() {
        return isSuccess;
    }
}
