/*
 * Holds one exam report whose date arrives in one of two forms, milliseconds or text. The two
 * forms live in separate fields, so setting one never clears the other. Many getters are aliases:
 * getTime, getCheckTime and getSortValue return examTime, and getDate and getReportTime return
 * examDate. getExamItemCode and getName both return examItem. The flag is kept as text and can be
 * set from an int or a string.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One exam report of a patient: a hospital exam row (parseCheckReports, exam date in
 * milliseconds) or a LIS row (parseLabReports, parseExamReports, exam date as text).
 */
public class CheckOutRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private String sickId;
	// hospital code
	private String orgId;
	// exam item code (dict 1124)
	private String examItem;
	private String examName;
	private String hosName;
	private String accNum;
	// exam date, milliseconds
	private long examTime;
	// exam date as text
	private String examDate;
	private String examSee;
	private String impress;
	private String suggest;
	private String flag;
	private long createAt;

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setSickId(String sickId) {
		this.sickId = sickId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getHospitalCode() {
		return orgId;
	}

	public void setExamItem(String examItem) {
		this.examItem = examItem;
	}

	public String getExamItemCode() {
		return examItem;
	}

	public String getName() {
		return examItem;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getExamItemName() {
		return examName;
	}

	public void setHosName(String hosName) {
		this.hosName = hosName;
	}

	public String getHospitalName() {
		return hosName;
	}

	public void setAccNum(String accNum) {
		this.accNum = accNum;
	}

	public long getTime() {
		return examTime;
	}

	public long getCheckTime() {
		return examTime;
	}

	/**
	 * Returns the raw milliseconds, so sorting by it orders reports by exam time. A row that only
	 * received the text date sorts as 0.
	 */
	public long getSortValue() {
		return examTime;
	}

	public String getDate() {
		return examDate;
	}

	public String getReportTime() {
		return examDate;
	}

	public String getExamSee() {
		return examSee;
	}

	public void setExamSee(String examSee) {
		this.examSee = examSee;
	}

	public String getImpress() {
		return impress;
	}

	public void setImpress(String impress) {
		this.impress = impress;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	/**
	 * The seqid as text, the form the detail request sends.
	 */
	public String getSeqId() {
		return String.valueOf(seqId);
	}

	/**
	 * The compiler picks this overload when the argument is a long, and the value goes to
	 * examTime. A String argument goes to the overload below and fills examDate instead. Calling
	 * only this one leaves examDate null.
	 */
	public void setExamDate(long examTime) {
		this.examTime = examTime;
	}

	public void setExamDate(String examDate) {
		this.examDate = examDate;
	}

	/**
	 * Converts the int to its decimal text. For example, setFlag(1) stores "1", the same value
	 * setFlag("1") would store.
	 */
	public void setFlag(int flag) {
		this.flag = String.valueOf(flag);
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
