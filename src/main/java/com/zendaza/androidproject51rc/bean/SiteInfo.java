/*
 * Site description with an id and four values: lanchureImg, an int, plus siteMurl, siteName and
 * siteUrl. It can be built in two ways: by passing all five values, or by passing only the id and
 * copying the other four from the SiteInfo that SiteInfoLoader.loadSiteInfo returns for it. After
 * construction, every field can be replaced through its setter.
 */
package com.zendaza.androidproject51rc.bean;

import com.zendaza.androidproject51rc.base.SiteInfoLoader;

public class SiteInfo {
    private String id;
    private int lanchureImg;
    private String siteMurl;
    private String siteName;
    private String siteUrl;
    
    /**
     * Runs a fresh SiteInfoLoader lookup on every call. Only the four values are copied from the
     * loaded object, and id keeps the argument passed in. If loadSiteInfo returned null, the first
     * field read would throw NullPointerException.
     */
    public SiteInfo(String id) {
        this.id = id;
        SiteInfo siteInfo = new SiteInfoLoader().loadSiteInfo(this.id);
        this.lanchureImg = siteInfo.lanchureImg;
        this.siteMurl = siteInfo.siteMurl;
        this.siteName = siteInfo.siteName;
        this.siteUrl = siteInfo.siteUrl;
    }
    
    public SiteInfo(String id, int lanchureImg, String siteMurl, String siteName, String siteUrl) {
        this.id = id;
        this.lanchureImg = lanchureImg;
        this.siteMurl = siteMurl;
        this.siteName = siteName;
        this.siteUrl = siteUrl;
    }
    
    public String getId() {
        return id;
    }
    
    public int getLanchureImg() {
        return lanchureImg;
    }
    
    public String getSiteMurl() {
        return siteMurl;
    }
    
    public String getSiteName() {
        return siteName;
    }
    
    public String getSiteUrl() {
        return siteUrl;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public void setLanchureImg(int lanchureImg) {
        this.lanchureImg = lanchureImg;
    }
    
    public void setSiteMurl(String siteMurl) {
        this.siteMurl = siteMurl;
    }
    
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
    
    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
