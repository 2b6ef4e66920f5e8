/*
 * Holds the ten text sections of a patient's archive history. Each section is written through a
 * setter named after its short field and read through a getter with a different name, with no
 * checks or conversion.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * The history sections of a patient's health archive (parseHistory).
 */
public class ChineseMedRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String grHis;
	private String jwHis;
	private String caseHis;
	private String mainSuit;
	private String hyHis;
	private String jzHis;
	private String tgCheck;
	private String fzCheck;
	private String wwq;
	private String zd;

	/**
	 * Each setter feeds exactly one getter: setGrHis to getPersonalHistory, setJwHis to
	 * getPastHistory, setCaseHis to getPresentIllness, setMainSuit to getChiefComplaint, setHyHis
	 * to getHistoryContent, setJzHis to getFamilyHistory, setTgCheck to getPhysicalExam,
	 * setFzCheck to getExamContent, setWwq to getWwqContent and setZd to getDiagnosis.
	 */
	public void setGrHis(String grHis) {
		this.grHis = grHis;
	}

	public String getPersonalHistory() {
		return grHis;
	}

	public void setJwHis(String jwHis) {
		this.jwHis = jwHis;
	}

	public String getPastHistory() {
		return jwHis;
	}

	public void setCaseHis(String caseHis) {
		this.caseHis = caseHis;
	}

	public String getPresentIllness() {
		return caseHis;
	}

	public void setMainSuit(String mainSuit) {
		this.mainSuit = mainSuit;
	}

	public String getChiefComplaint() {
		return mainSuit;
	}

	public void setHyHis(String hyHis) {
		this.hyHis = hyHis;
	}

	public String getHistoryContent() {
		return hyHis;
	}

	public void setJzHis(String jzHis) {
		this.jzHis = jzHis;
	}

	public String getFamilyHistory() {
		return jzHis;
	}

	public void setTgCheck(String tgCheck) {
		this.tgCheck = tgCheck;
	}

	public String getPhysicalExam() {
		return tgCheck;
	}

	public void setFzCheck(String fzCheck) {
		this.fzCheck = fzCheck;
	}

	public String getExamContent() {
		return fzCheck;
	}

	public void setWwq(String wwq) {
		this.wwq = wwq;
	}

	public String getWwqContent() {
		return wwq;
	}

	public void setZd(String zd) {
		this.zd = zd;
	}

	public String getDiagnosis() {
		return zd;
	}
}
