package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One outpatient visit (parseVisitRecords); date, department and visit number fill the
 * PrescriptionItem it is listed as.
 */
public class VisitRecord extends PrescriptionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// jzdoctor
	private String seqId;
	private String itemId;
	// ID card number
	private String sfzh;
	// treatment card number
	private String zlkh;
	// diagnosis
	private String zdmc;

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setSfzh(String sfzh) {
		this.sfzh = sfzh;
	}

	public void setZlkh(String zlkh) {
		this.zlkh = zlkh;
	}

	public void setZdmc(String zdmc) {
		this.zdmc = zdmc;
	}

	public void setJzDate(String jzDate) {
		this.date = jzDate;
	}

	public void setJzDept(String jzDept) {
		this.department = jzDept;
	}

	public void setMzNo(String mzNo) {
		this.number = mzNo;
	}
}
