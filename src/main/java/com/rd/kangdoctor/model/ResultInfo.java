package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * An app update offer (parseUpdate).
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// VersionCode
	private int level;
	// VersionName
	private String name;
	// UpdateLog
	private String code;
	// DownloadUrl
	private String detail;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
