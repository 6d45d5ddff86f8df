/*
 * Describes one job posting, with a tab position and a sub-status used to group rows, as fields
 * behind getters and setters. There are only two constructors, (tabPosition, id) and one that adds
 * name, issueEnd and address, and no no-argument form, so every instance starts with at least a
 * tab and an id. All other fields are filled through setters afterwards. Many numeric-looking
 * values, such as needNumber, applyNumber, viewNumber, totalCount, minAge and maxAge, are Strings,
 * while isTop and tabPosition are ints.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 职位list
 * 
 */
public class JobListBean extends BaseBean {
	/**
	 * Leaves name, issueEnd and address at "", so new JobListBean(2, "100") has tabPosition 2, id
	 * "100" and an empty name.
	 */
	public JobListBean(int tabPosition, String id) {
		this.tabPosition = tabPosition;
		this.id = id;
	}

	/**
	 * No null checks: passing null for name, issueEnd or address stores null in place of the ""
	 * default.
	 */
	public JobListBean(int tabPosition, String id, String name,
			String issueEnd, String address) {
		this.tabPosition = tabPosition;
		this.id = id;
		this.name = name;
		this.issueEnd = issueEnd;
		this.address = address;
	}

	private String id = "";// 职位ID
	private String name = "";// 职位名称
	private String dcJobTypeId = "";// 主职位id
	private String jobType = "";// 职位全名
	private String dcRegionId = "";// 地区id
	private String region = "";// 地区
	private String dcJobTypeIDMinor = "";// 副职位id
	/**
	 * Counts such as this, applyNumber and viewNumber are Strings, so arithmetic needs parsing,
	 * and Integer.parseInt on the empty default throws NumberFormatException.
	 */
	private String needNumber = "";// 招聘人数
	private String dcSalaryId = "";// 薪资编码
	private String employType = "";// 就业类型
	private String dcEducationId = "";// 学历编码
	private String minExperience = "";// 最低工作经验
	private String minAge = "";// 最小适宜年龄
	private String maxAge = "";// 最大适宜年龄
	/**
	 * The code is held as text, so compare with equals, for example
	 * "-1".equals(getEmailSendFreq()).
	 */
	private String emailSendFreq = "";// 邮件接收时间，1：即时，2:每天，3:每周，-1：未定义
	private String issueDate = "";// 发布时间
	private String issueEnd = "";// 职位有效期
	private String applyNumber = "";// 收到简历
	private String viewNumber = "";// 浏览
	private String refreshDate = "";// 刷新时间
	/**
	 * Exposed as isSetFilter() and setSetFilter(), and isSetRefresh below as isSetRefresh() and
	 * setSetRefresh(); renaming a field alone leaves these accessor names unchanged.
	 */
	private boolean isSetFilter = false;// 设置了简历投递标准
	private boolean negotiable = false;// 是否面议，为true时，是面议
	/**
	 * Held per posting as a String, so a list-wide total can only be read from an element and must
	 * be parsed before use.
	 */
	private String totalCount = "";
	private String refreshFormat = "";
	private String address = "";// 招聘地点
	/**
	 * An int, unlike most other fields here, so it compares by value with ==.
	 */
	private int isTop = 0; // 是否置顶
	private String recommendNumber = "";// 内部推荐人数
	private boolean isSetRefresh = false;// 定时刷新

	/**
	 * The initializer 1 is never observed, because both constructors overwrite tabPosition with
	 * their argument before the object is returned.
	 */
	private int tabPosition = 1;// tab的位置 //1当前招聘:1，2历史招聘:2
	/**
	 * Neither constructor sets it, so it stays "" until setSecondId runs; its codes are stored as
	 * text, so compare with equals, for example "-1".equals(getSecondId()), and read it together
	 * with tabPosition.
	 */
	private String secondId = "";// 子状态 1当前招聘:1在招，21审核不通过，3待审核，4审核后修改
									// 2历史招聘:-1草稿，0暂停，-2不通过，2关闭

	public String getDcRegionId() {
		return dcRegionId;
	}

	public void setDcRegionId(String dcRegionId) {
		this.dcRegionId = dcRegionId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDcJobTypeId() {
		return dcJobTypeId;
	}

	public void setDcJobTypeId(String dcJobTypeId) {
		this.dcJobTypeId = dcJobTypeId;
	}

	public String getDcJobTypeIDMinor() {
		return dcJobTypeIDMinor;
	}

	public void setDcJobTypeIDMinor(String dcJobTypeIDMinor) {
		this.dcJobTypeIDMinor = dcJobTypeIDMinor;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getNeedNumber() {
		return needNumber;
	}

	public void setNeedNumber(String needNumber) {
		this.needNumber = needNumber;
	}

	public String getDcSalaryId() {
		return dcSalaryId;
	}

	public void setDcSalaryId(String dcSalaryId) {
		this.dcSalaryId = dcSalaryId;
	}

	public String getEmployType() {
		return employType;
	}

	public void setEmployType(String employType) {
		this.employType = employType;
	}

	public String getDcEducationId() {
		return dcEducationId;
	}

	public void setDcEducationId(String dcEducationId) {
		this.dcEducationId = dcEducationId;
	}

	public String getMinExperience() {
		return minExperience;
	}

	public void setMinExperience(String minExperience) {
		this.minExperience = minExperience;
	}

	public String getMinAge() {
		return minAge;
	}

	public void setMinAge(String minAge) {
		this.minAge = minAge;
	}

	public String getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(String maxAge) {
		this.maxAge = maxAge;
	}

	public String getEmailSendFreq() {
		return emailSendFreq;
	}

	public void setEmailSendFreq(String emailSendFreq) {
		this.emailSendFreq = emailSendFreq;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public String getIssueEnd() {
		return issueEnd;
	}

	public void setIssueEnd(String issueEnd) {
		this.issueEnd = issueEnd;
	}

	public String getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}

	public String getViewNumber() {
		return viewNumber;
	}

	public void setViewNumber(String viewNumber) {
		this.viewNumber = viewNumber;
	}

	public String getRefreshDate() {
		return refreshDate;
	}

	public void setRefreshDate(String refreshDate) {
		this.refreshDate = refreshDate;
	}

	public boolean isSetFilter() {
		return isSetFilter;
	}

	public void setSetFilter(boolean isSetFilter) {
		this.isSetFilter = isSetFilter;
	}

	public boolean isNegotiable() {
		return negotiable;
	}

	public void setNegotiable(boolean negotiable) {
		this.negotiable = negotiable;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getRefreshFormat() {
		return refreshFormat;
	}

	public void setRefreshFormat(String refreshFormat) {
		this.refreshFormat = refreshFormat;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public String getRecommendNumber() {
		return recommendNumber;
	}

	public void setRecommendNumber(String recommendNumber) {
		this.recommendNumber = recommendNumber;
	}

	public boolean isSetRefresh() {
		return isSetRefresh;
	}

	public void setSetRefresh(boolean isSetRefresh) {
		this.isSetRefresh = isSetRefresh;
	}

	public int getTabPosition() {
		return tabPosition;
	}

	public void setTabPosition(int tabPosition) {
		this.tabPosition = tabPosition;
	}

	public String getSecondId() {
		return secondId;
	}

	public void setSecondId(String secondId) {
		this.secondId = secondId;
	}
}
