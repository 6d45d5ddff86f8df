/*
 * Plain data holder for a company's main profile: IDs, name, brand, homepage, region, size, kind,
 * industry, detail text, logo, coordinates, three Boolean flags and a list of CpOtherList entries.
 * Only getters and setters act on it, with no checks or derived values.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpMainWTG {
	private String ID;

	public String getCpBrochureID() {
		return CpBrochureID;
	}

	public void setCpBrochureID(String cpBrochureID) {
		CpBrochureID = cpBrochureID;
	}
	/**
	 * CpBrochureID is a separate identifier beside ID and SecondID. Setting one does not change
	 * the others.
	 */
	private String CpBrochureID;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	private String SecondID;
	public String getSecondID() {
		return SecondID;
	}
	public void setSecondID(String secondID) {
		SecondID = secondID;
	}
	public String getCpName() {
		return CpName;
	}
	public void setCpName(String cpName) {
		CpName = cpName;
	}
	private String CpName;
	public String getHomePage() {
		return HomePage;
	}
	public void setHomePage(String homePage) {
		HomePage = homePage;
	}
	private String HomePage;
	public String getRegion() {
		return Region;
	}
	public void setRegion(String region) {
		Region = region;
	}
	private String Region;
	public String getCompanySize() {
		return CompanySize;
	}
	public void setCompanySize(String companySize) {
		CompanySize = companySize;
	}
	private String CompanySize;
	public String getCompanyKind() {
		return CompanyKind;
	}
	public void setCompanyKind(String companyKind) {
		CompanyKind = companyKind;
	}
	private String CompanyKind;
	public String getDetail() {
		return Detail;
	}
	public void setDetail(String detail) {
		Detail = detail;
	}
	private String Detail;
	public String getLat() {
		return Lat;
	}
	public void setLat(String lat) {
		Lat = lat;
	}
	public String getLng() {
		return Lng;
	}
	public void setLng(String lng) {
		Lng = lng;
	}
	/**
	 * Lat and Lng are kept as strings. A caller needing numbers must parse them and handle null or
	 * malformed text.
	 */
	private String Lat;
	private String Lng;
	public String getCpBrand() {
		return CpBrand;
	}
	public void setCpBrand(String cpBrand) {
		CpBrand = cpBrand;
	}
	public String getCpBrandName() {
		return CpBrandName;
	}
	public void setCpBrandName(String cpBrandName) {
		CpBrandName = cpBrandName;
	}
	private String CpBrand;
	private String CpBrandName;
	public Boolean getIsChina500() {
		return IsChina500;
	}
	public void setIsChina500(Boolean isChina500) {
		IsChina500 = isChina500;
	}
	public Boolean getIsWorld500() {
		return IsWorld500;
	}
	public void setIsWorld500(Boolean isWorld500) {
		IsWorld500 = isWorld500;
	}
	public Boolean getIsAttention() {
		return IsAttention;
	}
	public void setIsAttention(Boolean isAttention) {
		IsAttention = isAttention;
	}
	/**
	 * These flags use the Boolean wrapper and start as null. A caller writing if (getIsWorld500())
	 * throws NullPointerException when the flag was never set, while
	 * Boolean.TRUE.equals(getIsWorld500()) treats an unset flag as false.
	 */
	private Boolean IsChina500;
	private Boolean IsWorld500;
	private Boolean IsAttention;
	private String CpIndustry;
	/**
	 * Logo defaults to an empty string, so it is non-null unless setLogo is given null. The other
	 * String fields start as null.
	 */
	private String Logo="";
	/**
	 * Starts empty, so getOtherLists is non-null until a setter replaces it.
	 */
	private ArrayList<CpOtherList> otherLists=new ArrayList<>();

	public ArrayList<CpOtherList> getOtherLists() {
		return otherLists;
	}

	public void setOtherLists(ArrayList<CpOtherList> otherLists) {
		this.otherLists = otherLists;
	}

	public String getCpIndustry() {
		return CpIndustry;
	}

	public void setCpIndustry(String cpIndustry) {
		CpIndustry = cpIndustry;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}
}
