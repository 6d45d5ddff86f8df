package com.zendaza.androidproject51rc.bean;

/**
 * A launcher / home picture of the old main screen: file, kind, link and start time.
 */
public class LaucherImage {
	private String Path;
	private String Type;
	private String Url;
	private String BeginTime;

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		this.Path = path;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		this.Url = url;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		this.BeginTime = beginTime;
	}
}
