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

    public void setCollege(String college) {
        this.college = college;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
