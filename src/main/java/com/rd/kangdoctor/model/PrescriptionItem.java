package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One outpatient visit as the prescription list shows it: date, department and visit
 * number (mzno).
 */
public class PrescriptionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// visit date (jzdate)
	protected String date;
	// department (jzdept)
	protected String department;
	// visit number (mzno)
	protected String number;

	public String getDate() {
		return date;
	}

	public String getDepartment() {
		return department;
	}

	public String getNumber() {
		return number;
	}

	public String getJzdate() {
		return date;
	}

	public String getJzdept() {
		return department;
	}

	public String getMzno() {
		return number;
	}
}
