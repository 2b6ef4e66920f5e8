package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One chat message as the chat screen shows it; the time is in milliseconds.
 */
public class CaseRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String note;
	private String remark;
	private int done;
	private int level;
	private int total;
	// milliseconds
	private long time;
	private String title;
	private String subtitle;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getDone() {
		return done;
	}

	public void setDone(int done) {
		this.done = done;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
