package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One drug of an outpatient prescription (parsePrescriptions).
 */
public class OutPrescriptionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// prescription number
	private String cfNo;
	// "中草药" = herbal
	private String cfType;
	private String itemNo;
	private String itemName;
	private String dosage;
	private String unit;
	private String usage;
	// number of doses
	private String days;
	private String frequency;

	public void setCfNo(String cfNo) {
		this.cfNo = cfNo;
	}

	public String getNumber() {
		return cfNo;
	}

	public void setCfType(String cfType) {
		this.cfType = cfType;
	}

	public String getMedicineType() {
		return cfType;
	}

	public void setItemNo(String itemNo) {
		this.itemNo = itemNo;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getDrugName() {
		return itemName;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDosageUnit() {
		return unit;
	}

	public String getUsage() {
		return usage;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getSum() {
		return days;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getNpc() {
		return frequency;
	}
}
