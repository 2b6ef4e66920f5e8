package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * An app update offer (parseUpdate).
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// VersionCode
	private int versionCode;
	// VersionName
	private String versionName;
	// UpdateLog
	private String updateLog;
	// DownloadUrl
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateLog() {
		return updateLog;
	}

	public void setUpdateLog(String updateLog) {
		this.updateLog = updateLog;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
