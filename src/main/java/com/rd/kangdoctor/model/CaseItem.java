package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One drug treatment row of a medical record (parseMedicalRecord, "sickdrug").
 */
public class CaseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String kind;
	// treatment date (zldate, first 10 characters)
	private String content;
	// drug name
	private String startTime;
	// usage
	private String endTime;
	// dosage
	private String status;
	// frequency
	private String remark;

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return content;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getName() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getYears() {
		return endTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDetail() {
		return status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOffRecently() {
		return remark;
	}
}
