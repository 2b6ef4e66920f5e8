package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One diagnosis record (parseZdRecords, parseMedicalRecord), or the status of a diagnosis
 * save (parseDiagnosisResult: type = result, label = errmsg, title = seqid).
 */
public class CaseSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String title;
	// diagnosis date
	private String date;
	// diagnosis text
	private String time;
	// server message
	private String label;
	// server result
	private int type;
	// mzno
	private String summary;
	// mzdept
	private String doctor;
	// sickid
	private String note;
	// datafrom
	private String place;
	// zddoctname
	private String result;
	// zdorgname
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
