/*
 * Holds one education entry as twelve string fields, each read and written by a plain getter and
 * setter with no checks, so every value starts null and is kept as given. Several values come in
 * pairs of a text and an ID string, such as Major and MajorID, and the class keeps no link between
 * them: a caller that changes one must set the other itself.
 */
package com.zendaza.androidproject51rc.bean;

public class CvEducation {
	private String Degree;
	private String ID;
	private String GraduateCollage;
	private String Graduation;
	private String Education;
	private String EduTypeName;
	private String Major;
	private String MajorName;
	/**
	 * EduTypeID, EducationID and MajorID are strings, so an ID is stored as text and is never
	 * parsed or range-checked by this class.
	 */
	private String EduTypeID;
	private String EducationID;
	private String MajorID;
	private String Description;
	public String getDegree() {
		return Degree;
	}
	public void setDegree(String degree) {
		Degree = degree;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getGraduateCollage() {
		return GraduateCollage;
	}
	public void setGraduateCollage(String graduateCollage) {
		GraduateCollage = graduateCollage;
	}
	public String getGraduation() {
		return Graduation;
	}
	public void setGraduation(String graduation) {
		Graduation = graduation;
	}
	public String getEducation() {
		return Education;
	}
	public void setEducation(String education) {
		Education = education;
	}
	public String getEduTypeName() {
		return EduTypeName;
	}
	public void setEduTypeName(String eduTypeName) {
		EduTypeName = eduTypeName;
	}
	public String getMajor() {
		return Major;
	}
	public void setMajor(String major) {
		Major = major;
	}
	public String getMajorName() {
		return MajorName;
	}
	public void setMajorName(String majorName) {
		MajorName = majorName;
	}
	public String getEduTypeID() {
		return EduTypeID;
	}
	public void setEduTypeID(String eduTypeID) {
		EduTypeID = eduTypeID;
	}
	public String getEducationID() {
		return EducationID;
	}
	public void setEducationID(String educationID) {
		EducationID = educationID;
	}
	public String getMajorID() {
		return MajorID;
	}
	public void setMajorID(String majorID) {
		MajorID = majorID;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	} 
	
	
}
