/*
 * Holds one lab value with its name, unit and limits, all as text. getName returns chItemName.
 * enItemName, seqId and itemId can be set but have no getter here.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One lab value (parseLabValues, parseLabItems).
 */
public class LabItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private int itemId;
	private String chItemName;
	private String enItemName;
	private String itemValue;
	private String unit;
	private String upLimit;
	private String doLimit;
	// 1 = abnormal
	private int flag;

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setChItemName(String chItemName) {
		this.chItemName = chItemName;
	}

	public String getName() {
		return chItemName;
	}

	public void setEnItemName(String enItemName) {
		this.enItemName = enItemName;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getValue() {
		return itemValue;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * upLimit is read back through getHigh and doLimit through getLow. Both stay text, so a limit
	 * such as "5.0" must be parsed before it is compared with the value.
	 */
	public void setUpLimit(String upLimit) {
		this.upLimit = upLimit;
	}

	public String getHigh() {
		return upLimit;
	}

	public void setDoLimit(String doLimit) {
		this.doLimit = doLimit;
	}

	public String getLow() {
		return doLimit;
	}

	/**
	 * Returns the flag unchanged. Only the value 1 has a noted meaning, and any other value passes
	 * through as stored.
	 */
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
