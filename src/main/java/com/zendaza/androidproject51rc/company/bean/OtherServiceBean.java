/*
 * Remaining balances of a company's extra services: job pinning, advertising and two recruiting
 * promotions. Each balance is a string with no setter, so any arithmetic needs parsing by the
 * reader.
 */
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

    public String getAdver() {
        return adver;
    }

    public String getHighSalary() {
        return highSalary;
    }

    public String getFamous() {
        return famous;
    }
}
