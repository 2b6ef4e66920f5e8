/*
 * Holds one follow-up record, or the status of a send, as a mutable bean. sysSuggest is reached
 * through four methods: setSysSuggest and setSuggest both write it, and getSuggest and getIdeal
 * both read it. Changing the suggestion therefore also changes the ideal text.
 */
package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One follow-up record of a patient (parseTaskRecords), or the status of a send
 * (parseCodeResult). The doctor's suggestion (syssuggest) is also read as the "ideal" text.
 */
public class CheckTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private int seqId;
	private int tid;
	private String sickId;
	private String caId;
	private String caName;
	// milliseconds
	private long createAt;
	// 0 unfinished, 1 finished
	private int status;
	private int flag;
	// 1 = reviewed
	private int doFlag;
	private String sysSuggest;
	// server result
	private int type;

	public int getSeqId() {
		return seqId;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setSickId(String sickId) {
		this.sickId = sickId;
	}

	public void setCaId(String caId) {
		this.caId = caId;
	}

	public String getCaName() {
		return caName;
	}

	public void setCaName(String caName) {
		this.caName = caName;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}

	/**
	 * Alias of getCreateAt. Code that sorts or shows entries by time reads the same millisecond
	 * value.
	 */
	public long getTime() {
		return createAt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getDoFlag() {
		return doFlag;
	}

	public void setDoFlag(int doFlag) {
		this.doFlag = doFlag;
	}

	public void setSysSuggest(String sysSuggest) {
		this.sysSuggest = sysSuggest;
	}

	public String getSuggest() {
		return sysSuggest;
	}

	public void setSuggest(String sysSuggest) {
		this.sysSuggest = sysSuggest;
	}

	public String getIdeal() {
		return sysSuggest;
	}

	public void setType(int type) {
		this.type = type;
	}
}
