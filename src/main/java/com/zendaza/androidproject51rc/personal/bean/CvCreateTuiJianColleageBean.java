package com.zendaza.androidproject51rc.personal.bean;

/**
 * How many schoolmates of the same college are looking for a job.
 */
public class CvCreateTuiJianColleageBean extends BaseBean {
    private String college = "";
    private int count = 0;

    public String getCollege() {
        return college;
    }

    public int getCount() {
        return count;
    }
}
