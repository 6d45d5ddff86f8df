package com.zendaza.androidproject51rc.personal.bean.job;

/**
 * One job of a search result: the home-page job row plus whether it is pinned.
 */
public class JobSearchListBean extends JobListBean {
    private boolean isTop = false;

    public boolean isTop() {
        return isTop;
    }
}
