package com.zendaza.androidproject51rc.personal.bean;

/**
 * The job of a "job competitiveness" chat message.
 */
public class ChatJobJZLBean extends BaseBean {
    private String id = "";
    private String jobName = "";

    public String getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }
}
