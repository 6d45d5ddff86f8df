/*
 * Holds the same five site values as SiteInfo, but in public mutable fields with no accessors. The
 * constructor only assigns them.
 */
package com.zendaza.androidproject51rc.bean;

public class WebSite {
    public String id;
    public int lanchureImg;
    public String siteMurl;
    public String siteName;
    public String siteUrl;
    
    public WebSite(String id, int lanchureImg, String siteMurl, String siteName, String siteUrl) {
        super();
        this.id = id;
        this.lanchureImg = lanchureImg;
        this.siteMurl = siteMurl;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
    }
}
