package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One lab record of a patient: a hospital lab list row (parseCheckList, exam date in
 * milliseconds) or a LIS row (parseExamItems, exam date as text).
 */
public class CheckItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private String sickId;
	// hospital code
	private String orgId;
	// lab item code
	private String examItem;
	// name shown in a LIS row
	private String examName;
	// exam date, milliseconds
	private long examTime;
	// exam date as text
	private String examDate;
	private long createAt;

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setSickId(String sickId) {
		this.sickId = sickId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getExamItem() {
		return examItem;
	}

	public void setExamItem(String examItem) {
		this.examItem = examItem;
	}

	/**
	 * Same examItem value as getExamItem.
	 */
	public String getCode() {
		return examItem;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getHospitalName() {
		return examName;
	}

	public long getTime() {
		return examTime;
	}

	/**
	 * Same value as getTime; a LIS row filled only through setExamDate(String) keeps examTime 0,
	 * so it sorts first in ascending order.
	 */
	public long getSortValue() {
		return examTime;
	}

	public String getDate() {
		return examDate;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	/**
	 * Overloads are picked by argument type: the long form writes examTime, the String form writes
	 * examDate, and an int argument goes to the long form.
	 */
	public void setExamDate(long examTime) {
		this.examTime = examTime;
	}

	public void setExamDate(String examDate) {
		this.examDate = examDate;
	}
}
