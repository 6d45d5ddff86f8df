/*
 * Holds four strings, each with a plain getter and setter; all start null, and the setters store
 * any value unchecked.
 */
package com.zendaza.androidproject51rc.bean;

public class CvData {
	private String Name;
	private String CvType;
	private String Speciality;
	/**
	 * This field alone starts with a lower-case letter, but its accessors are still getCvLevel and
	 * setCvLevel.
	 */
	private String cvLevel;
	
	public String getCvLevel() {
		return cvLevel;
	}
	public void setCvLevel(String cvLevel) {
		this.cvLevel = cvLevel;
	}
	public String getSpeciality() {
		return Speciality;
	}
	public void setSpeciality(String speciality) {
		Speciality = speciality;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCvType() {
		return CvType;
	}
	public void setCvType(String cvType) {
		CvType = cvType;
	}
	
	
}
