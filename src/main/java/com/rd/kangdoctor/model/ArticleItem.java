/*
 * Serializable value holder filled through setters, with no logic of its own. It defines no
 * comparison, so the creation-time sort key is only a stored string.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One signed-service record (parseSignRecords); the creation time is the sort key.
 */
public class ArticleItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sickId;
	private String createOrg;
	// bcreateat, the sort key
	private String createTime;
	/**
	 * Stays 0 when no setter has been called.
	 */
	private int seqId;
	private String tid;

	public String getSickId() {
		return sickId;
	}

	public void setSickId(String sickId) {
		this.sickId = sickId;
	}

	public String getCreateOrg() {
		return createOrg;
	}

	public void setCreateOrg(String createOrg) {
		this.createOrg = createOrg;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
