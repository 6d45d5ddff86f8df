/*
 * Holds one remark record as thirteen private fields, each with one plain getter and setter and no
 * validation, so any int, string or date is stored as given. The class has only the implicit
 * no-argument constructor, so a caller builds an empty instance and fills it field by field, and
 * nothing enforces which fields must be set.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.Date;

public class CpRemark{
	private int ID;
	private String Title;
	private int CpMainID;
	private int PaMainID;
	private int CommentType;
	/**
	 * Any int is accepted here; no range is checked.
	 */
	private int GradeStar;
	private String Remark1;
	private String Remark2;
	private String Remark3;
	private int PraiseCount;
	/**
	 * Unset, this is null. getAddDate returns and setAddDate stores the same Date object, not a
	 * copy, so changing that Date later also changes this record.
	 */
	private Date AddDate;
	private String Ip;
	private int Relation;
	
	public String getRemark3() {
		return Remark3;
	}
	public void setRemark3(String remark3) {
		Remark3 = remark3;
	}
	public int getCpMainID() {
		return CpMainID;
	}
	public void setCpMainID(int cpMainID) {
		CpMainID = cpMainID;
	}
	public int getPaMainID() {
		return PaMainID;
	}
	public void setPaMainID(int paMainID) {
		PaMainID = paMainID;
	}
	public int getCommentType() {
		return CommentType;
	}
	public void setCommentType(int commentType) {
		CommentType = commentType;
	}
	public Date getAddDate() {
		return AddDate;
	}
	public void setAddDate(Date addDate) {
		AddDate = addDate;
	}
	
	public int getGradeStar() {
		return GradeStar;
	}
	public void setGradeStar(int gradeStar) {
		GradeStar = gradeStar;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getIp() {
		return Ip;
	}
	public void setIp(String ip) {
		Ip = ip;
	}
	public int getPraiseCount() {
		return PraiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		PraiseCount = praiseCount;
	}
	
	public int getRelation() {
		return Relation;
	}
	public void setRelation(int relation) {
		Relation = relation;
	}
	public String getRemark1() {
		return Remark1;
	}
	public void setRemark1(String remark1) {
		Remark1 = remark1;
	}
	public String getRemark2() {
		return Remark2;
	}
	public void setRemark2(String remark2) {
		Remark2 = remark2;
	}
	
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
	
}
