/*
 * Holds two strings, the job name and the region code, each reading "" until filled and exposed
 * only through getters.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业已有的同名职位（发布职位前查重）
 */
public class CheckCpJobNameBean extends BaseBean {
    private String name = "";//职位名称
    private String dcRegionId = "";//工作地点编码

    public String getName() {
        return name;
    }

    public String getDcRegionId() {
        return dcRegionId;
    }
}
