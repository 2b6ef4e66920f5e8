package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One option of a single-choice form item; its value (seqid) is what the answer stores.
 */
public class CardOption implements Serializable {

	private static final long serialVersionUID = 1L;

	private String eid;
	// the value stored as the answer
	private int seqId;
	// text shown next to the radio button
	private String desc;
	private int score;

	public void setEid(String eid) {
		this.eid = eid;
	}

	public void setSeqId(int seqId) {
		this.seqId = seqId;
	}

	/**
	 * Reads seqId, the int an answer stores; an option never given one reports 0.
	 */
	public int getValue() {
		return seqId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLabel() {
		return desc;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
