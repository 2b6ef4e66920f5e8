/*
 * Holds one check picture as six strings. getImagePath and getImageUrl both return picPath. The
 * two date getters read different fields: getTime returns createDate and getDate returns
 * checkTime.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One check picture (parseCheckResults, parseMedicalRecord "sickbl").
 */
public class CheckResultItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seqId;
	// small picture path
	private String picPath;
	private String createDate;
	private String checkTime;
	private String itemName;
	private String picType;

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getImagePath() {
		return picPath;
	}

	public String getImageUrl() {
		return picPath;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTime() {
		return createDate;
	}

	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}

	public String getDate() {
		return checkTime;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getName() {
		return itemName;
	}

	public void setPicType(String picType) {
		this.picType = picType;
	}
}
