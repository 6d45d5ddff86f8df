/*
 * Describes the newest app version in four strings that are set and read one by one, with no
 * parsing or checks.
 */
package com.zendaza.androidproject51rc.bean;

/**
 * The newest app version: number, notes, download address and whether updating is a must.
 */
public class VersionInfo {
	private String Version;
	/**
	 * The field shares its class's name, which Java allows. getVersionInfo returns this text, not
	 * an object.
	 */
	private String VersionInfo;
	private String DownUrl;
	/**
	 * IsMust is text, so deciding whether an update is required depends on how the caller compares
	 * this string.
	 */
	private String IsMust;

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		this.Version = version;
	}

	public String getVersionInfo() {
		return VersionInfo;
	}

	public void setVersionInfo(String versionInfo) {
		this.VersionInfo = versionInfo;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		this.DownUrl = downUrl;
	}

	public String getIsMust() {
		return IsMust;
	}

	public void setIsMust(String isMust) {
		this.IsMust = isMust;
	}
}
