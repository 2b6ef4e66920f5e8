package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * One nursing sheet (parseNursingSheets); read marks it as chosen.
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	// nsid
	private String title;
	// nsname
	private String content;
	// nsdesc
	private String reply;
	// createat
	private String updatedAt;
	// creator
	private String createdAt;
	// createorg
	private String source;
	private boolean read;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
