/*
 * One filter choice with a selected flag. Only the flag can change, so a list of these keeps its
 * ids and texts fixed while setSelect marks which choices are picked.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * One choice of a job filter row (region, job type, work years, salary).
 */
public class JobsSelectBean extends BaseBean {
    private String id = "";
    private String descrition = "";
    private boolean select = false;

    public JobsSelectBean() {
    }

    /**
     * Builds a ready choice, which can already be marked as picked by passing select as true.
     */
    public JobsSelectBean(String id, String descrition, boolean select) {
        this.id = id;
        this.descrition = descrition;
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getDescrition() {
        return descrition;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
