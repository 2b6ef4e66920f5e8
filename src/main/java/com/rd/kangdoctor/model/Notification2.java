package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * A saved login user: title = user id, content = password, priority = save time,
 * read = password saved.
 */
public class Notification2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private int priority;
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

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
