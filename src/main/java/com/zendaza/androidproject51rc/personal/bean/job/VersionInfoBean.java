package com.zendaza.androidproject51rc.personal.bean.job;

import com.zendaza.androidproject51rc.personal.bean.BaseBean;

/**
 * The newest app version on the server: version name, what is new, where to download it and
 * whether the update is forced.
 */
public class VersionInfoBean extends BaseBean {
    private String version = "";
    private String description = "";
    private String downloadURL = "";
    private boolean isMust = false;

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public boolean isMust() {
        return isMust;
    }
}
