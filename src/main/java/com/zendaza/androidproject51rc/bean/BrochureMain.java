/*
 * Holder for one brochure's detail, filled through setters. The identifiers, ApplyType and
 * ApplyUrl can be set but not read back, while Title, Detail, Status, the dates and the attachment
 * list have getters. The attachment list is stored by reference, so later changes to the list
 * passed in show through getBrochureAttachments.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * A campus brochure (招聘简章) with its text, dates, apply way and attachments.
 */
public class BrochureMain {
	private String ID;
	private String SecondID;
	private String CpMainID;
	private String Title;
	private String Detail;
	private int Status;
	private int ApplyType;
	private String ApplyUrl;
	private Date BeginDate;
	private Date EndDate;
	/**
	 * Null until setBrochureAttachments is called, so readers must allow for an absent list.
	 */
	private ArrayList<BrochureAttachment> BrochureAttachments;

	public void setID(String iD) {
		this.ID = iD;
	}

	public void setSecondID(String secondID) {
		this.SecondID = secondID;
	}

	public void setCpMainID(String cpMainID) {
		this.CpMainID = cpMainID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		this.Detail = detail;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		this.Status = status;
	}

	public void setApplyType(int applyType) {
		this.ApplyType = applyType;
	}

	public void setApplyUrl(String applyUrl) {
		this.ApplyUrl = applyUrl;
	}

	public Date getBeginDate() {
		return BeginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.BeginDate = beginDate;
	}

	public Date getEndDate() {
		return EndDate;
	}

	public void setEndDate(Date endDate) {
		this.EndDate = endDate;
	}

	public ArrayList<BrochureAttachment> getBrochureAttachments() {
		return BrochureAttachments;
	}

	public void setBrochureAttachments(ArrayList<BrochureAttachment> brochureAttachments) {
		this.BrochureAttachments = brochureAttachments;
	}
}
