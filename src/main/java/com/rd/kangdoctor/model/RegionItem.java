package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One illness row of a medical record (parseMedicalRecord "sickillness").
 */
public class RegionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// onset time (hbcxsj)
	private String code;
	// description (bqms)
	private String subtitle;
	// main symptoms (zyzz)
	private String title;
	// remarks
	private String icon;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
