package com.rd.kangdoctor.model;

import java.io.Serializable;

/**
 * Result of an upload (parseUploadResult): type = result, title = path, text = server path.
 */
public class TextPair implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	private int type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return type;
	}
}
