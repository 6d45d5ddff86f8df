/*
 * Holds a single logo address string that reads "" until filled.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 企业登录页的企业Logo
 */
public class CpLoginBannerBean extends BaseBean {
    private String logoFile = "";//Logo地址

    public String getLogoFile() {
        return logoFile;
    }
}
