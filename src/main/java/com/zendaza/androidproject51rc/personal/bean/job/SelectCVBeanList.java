/*
 * Represents one resume that can be picked when applying for a job, with its status, completeness,
 * years of related experience and a selected flag.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.bean.BaseBean;

/**
 * 功能描述：申请JOB时可选简历
 */
public class SelectCVBeanList extends BaseBean {
    private String id;//cvId
    private String name;//简历名称
    private int cvStatus = 0;//求职状态:1我目前正在找工作, 2 我正在考虑新的机会, 3我目前不在职, 4 其他状态
    /**
     * cvLevel is a String holding 0 or 1 with an empty default, so "1".equals(getCvLevel())
     * returns false both for incomplete and for unset.
     */
    private String cvLevel = "";//简历完整 0 不完整 1完整
    private int relatedWorkYears = 0;//相关工作经验年限
    /**
     * select starts as false and changes only through setSelect, so marking one resume does not
     * clear the flag on the others.
     */
    private boolean select;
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

    public int getCvStatus() {
        return cvStatus;
    }

    public void setCvStatus(int cvStatus) {
        this.cvStatus = cvStatus;
    }

    public String getCvLevel() {
        return cvLevel;
    }

    public void setCvLevel(String cvLevel) {
        this.cvLevel = cvLevel;
    }

    public int getRelatedWorkYears() {
        return relatedWorkYears;
    }

    public void setRelatedWorkYears(int relatedWorkYears) {
        this.relatedWorkYears = relatedWorkYears;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
