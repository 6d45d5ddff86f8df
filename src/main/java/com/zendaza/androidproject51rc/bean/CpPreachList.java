/*
 * Groups a brand's PreachRmList entries with a list of CpOtherList entries, a brand name and a
 * brand ID. Both lists start empty, so their getters return non-null lists until a setter is given
 * null. The setters replace the list reference rather than copying.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpPreachList {
	private ArrayList<PreachRmList> preachRmLists=new ArrayList<>();
	private ArrayList<CpOtherList> cpOtherLists=new ArrayList<>();
	public ArrayList<PreachRmList> getPreachRmLists() {
		return preachRmLists;
	}
	public void setPreachRmLists(ArrayList<PreachRmList> preachRmLists) {
		this.preachRmLists = preachRmLists;
	}
	public ArrayList<CpOtherList> getCpOtherLists() {
		return cpOtherLists;
	}
	public void setCpOtherLists(ArrayList<CpOtherList> cpOtherLists) {
		this.cpOtherLists = cpOtherLists;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	private String BrandName;
	public String getBrandID() {
		return BrandID;
	}
	public void setBrandID(String brandID) {
		BrandID = brandID;
	}
	private String BrandID;
}
