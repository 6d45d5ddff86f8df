/*
 * Holds the body of one site notice, stored as escaped HTML text.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 网站通知详情
 */
public class WebsiteInfoBean extends BaseBean {
    private String content = "";//通知内容（转义的HTML）

    public String getContent() {
        return content;
    }
}
