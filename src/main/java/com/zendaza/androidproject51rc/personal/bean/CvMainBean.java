/*
 * Holds a single cvMatch string, empty by default, behind a plain getter and setter.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvMainBean extends BaseBean {
    private String cvMatch = "";

    public String getCvMatch() {
        return cvMatch;
    }

    public void setCvMatch(String cvMatch) {
        this.cvMatch = cvMatch;
    }
}
