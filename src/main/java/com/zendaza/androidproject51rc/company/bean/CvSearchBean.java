/*
 * Holds one page of talent-search results: the outer bean keeps a list of CvJobBean records, each
 * a flat set of résumé fields behind getters and setters with no checks. CvJobBean is a static
 * nested class that also extends BaseBean, so each record carries whatever BaseBean adds alongside
 * its own fields. Strings start as "", ints as 0 and booleans as false, and only the outer list
 * starts as null. The record repeats many fields of CvManagerListBean.CvList but is a separate
 * class, so a change to one does not carry over to the other.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 人才库bean
 * 
 */
public class CvSearchBean extends BaseBean {

	/**
	 * Null until setList runs, so callers must check before iterating; getList returns this same
	 * reference, so changes to it change the bean.
	 */
	private ArrayList<CvJobBean> list;// CV数据

	public ArrayList<CvJobBean> getList() {
		return list;
	}

	public void setList(ArrayList<CvJobBean> list) {
		this.list = list;
	}

	// 人才
	public static class CvJobBean extends BaseBean {
		private String livePlace = "";// 居住地
		private String experience = "";// 经验
		private String jobType = "";// 优选职位类别
		private String jobPlace = "";// 优选工作地点
		/**
		 * Has no counterpart in CvList, nor does isViewed below, so code converting between the
		 * two record types has nowhere to put these values.
		 */
		private String workDescription = "";// 工作描述
		private String latestJobName = "";// 最近预期职位
		/**
		 * Text rather than a number, so comparing ages needs parsing first, and Integer.parseInt
		 * on the empty default throws NumberFormatException.
		 */
		private String age = "";// 年龄
		private boolean gender = false;// 性别：true男：false女
		private String degree = "";// 学历
		private String majorName = "";// 专业
		private String lastLoginDate = "";// 最后登陆日期
		private String college = "";// 学校
		private String graduation = "";// 毕业时间
		/**
		 * int starting at 0 with no range check; any integer a setter passes is kept.
		 */
		private int isTop = 0;// 是否置顶
		private String salary = "";// 期望薪资
		/**
		 * The code is held as text, so compare strings, for example "2".equals(getEmployType()).
		 */
		private String employType = "";// 求职类型，1：全职，2：兼职
		private String cvMainId = "";// 简历或附件简历ID
		private String paName = "";// 姓名
		private String mobile = "";// 手机（CvHidden为true后会变成*改成手机号带格式）
		private String email = "";// 邮箱（CvHidden为true后会变成*号，用户接收到短信后才显示）
		/**
		 * Independent of viewDate: setting isViewed does not fill in a date, and setting a date
		 * does not change this flag.
		 */
		private int isViewed = 0;// 是否已查看
		private int isOnline = 0;// 是否在线
		/**
		 * One String rather than a list, so any splitting into separate tags has to be done by the
		 * reader.
		 */
		private String remarkCount = "";// 标签（用逗号分隔）
		/**
		 * Exposed as isCvHidden() and setCvHidden() rather than through an "isIs" prefix, like
		 * isReceiveSms; renaming the field alone leaves the accessor names unchanged.
		 */
		private boolean isCvHidden = false;// 是否隐藏简历
		private boolean isReceiveSms = false;// 是否接收短信
		private boolean hasPrivi = false;// 是否有简历查看权限
		private String photoUrl = "";// 简历头像
		/**
		 * int starting at 0 with no range check.
		 */
		private int hasAssess = 0;// 是否评价企业
		private String viewDate = "";// 查看日期
		private String feature = "";// 个人卖点

		public String getViewDate() {
			return viewDate;
		}

		public void setViewDate(String viewDate) {
			this.viewDate = viewDate;
		}

		public int getHasAssess() {
			return hasAssess;
		}

		public void setHasAssess(int hasAssess) {
			this.hasAssess = hasAssess;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getLivePlace() {
			return livePlace;
		}

		public void setLivePlace(String livePlace) {
			this.livePlace = livePlace;
		}

		public String getExperience() {
			return experience;
		}

		public void setExperience(String experience) {
			this.experience = experience;
		}

		public String getJobType() {
			return jobType;
		}

		public void setJobType(String jobType) {
			this.jobType = jobType;
		}

		public String getJobPlace() {
			return jobPlace;
		}

		public void setJobPlace(String jobPlace) {
			this.jobPlace = jobPlace;
		}

		public String getWorkDescription() {
			return workDescription;
		}

		public void setWorkDescription(String workDescription) {
			this.workDescription = workDescription;
		}

		public String getLatestJobName() {
			return latestJobName;
		}

		public void setLatestJobName(String latestJobName) {
			this.latestJobName = latestJobName;
		}

		public String getAge() {
			return age;
		}

		public void setAge(String age) {
			this.age = age;
		}

		public boolean isGender() {
			return gender;
		}

		public void setGender(boolean gender) {
			this.gender = gender;
		}

		public String getDegree() {
			return degree;
		}

		public void setDegree(String degree) {
			this.degree = degree;
		}

		public String getMajorName() {
			return majorName;
		}

		public void setMajorName(String majorName) {
			this.majorName = majorName;
		}

		public String getLastLoginDate() {
			return lastLoginDate;
		}

		public void setLastLoginDate(String lastLoginDate) {
			this.lastLoginDate = lastLoginDate;
		}

		public String getCollege() {
			return college;
		}

		public void setCollege(String college) {
			this.college = college;
		}

		public String getGraduation() {
			return graduation;
		}

		public void setGraduation(String graduation) {
			this.graduation = graduation;
		}

		public int getIsTop() {
			return isTop;
		}

		public void setIsTop(int isTop) {
			this.isTop = isTop;
		}

		public String getSalary() {
			return salary;
		}

		public void setSalary(String salary) {
			this.salary = salary;
		}

		public String getEmployType() {
			return employType;
		}

		public void setEmployType(String employType) {
			this.employType = employType;
		}

		public String getCvMainId() {
			return cvMainId;
		}

		public void setCvMainId(String cvMainId) {
			this.cvMainId = cvMainId;
		}

		public String getPaName() {
			return paName;
		}

		public void setPaName(String paName) {
			this.paName = paName;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public int getIsViewed() {
			return isViewed;
		}

		public void setIsViewed(int isViewed) {
			this.isViewed = isViewed;
		}

		public int getIsOnline() {
			return isOnline;
		}

		public void setIsOnline(int isOnline) {
			this.isOnline = isOnline;
		}

		public String getRemarkCount() {
			return remarkCount;
		}

		public void setRemarkCount(String remarkCount) {
			this.remarkCount = remarkCount;
		}

		public boolean isCvHidden() {
			return isCvHidden;
		}

		public void setCvHidden(boolean isCvHidden) {
			this.isCvHidden = isCvHidden;
		}

		public boolean isReceiveSms() {
			return isReceiveSms;
		}

		public void setReceiveSms(boolean isReceiveSms) {
			this.isReceiveSms = isReceiveSms;
		}

		public boolean isHasPrivi() {
			return hasPrivi;
		}

		public void setHasPrivi(boolean hasPrivi) {
			this.hasPrivi = hasPrivi;
		}

		public String getFeature() {
			return feature;
		}

		public void setFeature(String feature) {
			this.feature = feature;
		}

	}

}
