package com.zendaza.androidproject51rc.bean;

/**
 * A photo of a job fair.
 */
public class RmPhoto {
	private String Name;
	private String PhotoUrl;

	public void setName(String name) {
		this.Name = name;
	}

	public void setPhotoUrl(String photoUrl) {
		this.PhotoUrl = photoUrl;
	}
}
