package com.zendaza.androidproject51rc.personal.bean;

/**
 * One place found by the work-place search. An id starting with "p" is a landmark.
 */
public class WorkPlaceSearchBean extends BaseBean {
    private String id = "";
    private String name = "";
    private String dcRegionId = "";

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDcRegionId() {
        return dcRegionId;
    }
}
