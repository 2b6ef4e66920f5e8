package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One message template (parseOrgMessages); the status holds the template's seqid.
 */
public class ShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	// seqid
	private int status;
	// orgid
	private String name;
	// doctid
	private String code;
	// template text
	private String address;
	private long time;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSeqId() {
		return status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
