package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One illness row of a medical record (parseMedicalRecord "sickillness").
 */
public class RegionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// onset time (hbcxsj)
	private String onsetTime;
	// description (bqms)
	private String description;
	// main symptoms (zyzz)
	private String symptoms;
	// remarks
	private String remarks;

	public String getOnsetTime() {
		return onsetTime;
	}

	public void setOnsetTime(String onsetTime) {
		this.onsetTime = onsetTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSymptoms() {
		return symptoms;
	}

	public void setSymptoms(String symptoms) {
		this.symptoms = symptoms;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
