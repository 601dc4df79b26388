/*
 * Holds a version name and a download URL; UpdateManager compares version with the installed
 * versionName and opens url.
 */
package com.mellabex.youmai.modle;

/**
 * 版本信息
 */
public class Version {

	private String version = "";
	private String url = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
