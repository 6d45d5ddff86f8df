/*
 * Mutable record for one list entry: a string id, name and job name, an int view count, three
 * java.util.Date fields, two hidden flags, a level string, an int status and a hasCV flag, each
 * read and written through a getter and setter that store or return the value with no check.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.Date;

public class CvListBean extends BaseBean {
    /**
     * String fields start as empty strings, so their getters return "" rather than null until a
     * setter stores something else, null included.
     */
    private String id = "";
    private String name = "";
    private String jobName = "";
    private int viewNumber  = 0;
    /**
     * The three Date fields have no initializer and stay null until set; the Date object passed in
     * is kept as is and handed back, so changing it outside also changes this record.
     */
    private Date refreshDate ;
    private boolean isNameHidden = false;
    private boolean iscvHidden = false;

    private Date TopBeginDate;
    private Date TopEndDate;

    private String cvLevel = "";
    private int cvStatus = 0;
    private boolean hasCV = false;

    public Date getTopBeginDate() {
        return TopBeginDate;
    }

    public void setTopBeginDate(Date topBeginDate) {
        TopBeginDate = topBeginDate;
    }

    public Date getTopEndDate() {
        return TopEndDate;
    }

    public void setTopEndDate(Date topEndDate) {
        TopEndDate = topEndDate;
    }

    public boolean isNameHidden() {
        return isNameHidden;
    }

    public void setNameHidden(boolean nameHidden) {
        isNameHidden = nameHidden;
    }

    /**
     * isIscvHidden and getIscvHidden both read the same iscvHidden field, so either name gives the
     * same value.
     */
    public boolean isIscvHidden() {
        return iscvHidden;
    }

    public boolean getIscvHidden() {
        return iscvHidden;
    }

    public void setIscvHidden(boolean iscvhidden) {
        iscvHidden = iscvhidden;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public Date getRefreshDate() {
        return refreshDate;
    }

    public void setRefreshDate(Date refreshDate) {
        this.refreshDate = refreshDate;
    }

    public String getCvLevel() {
        return cvLevel;
    }

    public void setCvLevel(String cvLevel) {
        this.cvLevel = cvLevel;
    }

    public int getCvStatus() {
        return cvStatus;
    }

    public void setCvStatus(int cvStatus) {
        this.cvStatus = cvStatus;
    }

    public boolean isHasCV() {
        return hasCV;
    }

    public void setHasCV(boolean hasCV) {
        this.hasCV = hasCV;
    }

}
