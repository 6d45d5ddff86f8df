/*
 * Holds one job record with its dates, department, brochure and apply fields plus a list of
 * majors, as a mutable bean read and written through getter and setter pairs. No method derives
 * one field from another. For instance, JobMajor and arrMajors are stored separately, and setting
 * one leaves the other unchanged. Unset String fields are null except JobRegion and JobMajor,
 * which start as empty strings, and arrMajors starts as an empty list.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;
import java.util.Date;

public class JobMainWTG {
	
	private String SecondID;
	private String CpDeptID;
	private String ID;
	private String Name;
	/**
	 * EmployType, NeedNum, JobStatus, ApplyType and JobCount are ints that read 0 until set. The
	 * meaning of each code value is decided outside this class.
	 */
	private int EmployType;
	private String Degree;
	private int NeedNum;
	private int JobStatus;
	/**
	 * BeginDate, EndDate and AddDate store the Date reference the caller passes, and the getters
	 * hand back that same object. Because Date is mutable, changing a returned Date changes this
	 * record too. Nothing checks that BeginDate comes before EndDate.
	 */
	private Date BeginDate;
	private Date EndDate;
	private Date AddDate;
	private String CpDeptName;
	/**
	 * IsShowDept, IsAttention and ISApply are boxed Booleans that stay null until set, so unboxing
	 * them into boolean without a check throws NullPointerException.
	 */
	private Boolean IsShowDept;
	private String ParentID;
	private int ApplyType;
	private String ApplyUrl;
	private int JobCount;
	private String BrochureID;
	private Boolean IsAttention;
	private String BrochureName;
	/**
	 * JobRegion and JobMajor default to "" so they can be concatenated or compared before any
	 * setter runs. Calling their setter with null replaces that default.
	 */
	private String JobRegion = "";
	private String JobMajor = "";
	private String JobDetail;
	private String CpMainID;
	private String ApplyWay;
	
	private Boolean ISApply;
	
	/**
	 * arrMajors starts as an empty list rather than null. getArrMajors returns this same list, so
	 * items a caller adds or removes change this object. setArrMajors stores the caller's list
	 * reference, and passing null makes later getArrMajors calls return null.
	 */
	private ArrayList<String> arrMajors = new ArrayList<String>();
	
	
	
	public String getApplyWay() {
		return ApplyWay;
	}
	public void setApplyWay(String applyWay) {
		ApplyWay = applyWay;
	}
	public int getApplyType() {
		return ApplyType;
	}
	public void setApplyType(int applyType) {
		ApplyType = applyType;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getSecondID() {
		return SecondID;
	}
	public void setSecondID(String secondID) {
		SecondID = secondID;
	}
	public String getCpDeptID() {
		return CpDeptID;
	}
	public void setCpDeptID(String cpDeptID) {
		CpDeptID = cpDeptID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public int getEmployType() {
		return EmployType;
	}
	public void setEmployType(int employType) {
		EmployType = employType;
	}
	public String getDegree() {
		return Degree;
	}
	public void setDegree(String degree) {
		Degree = degree;
	}
	public int getNeedNum() {
		return NeedNum;
	}
	public void setNeedNum(int needNum) {
		NeedNum = needNum;
	}
	public int getJobStatus() {
		return JobStatus;
	}
	public void setJobStatus(int jobStatus) {
		JobStatus = jobStatus;
	}
	public Date getBeginDate() {
		return BeginDate;
	}
	public void setBeginDate(Date beginDate) {
		BeginDate = beginDate;
	}
	public Date getEndDate() {
		return EndDate;
	}
	public void setEndDate(Date endDate) {
		EndDate = endDate;
	}
	public String getJobRegion() {
		return JobRegion;
	}
	public void setJobRegion(String jobRegion) {
		JobRegion = jobRegion;
	}
	public String getJobMajor() {
		return JobMajor;
	}
	public void setJobMajor(String jobMajor) {
		JobMajor = jobMajor;
	}
	public String getCpDeptName() {
		return CpDeptName;
	}
	public void setCpDeptName(String cpDeptName) {
		CpDeptName = cpDeptName;
	}
	public Boolean getIsShowDept() {
		return IsShowDept;
	}
	public void setIsShowDept(Boolean isShowDept) {
		IsShowDept = isShowDept;
	}
	public String getParentID() {
		return ParentID;
	}
	public void setParentID(String parentID) {
		ParentID = parentID;
	}
	public String getJobDetail() {
		return JobDetail;
	}
	public void setJobDetail(String jobDetail) {
		JobDetail = jobDetail;
	}
	public ArrayList<String> getArrMajors() {
		return arrMajors;
	}
	public void setArrMajors(ArrayList<String> arrMajors) {
		this.arrMajors = arrMajors;
	}
	public Boolean getIsAttention() {
		return IsAttention;
	}
	public void setIsAttention(Boolean isAttention) {
		IsAttention = isAttention;
	}
	public String getBrochureID() {
		return BrochureID;
	}
	public void setBrochureID(String brochureID) {
		BrochureID = brochureID;
	}
	public String getApplyUrl() {
		return ApplyUrl;
	}
	public void setApplyUrl(String applyUrl) {
		ApplyUrl = applyUrl;
	}
	public int getJobCount() {
		return JobCount;
	}
	public void setJobCount(int jobCount) {
		JobCount = jobCount;
	}
	public String getBrochureName() {
		return BrochureName;
	}
	public void setBrochureName(String brochureName) {
		BrochureName = brochureName;
	}
	public String getCpMainID() {
		return CpMainID;
	}
	public void setCpMainID(String cpMainID) {
		CpMainID = cpMainID;
	}
	public Date getAddDate() {
		return AddDate;
	}
	public void setAddDate(Date addDate) {
		AddDate = addDate;
	}
	public Boolean getISApply() {
		return ISApply;
	}
	public void setISApply(Boolean iSApply) {
		ISApply = iSApply;
	}
	
	
	
	
	
	
}
