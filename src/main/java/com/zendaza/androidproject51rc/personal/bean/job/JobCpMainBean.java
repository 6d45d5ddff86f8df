package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * The company of a job.
 */
public class JobCpMainBean extends BaseBean {
    private String secondId = "";
    private String name = "";
    private String logoFile = "";
    private String address = "";
    private String city = "";
    private String lat = "";
    private String lng = "";
    private String companyKind = "";
    private String companySize = "";
    private String industry = "";
    private String famousType = "";
    private String realName = "";
    private String replyRate = "";
    private int isFamous = 0;

    public String getSecondId() {
        return secondId;
    }

    public String getName() {
        return name;
    }

    public String getLogoFile() {
        return logoFile;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCompanyKind() {
        return companyKind;
    }

    public String getCompanySize() {
        return companySize;
    }

    public String getIndustry() {
        return industry;
    }

    public String getFamousType() {
        return famousType;
    }

    public String getRealName() {
        return realName;
    }

    public String getReplyRate() {
        return replyRate;
    }

    public int getIsFamous() {
        return isFamous;
    }
}
