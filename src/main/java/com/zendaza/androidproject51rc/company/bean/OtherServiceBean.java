package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业其他服务的剩余量
 */
public class OtherServiceBean extends BaseBean {
    private String jobTop = "";//职位置顶（周）
    private String adver = "";//广告（周）
    private String highSalary = "";//高薪闪聘
    private String famous = "";//名企纳才

    public String getJobTop() {
        return jobTop;
    }

    public void setJobTop(String jobTop) {
        this.jobTop = jobTop;
    }

    public String getAdver() {
        return adver;
    }

    public void setAdver(String adver) {
        this.adver = adver;
    }

    public String getHighSalary() {
        return highSalary;
    }

    public void setHighSalary(String highSalary) {
        this.highSalary = highSalary;
    }

    public String getFamous() {
        return famous;
    }

    public void setFamous(String famous) {
        this.famous = famous;
    }
}
