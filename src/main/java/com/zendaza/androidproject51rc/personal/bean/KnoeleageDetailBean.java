package com.zendaza.androidproject51rc.personal.bean;

/**
 * One knowledge article: its title and HTML body.
 */
public class KnoeleageDetailBean extends BaseBean {
    private String title = "";
    private String detail = "";

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
