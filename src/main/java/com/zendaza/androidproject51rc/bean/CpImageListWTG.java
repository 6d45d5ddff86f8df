/*
 * Sorts one brand's media into three lists of CpImageMainWTG items: environment images, videos and
 * other images. It also holds the brand ID, name and second ID, and a company name. Each list
 * starts empty, and the setters replace the whole list reference.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpImageListWTG {
	/**
	 * The three lists share the CpImageMainWTG item type. Here, the list an item is placed in is
	 * what separates environment, video and other media.
	 */
	private ArrayList<CpImageMainWTG> arrEnvironment=new ArrayList<>();//环境
	private ArrayList<CpImageMainWTG> arrVideos=new ArrayList<>();// 视频
	private ArrayList<CpImageMainWTG> arrOtherImage=new ArrayList<>();//其它图片

	public String getCpBrandSecondID() {
		return CpBrandSecondID;
	}
	public void setCpBrandSecondID(String cpBrandSecondID) {
		CpBrandSecondID = cpBrandSecondID;
	}
	private String CpBrandSecondID;
	public String getBrandID() {
		return BrandID;
	}
	public void setBrandID(String brandID) {
		BrandID = brandID;
	}
	public String getCpName() {
		return CpName;
	}
	public void setCpName(String cpName) {
		CpName = cpName;
	}
	private String BrandID;
    private String CpName;
	public ArrayList<CpImageMainWTG> getArrEnvironment() {
		return arrEnvironment;
	}
	public void setArrEnvironment(ArrayList<CpImageMainWTG> arrEnvironment) {
		this.arrEnvironment = arrEnvironment;
	}
	public ArrayList<CpImageMainWTG> getArrVideos() {
		return arrVideos;
	}
	public void setArrVideos(ArrayList<CpImageMainWTG> arrVideos) {
		this.arrVideos = arrVideos;
	}
	public ArrayList<CpImageMainWTG> getArrOtherImage() {
		return arrOtherImage;
	}
	public void setArrOtherImage(ArrayList<CpImageMainWTG> arrOtherImage) {
		this.arrOtherImage = arrOtherImage;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	private String BrandName;
}
