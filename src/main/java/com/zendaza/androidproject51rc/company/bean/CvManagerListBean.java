/*
 * Holds one page of a résumé management list: the outer bean carries a list of CvList records, a
 * DataCount of per-stage totals and one boolean flag. The two static nested classes can be created
 * on their own, without an outer instance. Every member is a plain field behind a getter and
 * setter with no checks, so whatever a caller sets is stored as given. String fields start as
 * empty strings and numbers at fixed defaults, so unset values read as "" or that default rather
 * than null, except the list and dataCount references, which stay null until set.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 简历列表
 * 
 */
public class CvManagerListBean extends BaseBean {

	/**
	 * Starts as null, so a caller must check for null before iterating when no list was set;
	 * getList returns this same reference, not a copy, so adding to or clearing the returned list
	 * changes the bean.
	 */
	private ArrayList<CvList> list;// CV数据

	public ArrayList<CvList> getList() {
		return list;
	}

	/**
	 * Stores the reference it is given, including null, which puts the bean back in its unset
	 * state.
	 */
	public void setList(ArrayList<CvList> list) {
		this.list = list;
	}

	/**
	 * Null until setDataCount runs, so reading any counter through getDataCount() fails with a
	 * NullPointerException on a bean that never received one.
	 */
	private DataCount dataCount;// 数量统计

	public DataCount getDataCount() {
		return dataCount;
	}

	public void setDataCount(DataCount dataCount) {
		this.dataCount = dataCount;
	}

	/**
	 * Defaults to false, so a response that never sets it leaves the flag off; it belongs to the
	 * whole list, not to any single record.
	 */
	private boolean hasRecommendJob = false;// 是否有理由推荐中

	public boolean isHasRecommendJob() {
		return hasRecommendJob;
	}

	public void setHasRecommendJob(boolean hasRecommendJob) {
		this.hasRecommendJob = hasRecommendJob;
	}

	// 简历数量统计
	public static class DataCount {
		/**
		 * Seven independent int counters, each starting at 0, so a count that is never set reads
		 * as zero instead of failing; nothing here links them, so applyAll is not recomputed from
		 * the other six and must be set on its own.
		 */
		private int applyAll = 0;// 收到简历
		private int applyNoView = 0;// 待查看
		private int applyNoReply = 0;// 待反馈
		private int applyPass = 0;// 通过初筛
		private int applyInterview = 0;// 待通知面试
		private int applyFail = 0;// 淘汰
		private int applyBlock = 0;// 黑名单

		public int getApplyAll() {
			return applyAll;
		}

		public void setApplyAll(int applyAll) {
			this.applyAll = applyAll;
		}

		public int getApplyNoView() {
			return applyNoView;
		}

		public void setApplyNoView(int applyNoView) {
			this.applyNoView = applyNoView;
		}

		public int getApplyNoReply() {
			return applyNoReply;
		}

		public void setApplyNoReply(int applyNoReply) {
			this.applyNoReply = applyNoReply;
		}

		public int getApplyPass() {
			return applyPass;
		}

		public void setApplyPass(int applyPass) {
			this.applyPass = applyPass;
		}

		public int getApplyInterview() {
			return applyInterview;
		}

		public void setApplyInterview(int applyInterview) {
			this.applyInterview = applyInterview;
		}

		public int getApplyFail() {
			return applyFail;
		}

		public void setApplyFail(int applyFail) {
			this.applyFail = applyFail;
		}

		public int getApplyBlock() {
			return applyBlock;
		}

		public void setApplyBlock(int applyBlock) {
			this.applyBlock = applyBlock;
		}

	}

	// 简历
	public static class CvList {
		/**
		 * Every String field of a record starts as "", so getters return an empty string rather
		 * than null unless a setter is given null; a test for a missing value should use isEmpty()
		 * rather than a null check.
		 */
		private String id = "";
		private String jobId = "";// 职位ID
		private String addDate = "";// 投递时间
		private String jobName = "";// 职位name
		private String livePlace = "";// 居住地
		private String experience = "";// 经验
		private String jobType = "";// 优选职位类别
		private String jobPlace = "";// 优选工作地点
		private String degree = "";// 学历
		private String majorName = "";// 专业
		private String lastLoginDate = "";// 最后登陆日期
		private String college = "";// 学校
		private String graduation = "";// 毕业时间
		private String salary = "";// 期望薪资
		/**
		 * The code is held as text, so checks must compare strings, for example
		 * "1".equals(getEmployType()), rather than numbers.
		 */
		private String employType = "";// 求职类型，1：全职，2：兼职
		/**
		 * Kept apart from employType; setting one never changes the other.
		 */
		private String jobEmployType = "";

		public String getJobEmployType() {
			return jobEmployType;
		}

		public void setJobEmployType(String jobEmployType) {
			this.jobEmployType = jobEmployType;
		}

		private String cvMainId = "";// 简历或附件简历ID
		private String paName = "";// 姓名
		private String mobile = "";// 手机（CvHidden为true后会变成*改成手机号带格式）
		private String email = "";// 邮箱（CvHidden为true后会变成*号，用户接收到短信后才显示）
		private String photoUrl = "";// 头像地址
		private String latestJobName = "";// 最近担任职业
		/**
		 * A primitive boolean starting at false, so a record whose gender was never set reads as
		 * the false case noted beside it.
		 */
		private boolean gender = false;// 性别：true男：false女
		/**
		 * Exposed as isCvHidden() and setCvHidden() rather than through an "isIs" prefix, the same
		 * pattern used for isReceiveSms; renaming a field without its accessors leaves the
		 * property names unchanged.
		 */
		private boolean isCvHidden = false;// 是否隐藏简历
		private boolean isReceiveSms = false;// 是否接收短信
		private boolean hasPrivi = false;// 是否有简历查看权限
		// 22,23未回复,24首次反馈20,已通知20面试14，不合适26，库存中50
		// 通过初筛：35/50/51/52/60/61
		// 待通知正试:35/50/51/52;
		private int reply = -1;// 回复状态 -1待处理，1通过初筛，2已通知面试，3不合适
		/**
		 * Plain int starting at 0, with no range enforced; any value a setter passes is kept.
		 */
		private int hasAssess = 0;
		/**
		 * Age is text, not a number, so sorting or comparing ages needs parsing first, and
		 * Integer.parseInt on the empty default throws NumberFormatException.
		 */
		private String age = "";// 年龄，string
		private int isTop = 0;// 是否置顶
		/**
		 * Held as raw text like addDate, lastLoginDate and remindDate; nothing here parses or
		 * checks its format.
		 */
		private String viewDate = "";
		// 状态:33请选择，-5已淘汰，-25问题简历（企业），-20问题简历，-12屏蔽公司简历，1正常 7淘汰待查 8已过滤，9未进库，21已读，22,23未回复,
		// 24首次反馈20,已通知20面试14，不合适26，库存中50,25黑名单(学校)
		// 通过初筛：35/50/51/52/60/61
		private String state = "";// 状态:33请选择，-5已淘汰，-25问题简历（企业），-20问题简历，-12屏蔽公司简历，1正常
									// 7淘汰待查 8已过滤，9未进库，21已读，22,23未回复, 24首次反馈20,已通知20面试14，不合适26，库存中50,25黑名单(学校)
		private String remarkCount = "";// 标签（用逗号分隔）
		/**
		 * int flag starting at 0; no range check, so any integer is stored.
		 */
		private int isOnline = 0;// 是否在线
		/**
		 * This total sits on each record rather than on the outer bean, so a list-wide figure, if
		 * one is sent, can only be read from an element; an empty list has none to read.
		 */
		private int totalCount = 0;// 总数
		/**
		 * Starts at -1 like reply but is a separate field; updating one leaves the other
		 * untouched.
		 */
		private int interviewReply = -1;// 面试回复状态
		private String interviewResult = "";// 面试结果
		private String remindDate = "";// 面试提醒
		private String feature = "";// 个特、卖点

		public String getViewDate() {
			return viewDate;
		}

		public void setViewDate(String viewDate) {
			this.viewDate = viewDate;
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

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getJobId() {
			return jobId;
		}

		public void setJobId(String jobId) {
			this.jobId = jobId;
		}

		public String getAddDate() {
			return addDate;
		}

		public void setAddDate(String addDate) {
			this.addDate = addDate;
		}

		public String getJobName() {
			return jobName;
		}

		public void setJobName(String jobName) {
			this.jobName = jobName;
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

		public boolean isGender() {
			return gender;
		}

		public void setGender(boolean gender) {
			this.gender = gender;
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

		public int getReply() {
			return reply;
		}

		public void setReply(int reply) {
			this.reply = reply;
		}

		public int getHasAssess() {
			return hasAssess;
		}

		public void setHasAssess(int hasAssess) {
			this.hasAssess = hasAssess;
		}

		public int getIsTop() {
			return isTop;
		}

		public void setIsTop(int isTop) {
			this.isTop = isTop;
		}

		/**
		 * The state codes are numeric but stored as a String, so compare with equals, for example
		 * "50".equals(getState()); == would compare references and can fail for equal text.
		 */
		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getRemarkCount() {
			return remarkCount;
		}

		public void setRemarkCount(String remarkCount) {
			this.remarkCount = remarkCount;
		}

		public int getIsOnline() {
			return isOnline;
		}

		public void setIsOnline(int isOnline) {
			this.isOnline = isOnline;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public int getInterviewReply() {
			return interviewReply;
		}

		public void setInterviewReply(int interviewReply) {
			this.interviewReply = interviewReply;
		}

		public String getInterviewResult() {
			return interviewResult;
		}

		public void setInterviewResult(String interviewResult) {
			this.interviewResult = interviewResult;
		}

		public String getRemindDate() {
			return remindDate;
		}

		public void setRemindDate(String remindDate) {
			this.remindDate = remindDate;
		}

		public String getFeature() {
			return feature;
		}

		public void setFeature(String feature) {
			this.feature = feature;
		}

	}

}
