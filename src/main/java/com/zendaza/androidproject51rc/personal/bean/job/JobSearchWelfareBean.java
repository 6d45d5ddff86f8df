/*
 * A read-only pair of an id and its shown text, both "" until filled. There is no setter, so a
 * filter cannot change an entry.
 */
package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * One welfare of the search filter.
 */
public class JobSearchWelfareBean extends BaseBean {
    private String id = "";
    private String value = "";

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
