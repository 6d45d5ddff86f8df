/*
 * Holds one suggested search term as a read-only job category string.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 人才搜索页推荐的搜索词
 */
public class CvWantSearchBean extends BaseBean {
    private String jobType = "";//职位类别

    public String getJobType() {
        return jobType;
    }
}
