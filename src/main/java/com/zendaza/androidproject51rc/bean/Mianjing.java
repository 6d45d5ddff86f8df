/*
 * Holds one interview record as a mutable bean with a getter and setter per field. It covers
 * company and person IDs, job name, title, dates, type, result, praise count, salary, and
 * free-text experience and feeling.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.Date;

public class Mianjing {
	
	private Date AddDate;
	/**
	 * Several ints share one declaration here and further down. Each is a separate field that
	 * reads 0 until set, so an ID of 0 cannot be told apart from a missing one.
	 */
	private int CpMainID,ID;
	/**
	 * InterviewDate is kept as text while AddDate is a Date, so comparing or sorting the two needs
	 * a conversion by the caller.
	 */
	private String InterviewDate;
	private String InterViewExperience;
	private String InterviewFeeling;
	/**
	 * InterViewResult and InterviewType are int codes whose meanings are not defined in this
	 * class. The setters accept any int.
	 */
	private int InterViewResult;
	private int InterviewType;
	private String Ip;
	private String JobName;
	/**
	 * SalaryMonth and PraiseCount are stored exactly as given, and nothing here keeps them
	 * non-negative.
	 */
	private int PaMainID,PraiseCount,SalaryMonth;
	private String Title;
	
	public Date getAddDate() {
		return AddDate;
	}
	public void setAddDate(Date addDate) {
		AddDate = addDate;
	}
	public int getCpMainID() {
		return CpMainID;
	}
	public void setCpMainID(int cpMainID) {
		CpMainID = cpMainID;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getInterviewDate() {
		return InterviewDate;
	}
	public void setInterviewDate(String interviewDate) {
		InterviewDate = interviewDate;
	}
	public String getInterViewExperience() {
		return InterViewExperience;
	}
	public void setInterViewExperience(String interViewExperience) {
		InterViewExperience = interViewExperience;
	}
	public String getInterviewFeeling() {
		return InterviewFeeling;
	}
	public void setInterviewFeeling(String interviewFeeling) {
		InterviewFeeling = interviewFeeling;
	}
	public int getInterViewResult() {
		return InterViewResult;
	}
	public void setInterViewResult(int interViewResult) {
		InterViewResult = interViewResult;
	}
	public int getInterviewType() {
		return InterviewType;
	}
	public void setInterviewType(int interviewType) {
		InterviewType = interviewType;
	}
	public String getIp() {
		return Ip;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public String getJobName() {
		return JobName;
	}
	public void setJobName(String jobName) {
		JobName = jobName;
	}
	public int getPaMainID() {
		return PaMainID;
	}
	public void setPaMainID(int paMainID) {
		PaMainID = paMainID;
	}
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	public int getSalaryMonth() {
		return SalaryMonth;
	}
	public void setSalaryMonth(int salaryMonth) {
		SalaryMonth = salaryMonth;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
