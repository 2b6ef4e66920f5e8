package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One message template (parseOrgMessages).
 */
public class ShopInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private String orgId;
	// doctid
	private String doctorId;
	// template text
	private String content;
	// createat
	private long createTime;

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
