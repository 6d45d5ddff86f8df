/*
 * Holds the job home page's banner list and recommended job list. Neither has an initializer, so
 * both stay null until filled, and callers must check before iterating.
 */
package com.zendaza.androidproject51rc.personal.bean;

import com.zendaza.androidproject51rc.personal.bean.job.JobListBean;
import java.util.ArrayList;

/**
 * The job home page: banners and recommended jobs.
 */
public class JobRecommendIndexBean extends BaseBean {
    private ArrayList<BannerBean> bannerList;
    private ArrayList<JobListBean> recommendList;

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }

    public ArrayList<JobListBean> getRecommendList() {
        return recommendList;
    }
}
