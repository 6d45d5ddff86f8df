/*
 * Holds four extra selection options as text codes, with OrderByType starting at "1" and the other
 * three at "0".
 */
package com.zendaza.androidproject51rc.bean;

public class MoreSelectResult {
	
	/**
	 * These defaults are returned until a setter replaces them. The class attaches no meaning to
	 * the codes.
	 */
	private String OrderByType = "1";
	private String CompanyType = "0";
	private String Degree = "0";
	private String DateType = "0";
	
	
	
	public String getOrderByType() {
		return OrderByType;
	}
	public void setOrderByType(String orderByType) {
		OrderByType = orderByType;
	}
	public String getCompanyType() {
		return CompanyType;
	}
	public void setCompanyType(String companyType) {
		CompanyType = companyType;
	}
	public String getDegree() {
		return Degree;
	}
	public void setDegree(String degree) {
		Degree = degree;
	}
	public String getDateType() {
		return DateType;
	}
	public void setDateType(String dateType) {
		DateType = dateType;
	}
	
	
	
}
