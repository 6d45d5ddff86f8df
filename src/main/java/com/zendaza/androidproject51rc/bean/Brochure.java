/*
 * Plain holder for one brochure row, filled through its setters. Only SecondID, Title and the two
 * dates can be read back, because ID and CpName have setters but no getters.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.Date;

/**
 * One campus brochure (招聘简章) in a list: title, company, dates.
 */
public class Brochure {
	private String ID;
	private String SecondID;
	private String Title;
	private String CpName;
	/**
	 * Both dates are held as given. Nothing here checks that BeginDate comes before EndDate.
	 */
	private Date BeginDate;
	private Date EndDate;

	public void setID(String iD) {
		this.ID = iD;
	}

	public String getSecondID() {
		return SecondID;
	}

	public void setSecondID(String secondID) {
		this.SecondID = secondID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public void setCpName(String cpName) {
		this.CpName = cpName;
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
}
