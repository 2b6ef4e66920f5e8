package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One diagnosis record (parseZdRecords, parseMedicalRecord), or the status of a diagnosis
 * save (parseDiagnosisResult: type = result, label = errmsg, seqId = seqid).
 */
public class CaseSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String seqId;
	// diagnosis date
	private String date;
	// diagnosis text
	private String diagnosis;
	// server message
	private String label;
	// server result
	private int type;
	// mzno
	private String mzNo;
	// mzdept
	private String mzDept;
	// sickid
	private String sickId;
	// datafrom
	private String dataFrom;
	// zddoctname
	private String doctorName;
	// zdorgname
	private String orgName;

	/**
	 * Both uses fill seqId from seqid, so its meaning depends on whether a record or a save result
	 * built the object.
	 */
	public String getSeqId() {
		return seqId;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDiagnosis() {
		return diagnosis;
	}

	public void setDiagnosis(String diagnosis) {
		this.diagnosis = diagnosis;
	}

	/**
	 * For a save result this holds errmsg; a diagnosis record leaves it null unless set.
	 */
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Set only from a save result; a diagnosis record keeps the default 0.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setMzNo(String mzNo) {
		this.mzNo = mzNo;
	}

	public void setMzDept(String mzDept) {
		this.mzDept = mzDept;
	}

	public void setSickId(String sickId) {
		this.sickId = sickId;
	}

	public void setDataFrom(String dataFrom) {
		this.dataFrom = dataFrom;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
