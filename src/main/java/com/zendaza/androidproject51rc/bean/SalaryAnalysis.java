/*
 * Holds one salary analysis record: an average, five salary figures by experience bucket, eight by
 * education bucket, two Parent values and an add date. Every number is a primitive int that starts
 * at 0, so an unset figure cannot be told apart from a real zero, and Adddate is null until set.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * 薪资分析
 * 
 */
public class SalaryAnalysis {
	/**
	 * Holds whole-number amounts only; any fraction must be dropped or rounded before calling the
	 * setters, since they take int.
	 */
	private int AvgSalary;
	
	/**
	 * Experience buckets are numbered 0 to 4, five in all, while the education buckets below start
	 * at 1; code that maps a bucket index to a getter must allow for the different bases.
	 */
	private int ExperienceSalary0;
	private int ExperienceSalary1;
	private int ExperienceSalary2;
	private int ExperienceSalary3;
	private int ExperienceSalary4;

	
	/**
	 * Education buckets run 1 to 8, so education index n maps to EducationSalaryn with no offset.
	 */
	private int EducationSalary1;
	private int EducationSalary2;
	private int EducationSalary3;
	private int EducationSalary4;
	private int EducationSalary5;
	private int EducationSalary6;
	private int EducationSalary7;
	private int EducationSalary8;
	
	
	
	/**
	 * Parent1 and Parent2 are plain ints with no link to the salary fields in this class.
	 */
	private int Parent1;
	private int Parent2;
	/**
	 * Add date, stored as an unparsed string.
	 */
	private String Adddate;


	public int getAvgSalary() {
		return AvgSalary;
	}

	public void setAvgSalary(int avgSalary) {
		this.AvgSalary = avgSalary;
	}

	public int getExperienceSalary0() {
		return ExperienceSalary0;
	}

	public void setExperienceSalary0(int experienceSalary0) {
		ExperienceSalary0 = experienceSalary0;
	}

	public int getExperienceSalary1() {
		return ExperienceSalary1;
	}

	public void setExperienceSalary1(int experienceSalary1) {
		ExperienceSalary1 = experienceSalary1;
	}

	public int getExperienceSalary2() {
		return ExperienceSalary2;
	}

	public void setExperienceSalary2(int experienceSalary2) {
		ExperienceSalary2 = experienceSalary2;
	}

	public int getExperienceSalary3() {
		return ExperienceSalary3;
	}

	public void setExperienceSalary3(int experienceSalary3) {
		ExperienceSalary3 = experienceSalary3;
	}

	public int getExperienceSalary4() {
		return ExperienceSalary4;
	}

	public void setExperienceSalary4(int experienceSalary4) {
		ExperienceSalary4 = experienceSalary4;
	}

	public int getEducationSalary1() {
		return EducationSalary1;
	}

	public void setEducationSalary1(int educationSalary1) {
		EducationSalary1 = educationSalary1;
	}

	public int getEducationSalary2() {
		return EducationSalary2;
	}

	public void setEducationSalary2(int educationSalary2) {
		EducationSalary2 = educationSalary2;
	}

	public int getEducationSalary3() {
		return EducationSalary3;
	}

	public void setEducationSalary3(int educationSalary3) {
		EducationSalary3 = educationSalary3;
	}

	public int getEducationSalary4() {
		return EducationSalary4;
	}

	public void setEducationSalary4(int educationSalary4) {
		EducationSalary4 = educationSalary4;
	}

	public int getEducationSalary5() {
		return EducationSalary5;
	}

	public void setEducationSalary5(int educationSalary5) {
		EducationSalary5 = educationSalary5;
	}

	public int getEducationSalary6() {
		return EducationSalary6;
	}

	public void setEducationSalary6(int educationSalary6) {
		EducationSalary6 = educationSalary6;
	}

	public int getEducationSalary7() {
		return EducationSalary7;
	}

	public void setEducationSalary7(int educationSalary7) {
		EducationSalary7 = educationSalary7;
	}

	public int getEducationSalary8() {
		return EducationSalary8;
	}

	public void setEducationSalary8(int educationSalary8) {
		EducationSalary8 = educationSalary8;
	}

	public int getParent1() {
		return Parent1;
	}

	public void setParent1(int parent1) {
		Parent1 = parent1;
	}

	public int getParent2() {
		return Parent2;
	}

	public void setParent2(int parent2) {
		Parent2 = parent2;
	}

	public String getAdddate() {
		return Adddate;
	}

	public void setAdddate(String adddate) {
		Adddate = adddate;
	}
	
	
}
