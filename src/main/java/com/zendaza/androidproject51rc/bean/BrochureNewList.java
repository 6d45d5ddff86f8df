/*
 * Plain data holder for one brochure entry: name, begin and end dates, company and brochure
 * identifiers, an int status code, a job count, and the jobs both as a JobList collection and as a
 * single string. Only getters and setters act on it. Nothing here keeps JobCount in step with
 * jobLists or Jobs.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;
import java.util.Date;

public class BrochureNewList {
	private String name;
	private Date beginDate;
	private Date endDate;
	/**
	 * Starts as an empty list, so getJobLists never returns null unless setJobLists is given null.
	 * The setter replaces the reference rather than copying into it.
	 */
	private ArrayList<JobList> jobLists=new ArrayList<>();
	/**
	 * Defaults to an empty string rather than null, unlike the other String fields.
	 */
	private String Jobs="";

	public String getJobs() {
		return Jobs;
	}

	public void setJobs(String jobs) {
		Jobs = jobs;
	}

	private String CpName;

	public String getCpName() {
		return CpName;
	}

	public void setCpName(String cpName) {
		CpName = cpName;
	}

	public String getCpSecondID() {
		return CpSecondID;
	}

	public void setCpSecondID(String cpSecondID) {
		CpSecondID = cpSecondID;
	}

	private String CpSecondID;

	public int getBrochureStatus() {
		return BrochureStatus;
	}
	public void setBrochureStatus(int brochureStatus) {
		BrochureStatus = brochureStatus;
	}
	private int BrochureStatus;

	public String getSecondID() {
		return SecondID;
	}

	public void setSecondID(String secondID) {
		SecondID = secondID;
	}

	private String SecondID;

	public int getJobCount() {
		return JobCount;
	}

	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}

	private int JobCount;
	
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getiD() {
		return iD;
	}
	public void setiD(String iD) {
		this.iD = iD;
	}
	private String iD;
	public ArrayList<JobList> getJobLists() {
		return jobLists;
	}
	public void setJobLists(ArrayList<JobList> jobLists) {
		this.jobLists = jobLists;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
