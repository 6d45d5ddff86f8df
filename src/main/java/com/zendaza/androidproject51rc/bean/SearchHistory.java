/*
 * Records one saved search: its ID, title, keywords, industry, job type and region IDs, the search
 * date and a job count.
 */
package com.zendaza.androidproject51rc.bean;

public class SearchHistory {
	/**
	 * The only constructor takes the seven string fields in this exact order and stores them as
	 * given, so every caller must supply all of them; swapped arguments of the same type compile
	 * without error.
	 */
	public SearchHistory(String iD, String title, String keyWords,
			String industryID, String jobTypeID, String regionID,
			String searchDate) {
		ID = iD;
		Title = title;
		KeyWords = keyWords;
		IndustryID = industryID;
		JobTypeID = jobTypeID;
		RegionID = regionID;
		SearchDate = searchDate;
	}
	private String ID;
	private String Title;
	private String KeyWords;
	private String IndustryID;
	private String JobTypeID;
	private String RegionID;
	private String SearchDate;
	/**
	 * The constructor does not set JobNum, so it stays 0 until setJobNum is called.
	 */
	private int JobNum;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getKeyWords() {
		return KeyWords;
	}
	public void setKeyWords(String keyWords) {
		this.KeyWords = keyWords;
	}
	public String getIndustryID() {
		return IndustryID;
	}
	public void setIndustryID(String industryID) {
		this.IndustryID = industryID;
	}
	public String getJobTypeID() {
		return JobTypeID;
	}
	public void setJobTypeID(String jobTypeID) {
		this.JobTypeID = jobTypeID;
	}
	public String getRegionID() {
		return RegionID;
	}
	public void setRegionID(String regionID) {
		this.RegionID = regionID;
	}
	public String getSearchDate() {
		return SearchDate;
	}
	public void setSearchDate(String searchDate) {
		this.SearchDate = searchDate;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		this.ID = iD;
	}
	public int getJobNum() {
		return JobNum;
	}
	public void setJobNum(int JobNum) {
		this.JobNum = JobNum;
	}  
	

}
