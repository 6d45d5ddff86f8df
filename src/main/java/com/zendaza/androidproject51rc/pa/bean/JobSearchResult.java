/*
 * Holds the outcome of a job search: a list of matching job list items plus two lists of
 * Dictionary entries kept as RegionFilter and JobTypeFilter.
 */
package com.zendaza.androidproject51rc.pa.bean;

import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class JobSearchResult {

    /**
     * Creates all three lists empty, so a fresh result can be iterated or appended to at once
     * without null checks.
     */
    public JobSearchResult() {
        JobListItems = new ArrayList<JobListItem>();
        RegionFilter = new ArrayList<Dictionary>();
        JobTypeFilter = new ArrayList<Dictionary>();
    }

    private ArrayList<JobListItem> JobListItems;
    private ArrayList<Dictionary> RegionFilter;
    private ArrayList<Dictionary> JobTypeFilter;

    public ArrayList<JobListItem> getJobListItems() {
        return JobListItems;
    }

    /**
     * Replaces the list with the caller's reference, which may be null; the getters return that
     * same reference, not a copy.
     */
    public void setJobListItems(ArrayList<JobListItem> jobListItems) {
        JobListItems = jobListItems;
    }

    public ArrayList<Dictionary> getRegionFilter() {
        return RegionFilter;
    }

    public void setRegionFilter(ArrayList<Dictionary> regionFilter) {
        RegionFilter = regionFilter;
    }

    public ArrayList<Dictionary> getJobTypeFilter() {
        return JobTypeFilter;
    }

    public void setJobTypeFilter(ArrayList<Dictionary> jobTypeFilter) {
        JobTypeFilter = jobTypeFilter;
    }

}
