/*
 * Holds one list entry as fourteen fields, each with one getter and setter that store and return
 * values unchanged. The four int fields start at 0 and the ten string fields start null, and no
 * method validates or converts input, so flags such as IsNameHidden and HasPhoto are strings, not
 * booleans, and this class checks none of their values.
 */
package com.zendaza.androidproject51rc.bean;

public class CvList{
	/**
	 * Unlike the other fields this one starts with a lower-case letter; its accessors are still
	 * getPaMainID and setPaMainID.
	 */
	private int paMainID;
	private String Name;
	private String CvLevel;
	private int ViewNum;
	/**
	 * RefreshDate is a string, so no date parsing or ordering happens in this class.
	 */
	private String RefreshDate;
	private String VerifyResult;
	private String Valid;
	private String IsNameHidden;
	private String IsCvHidden;
	/**
	 * Any int is accepted, including negatives; no range is enforced here.
	 */
	private int CvScore;
	private String HasPhoto;
	private String PhotoProcess;
	private int ID;
	private String Mobile;
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String strMobile) {
		this.Mobile = strMobile;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	
	public int getPaMainID() {
		return paMainID;
	}
	public void setPaMainID(int paMainID) {
		this.paMainID = paMainID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCvLevel() {
		return CvLevel;
	}
	public void setCvLevel(String cvLevel) {
		CvLevel = cvLevel;
	}
	public int getViewNum() {
		return ViewNum;
	}
	public void setViewNum(int viewNum) {
		ViewNum = viewNum;
	}
	public String getRefreshDate() {
		return RefreshDate;
	}
	public void setRefreshDate(String refreshDate) {
		RefreshDate = refreshDate;
	}
	public String getVerifyResult() {
		return VerifyResult;
	}
	public void setVerifyResult(String verifyResult) {
		VerifyResult = verifyResult;
	}
	public String getValid() {
		return Valid;
	}
	public void setValid(String valid) {
		Valid = valid;
	}
	public String getIsNameHidden() {
		return IsNameHidden;
	}
	public void setIsNameHidden(String isNameHidden) {
		IsNameHidden = isNameHidden;
	}
	public String getIsCvHidden() {
		return IsCvHidden;
	}
	public void setIsCvHidden(String isCvHidden) {
		IsCvHidden = isCvHidden;
	}
	public int getCvScore() {
		return CvScore;
	}
	public void setCvScore(int cvScore) {
		CvScore = cvScore;
	}
	public String getHasPhoto() {
		return HasPhoto;
	}
	public void setHasPhoto(String hasPhoto) {
		HasPhoto = hasPhoto;
	}
	public String getPhotoProcess() {
		return PhotoProcess;
	}
	public void setPhotoProcess(String photoProcess) {
		PhotoProcess = photoProcess;
	}
	
}
