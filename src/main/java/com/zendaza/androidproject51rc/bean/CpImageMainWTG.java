/*
 * Plain data holder for one image or video item. It holds the item's ID, image and video type
 * strings, URL, thumbnail, text and click count. It also holds the owning company's main ID,
 * second ID and name. Only getters and setters act on it.
 */
package com.zendaza.androidproject51rc.bean;

public class CpImageMainWTG {
	private String ID;
	
	public int getClickCount() {
		return ClickCount;
	}

	public void setClickCount(int clickCount) {
		ClickCount = clickCount;
	}

	/**
	 * A primitive int, so an unset click count reads as 0. Every other field is a String that
	 * stays null until set.
	 */
	private int ClickCount;
	/**
	 * ImageType and VideoType are free strings. Nothing in this class checks them against each
	 * other or against the Url.
	 */
	private String	ImageType;
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getImageType() {
		return ImageType;
	}

	public void setImageType(String imageType) {
		ImageType = imageType;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getVideoType() {
		return VideoType;
	}

	public void setVideoType(String videoType) {
		VideoType = videoType;
	}

	public String getContentText() {
		return ContentText;
	}

	public void setContentText(String contentText) {
		ContentText = contentText;
	}

	public String getThumbnail() {
		return Thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		Thumbnail = thumbnail;
	}

	private String Url;
	private String VideoType;
	private String ContentText;
	private String Thumbnail;
	private String CpMainID;
	private String CpSecondID;
	private String CpName;

	public String getCpMainID() {
		return CpMainID;
	}

	public void setCpMainID(String cpMainID) {
		CpMainID = cpMainID;
	}

	public String getCpSecondID() {
		return CpSecondID;
	}

	public void setCpSecondID(String cpSecondID) {
		CpSecondID = cpSecondID;
	}

	public String getCpName() {
		return CpName;
	}

	public void setCpName(String cpName) {
		CpName = cpName;
	}
}
