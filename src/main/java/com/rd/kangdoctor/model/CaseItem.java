/*
 * Holds one drug treatment row as six plain strings. Every field except seqId has a getter and a
 * setter, so a screen can read back the date, drug name, usage, dosage and frequency. seqId can
 * only be set.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One drug treatment row of a medical record (parseMedicalRecord, "sickdrug").
 */
public class CaseItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private String seqId;
	// treatment date (zldate, first 10 characters)
	private String treatDate;
	// drug name
	private String drugName;
	// usage
	private String usage;
	// dosage
	private String dosage;
	// frequency
	private String frequency;

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	/**
	 * Stores the value as given. Any cutting down to the first ten characters has to happen before
	 * this call, because this setter does not shorten it.
	 */
	public void setTreatDate(String treatDate) {
		this.treatDate = treatDate;
	}

	public String getTreatDate() {
		return treatDate;
	}

	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}

	public String getDrugName() {
		return drugName;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public String getUsage() {
		return usage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getDosage() {
		return dosage;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getFrequency() {
		return frequency;
	}
}
