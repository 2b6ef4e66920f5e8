/*
 * Groups four raw Lists, one per medical-record section, and stores and returns each list
 * reference exactly as given. Because the lists are untyped, the element types noted on the fields
 * are not checked at compile time, and a caller must cast each element it reads.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The four sections of a medical record (parseMedicalRecord).
 */
public class ContactLists implements Serializable {

	private static final long serialVersionUID = 1L;

	// CaseSummary (sickzd)
	private List diagnoses;
	// RegionItem (sickillness)
	private List illnesses;
	// CheckResultItem (sickbl)
	private List checkPictures;
	// CaseItem (sickdrug)
	private List drugTreatments;

	public List getDiagnoses() {
		return diagnoses;
	}

	public void setDiagnoses(List diagnoses) {
		this.diagnoses = diagnoses;
	}

	public List getIllnesses() {
		return illnesses;
	}

	public void setIllnesses(List illnesses) {
		this.illnesses = illnesses;
	}

	public List getCheckPictures() {
		return checkPictures;
	}

	public void setCheckPictures(List checkPictures) {
		this.checkPictures = checkPictures;
	}

	public List getDrugTreatments() {
		return drugTreatments;
	}

	public void setDrugTreatments(List drugTreatments) {
		this.drugTreatments = drugTreatments;
	}
}
