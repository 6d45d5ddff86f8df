/*
 * Holds the Url, Type, Path and BeginTime of one launcher image record in plain fields, each read
 * and written through its own accessor with no checks, and all of them null until set.
 */
package com.zendaza.androidproject51rc.pa.bean;

import java.util.Date;

public class LaucherImage {
    private String Url;
    private String Type;
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }
    public String getUrl() {
        return Url;
    }
    public void setUrl(String url) {
        Url = url;
    }
    public String getPath() {
        return Path;
    }
    public void setPath(String path) {
        Path = path;
    }
    private String Path;
    public Date getBeginTime() {
        return BeginTime;
    }
    public void setBeginTime(Date beginTime) {
        BeginTime = beginTime;
    }
    private Date BeginTime;
}
