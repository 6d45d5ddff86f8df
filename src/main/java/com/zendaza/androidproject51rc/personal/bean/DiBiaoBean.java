package com.zendaza.androidproject51rc.personal.bean;

/**
 * One landmark (hot place) of a region. Kotlin callers read the id and name as Id/Name (the
 * fields) and id/name (the getters).
 */
public class DiBiaoBean extends BaseBean {
    public String Id = "";
    public String Name = "";
    private String dcRegionId = "";

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getDcRegionId() {
        return dcRegionId;
    }
}
