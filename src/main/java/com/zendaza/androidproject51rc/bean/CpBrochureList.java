/*
 * Groups a company's brochures with a list of CpOtherList entries and a brand name. Both lists
 * start empty, so the getters return non-null lists until a setter is given null.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpBrochureList {
	private ArrayList<Brochure> brochures=new ArrayList<>();

	public ArrayList<Brochure> getBrochures() {
		return brochures;
	}

	public void setBrochures(ArrayList<Brochure> brochures) {
		this.brochures = brochures;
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

	private ArrayList<CpOtherList> cpOtherLists=new ArrayList<>();
	private String BrandName;
}
