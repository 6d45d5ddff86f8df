package com.zendaza.androidproject51rc.bean;

/**
 * The newest version of the app as the service's GetVersionInfo names it: its number, where to download
 * it, whether the update is required ("true") and what it brings.
 */
public class VersionInfo {
    private String version;
    private String downUrl;
    private String isMust;
    private String versionInfo;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }
}
