/*
 * Holds three text values, majorName, dcMajorId and major, each defaulting to an empty string and
 * exposed through plain getters and setters with no link between them.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class ProfessionNameBean extends BaseBean {

    private String majorName = "";
    private String dcMajorId = "";
    private String major = "";

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public String getDcMajorId() {
        return dcMajorId;
    }

    public void setDcMajorId(String dcMajorId) {
        this.dcMajorId = dcMajorId;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }
}
