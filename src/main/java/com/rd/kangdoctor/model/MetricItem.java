package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One report entry (parseReports): id, URL and name.
 */
public class MetricItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// reportid
	private String name;
	// url
	private String value;
	// reportname
	private String unit;

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
