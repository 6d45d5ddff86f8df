package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * One company of a search result.
 */
public class JobSearchCpBean extends BaseBean {
    private String secondId = "";
    private String name = "";
    private String logoFile = "";
    private String city = "";
    private String signature = "";
    private String famousType = "";
    private String realName = "";
    private int isFamous = 0;
    private int jobCount = 0;

    public String getSecondId() {
        return secondId;
    }

    public String getName() {
        return name;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public String getCity() {
        return city;
    }

    public String getSignature() {
        return signature;
    }

    public String getFamousType() {
        return famousType;
    }

    public String getRealName() {
        return realName;
    }

    public int getIsFamous() {
        return isFamous;
    }

    public int getJobCount() {
        return jobCount;
    }
}
