/*
 * Holds one booked job seeker row in mutable fields set one at a time. Most values are strings,
 * while Age is a boxed Integer and IsNameHidden is a boolean.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * A job seeker who booked a job fair, as the company sees them.
 */
public class RmPa {
	private String Name;
	private String Gender;
	/**
	 * Birthday and Age are stored separately, and nothing here derives one from the other, so the
	 * two can disagree.
	 */
	private String Birthday;
	/**
	 * Age is an Integer rather than an int, so getAge returns null when it was never set, and
	 * unboxing that null into an int throws NullPointerException.
	 */
	private Integer Age;
	private String Degree;
	private String RelatedWorkYears;
	private String JobName;
	private String Place;
	private String AddDate;
	/**
	 * Count is text here, unlike the int Count in the list beans, so it must be parsed before any
	 * arithmetic.
	 */
	private String Count;
	private boolean IsNameHidden;

	public void setName(String name) {
		this.Name = name;
	}

	public String getGender() {
		return Gender;
	}

	public void setGender(String gender) {
		this.Gender = gender;
	}

	public void setBirthday(String birthday) {
		this.Birthday = birthday;
	}

	public Integer getAge() {
		return Age;
	}

	public void setAge(Integer age) {
		this.Age = age;
	}

	public String getDegree() {
		return Degree;
	}

	public void setDegree(String degree) {
		this.Degree = degree;
	}

	public String getRelatedWorkYears() {
		return RelatedWorkYears;
	}

	/**
	 * Writes the field that getRelatedWorkYears reads, so callers must use this exact setter name.
	 */
	public void setRealatedWorkYears(String relatedWorkYears) {
		this.RelatedWorkYears = relatedWorkYears;
	}

	public String getJobName() {
		return JobName;
	}

	public void setJobName(String jobName) {
		this.JobName = jobName;
	}

	public String getPlace() {
		return Place;
	}

	public void setPlace(String place) {
		this.Place = place;
	}

	public String getAddDate() {
		return AddDate;
	}

	public void setAddDate(String addDate) {
		this.AddDate = addDate;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		this.Count = count;
	}

	public void setIsNameHidden(boolean isNameHidden) {
		this.IsNameHidden = isNameHidden;
	}
}
